/*
 * Loads lookup keys from the Keys table of the OpenSqliteHelper database into a LookupKeys object,
 * in two families chosen by the prefix of keyInfo.
 */
package fr.obbetec.mod.database;

import android.database.Cursor;

import fr.obbetec.app.routines.MobApp;

public class DbKeys {

    /**
     * Only these three columns are read from each row.
     */
    private static final String[] cols = { "keyId",
            "keyInfo",
            "cellTitle", };

    public static LookupKeys listkeys() {
        return keys(true);
    }

    public static LookupKeys affinekeys() {
        return keys(false);
    }

    /**
     * isList picks the family: true matches keyInfo values starting with LIST, false those
     * starting with AFFINE. Each row passes keyInfo, keyId and cellTitle to addKey in that order,
     * and LookupKeys receives isList when it is constructed.
     */
    public static LookupKeys keys(boolean isList) {
        LookupKeys keys = new LookupKeys(isList);
        
        OpenSqliteHelper helper = new OpenSqliteHelper(MobApp.getContext());
        helper.openDataBase();
        String[] columns = cols;
        String table = "Keys";
        String criteria = "(keyInfo LIKE 'LIST%')";
        if (!isList)
            criteria = "(keyInfo LIKE 'AFFINE%')";
        Cursor cursor = helper.database.query(table, columns, criteria, null, null,
                null, null);
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String key = cursor.getString(cursor
                        .getColumnIndex("keyId"));
                String typeOrder = cursor.getString(cursor
                        .getColumnIndex("keyInfo"));
                String value = cursor.getString(cursor
                        .getColumnIndex("cellTitle"));
                keys.addKey(typeOrder, key, value);
                cursor.moveToNext();
            }
        }
        cursor.close();
        helper.database.close();
        return keys;
    }

}
