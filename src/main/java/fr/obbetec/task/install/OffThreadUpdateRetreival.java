/*
 * Downloads an update archive keyed by a six-character update string, unpacks it and moves the two
 * database files into place. It reports to the context, which must implement UpdateListener, under
 * the UPDATE tag. The static helpers file, url and targetPath build the archive name, its address
 * and a fresh temp path. A non-null result and a stored key follow only when unpacking succeeds
 * and neither moveDb call returns 0.
 */
package fr.obbetec.task.install;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import fr.obbetec.app.language.Language;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.mod.database.DatabaseHelper;
import fr.obbetec.xml.settings.Unzip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class OffThreadUpdateRetreival extends AsyncTask<String, Integer, Void>
{
	/**
	 * Set only in doInBackground and read in onPostExecute to choose between UPDATE and null.
	 */
	boolean fileRetreived;
	Context context;


	public OffThreadUpdateRetreival (Context context)
	{
		this.fileRetreived = false;
		this.context = context;
	}


	@Override
	protected void onProgressUpdate(Integer...progress)
	{
		// Forwards the single published value: a 0–100 download percentage, or 110 when unpacking
		// starts.
		super.onProgressUpdate(progress);
		((UpdateListener) context).onProgressForUpdate (UpdateListener.UPDATE, progress[0]);
	}


	@Override
	protected Void doInBackground (String... params)
	{
		// params[0] needs at least six characters; only the first six name the file and become the
		// stored key, so "123456xyz" gives "123456".
		String updateDate = params[0].substring (0, 6);
		String targetFilePath = targetPath (context, updateDate);

		try
		{
			URL miseajour = new URL (url (updateDate));
			URLConnection connection = miseajour.openConnection();
			connection.connect();

			// This is -1 when the server sends no length, and then no percentages are published.
			int fileLength = connection.getContentLength();

			if (connection != null)
			{
				InputStream input = new BufferedInputStream (miseajour.openStream());
				OutputStream output = null;
				try
				{
					output = new FileOutputStream (targetFilePath);

					byte data[] = new byte[1024];
					long total = 0;
					int count;

					while ((count = input.read (data)) != -1)
					{
						// Example: 512 of 2048 bytes gives 512*100/2048 = 25; total is a long, so
						// the product does not overflow.
						total = total + count;
						output.write (data, 0, count);
						if (fileLength > 0)
							publishProgress ((int)(total * 100/fileLength));
					}

					output.flush();
				}
				finally
				{
					try
					{
						if (output != null)
							output.close();
					}
					finally
					{
						input.close();
					}
				}

				if (new File (targetFilePath).exists())
				{
					// 110 lies outside the 0–100 download range and marks the start of unpacking.
					publishProgress (110);

					if (Unzip.zipUnzip (targetFilePath, Directories.completeduncheckedPath (context, ""), 0, context))
					{
						String targetDirBasePath = Directories.completeduncheckedPath (context, "");
						boolean notok = false;

						// Only 0 (file present but move failed) sets notok; a missing file returns
						// -1 and still counts as success.
						int moverc = moveDb (context, DatabaseHelper.databaseName(), targetDirBasePath, DatabaseHelper.databasePathAndFile ());
						if (moverc == 0)
							notok = true;
						moverc = moveDb (context, DatabaseHelper.databaseNdbName(), targetDirBasePath, DatabaseHelper.databaseNdbPathAndFile ());
						if (moverc == 0)
							notok = true;
							
						if (notok)
							fileRetreived = false;
						else
						{
							fileRetreived = true;
							SharedPreferences.Editor editor = context.getSharedPreferences ("preferencevalues", 0).edit();
							editor.putString ("updatedate", updateDate);
							editor.commit();
						}
					}
				}
			}
		}
		catch (MalformedURLException e)
		{
		}
		catch (IOException e)
		{
		}

		return null;
	}


	@Override
	public void onPostExecute (Void result)
	{
		String returnvalue = null;
		UpdateListener listener;

		if (fileRetreived)
			returnvalue = UpdateListener.UPDATE;

		//! Depends on: UpdateListener (callback)
		if (context != null)
		{
			listener = (UpdateListener) context;
			if (listener != null)
				listener.onPostExecuteForUpdate (UpdateListener.UPDATE, returnvalue);
		}
	}


	//! Returns -1 if the source file is missing, 0 if the move failed, 1 if it succeeded
	public static int moveDb (Context context, String fileName, String sourcePath, String targetDirPath)
	{
		// Stays -1 until the source file is found; becomes 1 only when Directories.moveFile
		// returns a positive value.
		int result = -1;

		String targetFilePath = sourcePath + fileName;
		File targetFile = new File (targetFilePath);
		if (targetFile.exists())
		{
			result = 0;
			int movecheck = 0;
			int movedone = Directories.moveFile (context, targetFilePath, targetDirPath);
			if (movedone > movecheck)
				result = 1;
		}

		return result;
	}

	public static String file (String updateDate)
	{
		// If Language.getLanguage() returns "fr", the key "123456" gives "update_afr_123456.zip".
		return "update_a" + Language.getLanguage() + "_" + updateDate + ".zip";
	}


	public static String url (String updateDate)
	{
		String miseajourFile = file (updateDate);
		MobApp appli = ((MobApp)MobApp.getContext());
		String miseajourURL = appli.appSetting ("webroot") + appli.appSetting ("webdirupdatezip") + miseajourFile;
		return miseajourURL;
	}


	/**
	 * Creates the temp folder if needed and deletes any earlier file of the same name, so the
	 * download starts from an empty target.
	 */
	public static String targetPath (Context context, String updateDate)
	{
		String targetFilePath;
		String miseajourFile = file (updateDate);

		targetFilePath = Directories.completeduncheckedPath (context, "temp/");
		File targetDir = new File (targetFilePath);
		if (!targetDir.exists())
			targetDir.mkdirs();

		targetFilePath = targetFilePath + miseajourFile;
		File targetFile = new File (targetFilePath);
		if (targetFile.exists())
			Directories.deleteDirectory (targetFile);

		return targetFilePath;
	}

}
