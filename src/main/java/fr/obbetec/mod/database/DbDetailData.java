/*
 * Reads records from the database opened by OpenSqliteHelper, a different helper from the
 * OpenNdbSqliteHelper used for the NDB tables. fullDetails combines, in two queries, a Main row
 * with the Details row sharing its idCode, and idCodeCheck tests whether an idCode exists. Both
 * methods treat a tablegroup that fails Strings.stringOk as no prefix, and each opens and closes
 * its own helper.
 */
package fr.obbetec.mod.database;

import android.database.Cursor;
import android.database.DatabaseUtils;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;

public class DbDetailData {
    
    /**
     * Projection for idCodeCheck, which needs only the idCode column.
     */
    private static final String[] check = { "idCode" };
    
    /**
     * Here the prefix goes on the column name, not the table, so tablegroup T with idCode A1 gives
     * the selection (TidCode = 'A1') against Main. The result is true only when the first returned
     * row's idCode equals the argument by String.equals.
     */
    static public boolean idCodeCheck(String tablegroup, String idCode) {
        
        String s = tablegroup;
        if (!Strings.stringOk(tablegroup))
            s = "";
        
        boolean idCodeCheckOk = false;
        OpenSqliteHelper helper = new OpenSqliteHelper(MobApp.getContext());
        helper.openDataBase();
        String[] columns = check;
        String table = "Main";
        String criteria = String.format("(%s = %s)", s + "idCode",
                DatabaseUtils.sqlEscapeString(String.valueOf(idCode)));
        Cursor cursor = helper.database.query(table, columns, criteria, null,
                null, null, null);
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                String uid = cursor.getString(cursor
                        .getColumnIndex("idCode"));
                idCodeCheckOk = uid.equals(idCode);
            }
        }
        cursor.close();
        helper.database.close();
        return idCodeCheckOk;
    }
    
    /**
     * Always returns a new DatabaseEntry, left unfilled when no row matches. Here the prefix goes
     * on the table name, so tablegroup T reads TMain, while the Details lookup below always uses
     * the unprefixed Details table with the same idCode filter.
     */
    static public DatabaseEntry fullDetails(String tablegroup, String idCode) {
        
        String s = tablegroup;
        if (!Strings.stringOk(tablegroup))
            s = "";
        
        DatabaseEntry dbe = new DatabaseEntry();
        OpenSqliteHelper helper = new OpenSqliteHelper(MobApp.getContext());
        helper.openDataBase();
        String table = s + "Main";
        String filter = " idCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(idCode));
        String sql = "SELECT * FROM " + table + " WHERE" + filter + ";";
        Cursor cursor = helper.database.rawQuery(sql, null);
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                dbe.idCode = cursor.getString(cursor
                        .getColumnIndex("idCode"));
                dbe.cellTitle = cursor.getString(cursor
                        .getColumnIndex("cellTitle"));
                dbe.cellSubtitle = cursor.getString(cursor
                        .getColumnIndex("cellSubtitle"));
                dbe.latitude = cursor.getString(cursor
                        .getColumnIndex("latitude"));
                dbe.longitude = cursor.getString(cursor
                        .getColumnIndex("longitude"));
                dbe.marker = cursor.getString(cursor
                        .getColumnIndex("marker"));
                dbe.color = cursor.getString(cursor
                        .getColumnIndex("color"));
                dbe.townId = cursor.getString(cursor
                        .getColumnIndex("townId"));
                dbe.action = cursor.getString(cursor
                        .getColumnIndex("action"));
                // The image column passes through Strings.databaseComposedImagePrefix before being
                // stored as cellImage, and images from Details gets the same treatment.
                dbe.cellImage = Strings.databaseComposedImagePrefix(cursor
                        .getString(cursor
                                .getColumnIndex("image")));
                dbe.search = cursor.getString(cursor
                        .getColumnIndex("search"));
                dbe.handicap = cursor.getString(cursor
                        .getColumnIndex("handicap"));
                String images = null;
                String contact = null;
                String htmltext = null;
                // The helper's database stays open so this second query can reuse it, and the
                // shared filter matches Details on the same idCode.
                table = "Details";
                sql = "SELECT * FROM " + table + " WHERE" + filter;
                Cursor cursorDetails = helper.database.rawQuery(sql, null);
                if (!cursorDetails.isAfterLast()) {
                    cursorDetails.moveToFirst();
                    // If several Details rows match, each overwrites the previous values, so the
                    // last one is kept.
                    while (!cursorDetails.isAfterLast()) {
                        images = Strings.databaseComposedImagePrefix(cursorDetails
                                .getString(cursorDetails
                                        .getColumnIndex("images")));
                                        
                        contact = cursorDetails.getString(cursorDetails
                                .getColumnIndex("contact"));
                        htmltext = cursorDetails.getString(cursorDetails
                                .getColumnIndex("htmlText"));

                        cursorDetails.moveToNext();
                    }
                }
                cursorDetails.close();
                // images
                boolean check = Strings.stringOk(images);
                if (check) {
                    dbe.images = images;
                } else {
                    dbe.images = "";
                }
                // contact
                check = Strings.stringOk(contact);
                if (check) {
                    dbe.contact = contact;
                } else {
                    dbe.contact = "";
                }
                // htmltext
                check = Strings.stringOk(htmltext);
                if (check) {
                    dbe.htmltext = htmltext;
                } else {
                    dbe.htmltext = "";
                }
                // When several Main rows match, each pass overwrites dbe, so the last row wins.
                cursor.moveToNext();
            }
        }
        cursor.close();
        helper.database.close();
        return dbe;
    }
}
