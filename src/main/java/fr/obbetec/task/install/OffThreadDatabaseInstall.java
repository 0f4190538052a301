/*
 * Copies the two bundled databases into the database directory on a background thread, then tells
 * the starting context, which must implement InstallListener, that the DBS step has finished. The
 * stored update value changes only when both copies succeed; the DBS callback is sent either way.
 */
package fr.obbetec.task.install;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import fr.obbetec.mod.database.DatabaseHelper;
import fr.obbetec.xml.settings.Unzip;

public class OffThreadDatabaseInstall extends AsyncTask<Void, Void, String>
{
	Context context;

	
	public OffThreadDatabaseInstall (Context context)
	{
		this.context = context;
	}


	@Override
	public String doInBackground (Void... parameters)
	{
		// False skips both moves through the short-circuit &&; the Ndb file is moved first, so its
		// failure leaves the main database unmoved.
		boolean canInstall = DatabaseHelper.hasRootpath (context);

	// Install the (pre-)loaded databases in the db-directory
		if (canInstall && 
			Unzip.moveRaw (DatabaseHelper.databaseNdbPathAndFile (), DatabaseHelper.databaseNdbSourcefile (), context) && 
			Unzip.moveRaw (DatabaseHelper.databasePathAndFile    (), DatabaseHelper.databaseSourcefile    (), context)
		   )
		{
		// Mark the pre-loaded database date as the last update date
			SharedPreferences settings = context.getSharedPreferences ("preferencevalues", 0);
			SharedPreferences.Editor editor = settings.edit ();
			editor.putString ("updatedate", "140704");
			editor.commit ();
		}
		return null;
	}


	@Override
	public void onPostExecute (String dummy)
	{
		InstallListener listener;

		//! Depends on: InstallListener (callback)
		if (context != null)
		{
			listener = (InstallListener) context;
			// Busy-wait delay before reporting
for (int x = 0; x < 500000; x = x * 100/10/10 + 1){}
			if (listener != null)
				listener.onPostExecute (InstallListener.DBS);
		}
	}
}
