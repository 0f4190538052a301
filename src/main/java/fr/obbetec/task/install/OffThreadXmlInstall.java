/*
 * Unpacks three bundled archives (gpx, xml, html) into the app root folder inside the private
 * files directory. It then notifies the context, which must implement InstallListener, with the
 * DIRS tag only on full success. doInBackground returns the folder path when all three unpack and
 * null otherwise, and onPostExecute sends nothing on null.
 */
package fr.obbetec.task.install;

import android.content.Context;
import android.os.AsyncTask;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.xml.settings.Unzip;

import java.io.File;

public class OffThreadXmlInstall extends AsyncTask<Void, Void, String>
{
	Context context;

	
	public OffThreadXmlInstall (Context context)
	{
		this.context = context;
	}


	@Override
	public String doInBackground (Void... parameters)
	{
		String targetdir = ((MobApp) MobApp.getContext()).appSetting ("approotfolder");
		if (!Strings.stringOk (targetdir))
			targetdir = "/";
		targetdir = context.getFilesDir().getPath() + targetdir;
		boolean okToInstall = true;
		File checkDir = new File (targetdir);
		if (!checkDir.exists())
		{
			okToInstall = false;
			// The folder counts as ready only if mkdirs succeeds and a fresh File on the absolute
			// path then exists.
			if (checkDir.mkdirs())
			{
				checkDir = new File (checkDir.getAbsolutePath());
				if (checkDir.exists())
					okToInstall = true;
			}
		}

		// Unpack the raw gpx, xml and html archives, stopping at the first failure
		if (okToInstall)
		{
			if (Unzip.zipUnzip ("", targetdir, Resource.rawgpx(), context))
				if (Unzip.zipUnzip ("", targetdir, Resource.rawxml(), context))
					if (Unzip.zipUnzip ("", targetdir, Resource.rawhtml(), context))
					{
						return targetdir;
					}
		}

		return null;
	}


	@Override
	public void onPostExecute (String targetDir)
	{
		InstallListener listener;

		//! Depends on: InstallListener (callback)
		if (context != null && targetDir != null)
		{
			listener = (InstallListener) context;
			if (listener != null)
				listener.onPostExecute (InstallListener.DIRS);
		}
	}
}
