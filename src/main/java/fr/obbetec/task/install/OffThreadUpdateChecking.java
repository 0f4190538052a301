/*
 * Downloads a small localized update-info text in the background and hands it, under the CHECK
 * tag, to the context, which must implement UpdateListener. The address is webroot + webdirupdate
 * + the localized name of the fileupdateinfo setting. The text arrives unchanged except that line
 * breaks are dropped; null means the download failed.
 */
package fr.obbetec.task.install;

import android.content.Context;
import android.os.AsyncTask;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.xml.settings.UpdateHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class OffThreadUpdateChecking  extends AsyncTask<Void, Void, Void>
{
	boolean  update = false;
	boolean  updateVersion = false;
	int      cancel;
	private  Context  context;
	private  String   updatetext;


	public OffThreadUpdateChecking (Context context)
	{
		this.context = context;
	}


	@Override
	public Void doInBackground (Void... params)
	{
		String webdir;
		String line;
		URL textUrl;
		BufferedReader bufferReader = null;

		updatetext = "";

		MobApp appli = ((MobApp)MobApp.getContext());
		String webfile = UpdateHelpers.localizedFile (appli.appSetting ("fileupdateinfo"));
		webdir = appli.appSetting ("webroot") + appli.appSetting ("webdirupdate") + webfile;

		try
		{
			textUrl = new URL (webdir);
			bufferReader = new BufferedReader (new InputStreamReader (textUrl.openStream()));
			 
			do
			{
				line = bufferReader.readLine();
				if (line == null)
					break;
				// readLine strips line terminators, so lines "a" and "b" arrive as "ab".
				updatetext = updatetext + line;
			}
			while (true);
		}
		catch (MalformedURLException mue)
		{
			// Unlike an empty string, null tells the listener the fetch failed rather than
			// returned nothing.
			updatetext = null;
		}
		catch (IOException ioe)
		{
			updatetext = null;
		}
		finally
		{
			if (bufferReader != null)
			{
				try
				{
					bufferReader.close();
				}
				catch (IOException ignored)
				{
				}
			}
		}

		return null;
	}


	@Override
	public void onPostExecute (Void result)
	{
		UpdateListener listener;

		//! Depends on: UpdateListener (callback)
		if (context != null)
		{
			listener = (UpdateListener) context;
			if (listener != null)
				listener.onPostExecuteForUpdate (UpdateListener.CHECK, updatetext);
		}
	}

}
