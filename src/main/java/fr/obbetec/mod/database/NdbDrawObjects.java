/*
 * Loads every row of the SlideObjects table whose groupname and layout match and copies its
 * columns into NdbDrawObject instances. The static layoutgroup opens the database through
 * OpenNdbSqliteHelper with the application context and walks the cursor row by row. It then closes
 * the cursor and the database before returning, so each call opens and closes its own connection.
 */
package fr.obbetec.mod.database;

import android.database.Cursor;

import fr.obbetec.app.routines.MobApp;

import java.util.ArrayList;
import java.util.List;

/**
 * <div>
 * Collection of view objects read from the SlideObjects table by group name
 * and layout
 * </div>
 */
public class NdbDrawObjects {

    /**
     * Build a set of group object lines from specified group usually equivalent
     * to an item
     * 
     * @param groupname
     * @param layout
     * @return (List<NdbDrawObject>)
     */
    public static List<NdbDrawObject> layoutgroup(String groupname, String layout) {
        // Returned even when no rows match, so callers get an empty list rather than null.
        List<NdbDrawObject> ndbObjects = new ArrayList<NdbDrawObject>();

        OpenNdbSqliteHelper openNdbSqliteHelper = new OpenNdbSqliteHelper(MobApp.getContext());
        // Must run before the database field is used by rawQuery below.
        openNdbSqliteHelper.openDataBase();
        
        String table = "SlideObjects";
        // The placeholders keep the two values bound as arguments rather than joined into the SQL
        // text.
        String whereStatement = " (groupname = ?";
        whereStatement += " AND layout = ?)";
        
        String selectQuery = "SELECT * FROM " + table + " WHERE " + whereStatement;
        // String.valueOf turns a null name or layout into the text "null", so it matches that
        // literal and not SQL NULL.
        String[] selectionArgs = new String[] { String.valueOf(groupname), String.valueOf(layout) };
        Cursor cursor = openNdbSqliteHelper.database.rawQuery(selectQuery, selectionArgs);

        // Moves from before the first row onto it; an empty result is already after the last row,
        // so the loop never runs.
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            NdbDrawObject ndbDrawObject = new NdbDrawObject();
            // Columns are read by name, so their position in the table does not matter.
            ndbDrawObject.uid = cursor.getString(cursor.getColumnIndex("uniqueId"));
            ndbDrawObject.groupname = cursor.getString(cursor.getColumnIndex("groupname"));
            ndbDrawObject.layout = cursor.getString(cursor.getColumnIndex("layout"));
            ndbDrawObject.ndbfield = cursor.getString(cursor.getColumnIndex("ndbfield"));
            ndbDrawObject.viewtype = cursor.getString(cursor.getColumnIndex("viewtype"));
            // The arrange column feeds order, which getSortOrder parses as an integer.
            ndbDrawObject.order = cursor.getString(cursor.getColumnIndex("arrange"));
            ndbDrawObject.l = cursor.getString(cursor.getColumnIndex("l"));
            ndbDrawObject.t = cursor.getString(cursor.getColumnIndex("t"));
            ndbDrawObject.b = cursor.getString(cursor.getColumnIndex("b"));
            ndbDrawObject.r = cursor.getString(cursor.getColumnIndex("r"));
            ndbDrawObject.w = cursor.getString(cursor.getColumnIndex("w"));
            ndbDrawObject.h = cursor.getString(cursor.getColumnIndex("h"));
            ndbDrawObject.strokea = cursor.getString(cursor.getColumnIndex("strokea"));
            ndbDrawObject.fillb = cursor.getString(cursor.getColumnIndex("fillb"));
            ndbDrawObject.colorc = cursor.getString(cursor.getColumnIndex("colorc"));
            ndbDrawObject.colord = cursor.getString(cursor.getColumnIndex("colord"));
            ndbDrawObject.sequence = cursor.getString(cursor.getColumnIndex("sequence"));
            ndbDrawObject.position = cursor.getString(cursor.getColumnIndex("position"));
            ndbDrawObject.margin = cursor.getString(cursor.getColumnIndex("margin"));
            ndbDrawObject.type = cursor.getString(cursor.getColumnIndex("type"));
            ndbDrawObject.style = cursor.getString(cursor.getColumnIndex("style"));
            ndbDrawObject.size = cursor.getString(cursor.getColumnIndex("size"));
            ndbDrawObject.rotate = cursor.getString(cursor.getColumnIndex("rotate"));
            ndbDrawObject.marker = cursor.getString(cursor.getColumnIndex("marker"));
            ndbDrawObject.substitute = cursor.getString(cursor.getColumnIndex("substitute"));
            ndbDrawObject.extra = cursor.getString(cursor.getColumnIndex("extra"));
            if (ndbDrawObject != null) {
                ndbObjects.add(ndbDrawObject);
            }

            cursor.moveToNext();
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        openNdbSqliteHelper.database.close();
        return ndbObjects;
    }
}
