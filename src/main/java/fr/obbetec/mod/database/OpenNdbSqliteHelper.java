package fr.obbetec.mod.database;

import android.content.Context;

/**
 * Same as OpenSqliteHelper for the ndb file.
 */
public class OpenNdbSqliteHelper extends OpenSqliteHelper {

	public OpenNdbSqliteHelper(Context context) {
		super(context);
	}

	@Override
	protected String path() {
		return DatabaseHelper.databaseNdbPathAndFile();
	}
}
