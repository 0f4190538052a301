package fr.obbetec.mod.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Ouvre la base principale ("a") installée depuis res/raw. Les fichiers livrés sont lus seulement :
 * chaque appelant ouvre sa connexion avec openDataBase() et ferme database lui-même.
 */
public class OpenSqliteHelper {

	public SQLiteDatabase database = null;

	public OpenSqliteHelper(Context context) {
	}

	/**
	 * Read-only, without localized collators, since no query uses them. A missing file throws
	 * SQLiteCantOpenDatabaseException.
	 */
	public void openDataBase() {
		database = SQLiteDatabase.openDatabase(path(), null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	protected String path() {
		return DatabaseHelper.databasePathAndFile();
	}
}
