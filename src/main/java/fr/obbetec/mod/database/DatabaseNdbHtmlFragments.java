/*
 * Reads every HtmlFragments row of the NDB database into a new map on each call; nothing is
 * cached, so each call runs the query again and closes the database afterwards.
 */
package fr.obbetec.mod.database;

import android.database.Cursor;
import android.util.Base64;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class DatabaseNdbHtmlFragments {

    // Base64-encoded HTML fragments, decoded and keyed by uid
    public static HashMap<String, String> htmlFragments() {
        HashMap<String, String> htmlFragments = new HashMap<String, String>();
        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(MobApp.getContext());
        helper.openDataBase();

        String table = "HtmlFragments";
        String sql = "SELECT * FROM " + table + ";";
        Cursor cursor = helper.database.rawQuery(sql, null);
        // An empty table skips the loop and returns an empty map.
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String key = cursor.getString(cursor
                        .getColumnIndex("uid"));
                String raw = cursor.getString(cursor
                        .getColumnIndex("html"));
                boolean check1 = Strings.stringOk(key);
                boolean check2 = Strings.stringOk(raw);
                String value = null;
                // A row is skipped unless both its uid and its html pass Strings.stringOk.
                if (check1 && check2) {
                    value = raw;

                    try {
                        // The decoded bytes are read as UTF-8. When decoding yields no bytes or
                        // the charset is refused, value stays null and the row is left out of the
                        // map.
                        byte[] bytes = Base64.decode(raw, Base64.DEFAULT);
                        value = null;
                        if (bytes != null) {
                            value = new String(bytes, "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                    }
                    if (value != null) {
                        // For a repeated uid the later row replaces the earlier one.
                        htmlFragments.put(key, value);
                    }
                }
                cursor.moveToNext();
            }
        }
        cursor.close(); // CLOSE
        helper.database.close();
        return htmlFragments;
    }

}
