/*
 * Reads the Groups table of the NDB database into NdbGroup objects, either the one row matching a
 * uniqueId or every row. Both methods open their own OpenNdbSqliteHelper and copy uniqueId, title,
 * arrange, image, marker and color from each row. They close the cursor and the database before
 * returning.
 */
package fr.obbetec.mod.database;

import android.database.Cursor;
import android.database.DatabaseUtils;

import fr.obbetec.app.routines.MobApp;

import java.util.ArrayList;
import java.util.List;

public class DatabaseNdbGroup {
  
    /**
     * Returns null when no Groups row has uniqueId equal to group, otherwise the first matching
     * row. For example group G2 gives the clause (uniqueId = 'G2').
     */
    static public NdbGroup groupdetails(String group) {
        
        NdbGroup object = null;
        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(MobApp.getContext());
        helper.openDataBase();
        String table = "Groups";
        String filters = " (uniqueId = "+DatabaseUtils.sqlEscapeString(String.valueOf(group))+")";
        
        String sql = "SELECT * FROM "+table+" WHERE"+filters+";";
        Cursor cursor = helper.database.rawQuery(sql, null);
        
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            // The object is created only once a row exists, which is what makes null the no-match
            // result.
            object = new NdbGroup();
            object.uid = cursor.getString(cursor.getColumnIndex("uniqueId"));
            object.title = cursor.getString(cursor.getColumnIndex("title"));
            // The arrange column is stored in the sort field.
            object.sort = cursor.getString(cursor.getColumnIndex("arrange"));
            object.image = cursor.getString(cursor.getColumnIndex("image"));
            object.marker = cursor.getString(cursor.getColumnIndex("marker"));
            object.color = cursor.getString(cursor.getColumnIndex("color"));
            
        }
        cursor.close(); // CLOSE
        helper.database.close();
        return object;
    }

    /**
     * Returns all Groups rows in the order the query yields them, without sorting; an empty table
     * gives an empty list, never null.
     */
    static public List<NdbGroup> groupdetails() {
        List<NdbGroup> objects = new ArrayList<NdbGroup>();
        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(MobApp.getContext());
        helper.openDataBase();
        String table = "Groups";
        String sql = "SELECT * FROM "+table+";";
        Cursor cursor = helper.database.rawQuery(sql, null);
        
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NdbGroup object = new NdbGroup();
                object.uid = cursor.getString(cursor
                        .getColumnIndex("uniqueId"));
                object.title = cursor.getString(cursor
                        .getColumnIndex("title"));
                object.sort = cursor.getString(cursor
                        .getColumnIndex("arrange"));
                object.image = cursor.getString(cursor
                        .getColumnIndex("image"));
                object.marker = cursor.getString(cursor
                        .getColumnIndex("marker"));
                object.color = cursor.getString(cursor
                        .getColumnIndex("color"));
                if (object != null) {
                    objects.add(object);
                }
                cursor.moveToNext();
            }
        }
        cursor.close(); // CLOSE
        helper.database.close();
        return objects;
    }
}
