/*
 * Resets the stored period settings and refreshes the HTML files and history entries off the UI
 * thread. The work is bracketed by two InstallListener calls on the context: progress 0 tagged
 * OFFTHREADSETUP when it starts, and a completion call with the same tag afterwards.
 */
package fr.obbetec.task.install;

import android.content.Context;
import android.os.AsyncTask;

import fr.obbetec.helper.routines.Directories;
import fr.obbetec.task.history.HistoryEntriesActions;
import fr.obbetec.xml.settings.SettingsFiles;

public class OffThreadSetup extends AsyncTask<Void, Void, String>
{
	Context context;


	public OffThreadSetup (Context context)
	{
		this.context = context;
	}


	@Override
	public String doInBackground (Void... parameters)
	{
		String retval = null;

		// Passing no values only triggers onProgressUpdate on the UI thread, as a start signal.
		publishProgress ();
		SettingsFiles.writePrefs ("period", "OFF");
		SettingsFiles.writePrefs ("periodtext", "");

		Directories.htmlFilesUpdate();
		HistoryEntriesActions.update ();

		return retval;
	}


	@Override
	protected void onProgressUpdate(Void... parameters)
	{
		super.onProgressUpdate (parameters);
		((InstallListener) context).onProgressUpdate (InstallListener.OFFTHREADSETUP, 0);
	}


	@Override
	public void onPostExecute (String dummy)
	{
		InstallListener listener;

		//! Depends on: InstallListener (callback)
		if (context != null)
		{
			listener = (InstallListener) context;
			if (listener != null)
				listener.onPostExecute (InstallListener.OFFTHREADSETUP);
		}
	}
}
