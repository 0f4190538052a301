/*
 * Reads records from the NDB SQLite database through OpenNdbSqliteHelper: Fiches rows by idCode,
 * the view objects of one screen from ViewObjects, and every slideshow entry from Diapo. Each
 * method opens its own helper, runs one query, and copies columns from the cursor by name into
 * plain objects or strings. It then closes the cursor and the database before returning, so calls
 * share no state and need no set-up order. Each idCode or screen value is quoted with
 * DatabaseUtils.sqlEscapeString.
 */
package fr.obbetec.mod.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.external.BeanComparator;
import fr.obbetec.helper.routines.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseNdbDetails {

    /**
     * Projection shared by hasGpx and idCodeCheck, which read the gpx and idCode columns from it
     * by name.
     */
    private static final String[] idGpxCol = { "idCode", "idCode",
            "gpx"
    };

    public static void test() {

    }

    /**
     * Starts from the Lang string LIST_SECTION_INCONNU and replaces it with the Fiches cellTitle
     * only when that title passes Strings.stringOk; fullDetails never returns null, so the entry
     * test always passes.
     */
    public static String htmlTextTitleElement(String uid) {
        String title = Lang.str(Lang.LIST_SECTION_INCONNU);
        DatabaseNdbEntry entry = DatabaseNdbDetails.fullDetails(uid);
        if (entry != null)
            if (Strings.stringOk(entry.cellTitle)) {
                title = entry.cellTitle;
            }
        return title;
    }

    /**
     * Returns the ViewObjects rows whose screen equals view, in the order the query yields them,
     * with the group narrowing done in Java rather than SQL. Example: view home gives the clause
     * (screen = 'home'); a group accepted by Strings.stringOk then keeps only rows whose groupname
     * equals it, and any other group keeps them all.
     */
    public static List<NdbViewObject> hasviewObjects(String view,
            String group) {
        List<NdbViewObject> objects = new ArrayList<NdbViewObject>();
        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(MobApp.getContext());
        helper.openDataBase();
        String table = "ViewObjects";
        String filters = " (screen = " + DatabaseUtils.sqlEscapeString(String.valueOf(view)) + ")";
        String sql = "SELECT * FROM " + table + " WHERE" + filters + ";";
        Cursor cursor = helper.database.rawQuery(sql, null);
        // On a fresh Android cursor isAfterLast is true only when the result has no rows, so an
        // empty result skips the loop and yields an empty list.
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NdbViewObject object = new NdbViewObject();
                object.order = cursor.getString(cursor
                        .getColumnIndex("arrange"));
                object.iconId = cursor.getString(cursor
                        .getColumnIndex("iconId"));
                object.title = cursor.getString(cursor
                        .getColumnIndex("title"));
                object.action = cursor.getString(cursor
                        .getColumnIndex("action"));
                object.view = cursor.getString(cursor
                        .getColumnIndex("screen"));
                object.group = cursor.getString(cursor
                        .getColumnIndex("groupname"));
                boolean check = Strings.stringOk(group);
                if (check) {
                    String testit = group;
                    // equals is called on the caller's group, so a row whose groupname is null is
                    // simply not matched.
                    if (testit.equals(object.group)) {
                        objects.add(object);
                    }
                } else {
                    objects.add(object);
                }
                cursor.moveToNext();
            }
        }
        cursor.close(); // CLOSE
        helper.database.close();
        return objects;
    }

    /**
     * Returns the gpx column of the first Fiches row whose idCode matches, or null when no row
     * matches or the value fails Strings.stringOk; any further matching rows are ignored.
     */
    public static String hasGpx(String idCode) {
        String gpxOk = null;
        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(MobApp.getContext());
        helper.openDataBase();
        String[] columns = idGpxCol;
        String table = "Fiches";
        // Example: idCode A1 gives the selection (idCode = 'A1'); String.valueOf turns a null
        // idCode into the text null, which is then quoted like any other value.
        String criteria = String.format("(%s = %s)", "idCode",
                DatabaseUtils.sqlEscapeString(String.valueOf(idCode)));
        Cursor cursor = helper.database.query(table, columns, criteria, null, null, null, null);
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            String gpx = cursor.getString(cursor.getColumnIndex("gpx"));
            boolean check = Strings.stringOk(gpx);
            if (check) {
                gpxOk = gpx;
            }
        }
        cursor.close();
        helper.database.close();
        return gpxOk;
    }

    /**
     * True only when a Fiches row is found and its idCode column equals the argument by
     * String.equals; an empty result gives false.
     */
    public static boolean idCodeCheck(String idCode) {
        boolean idCodeCheckOk = false;
        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(MobApp.getContext());
        helper.openDataBase();
        String[] columns = idGpxCol;
        String table = "Fiches";
        String criteria = String.format("(%s = %s)",
                "idCode", DatabaseUtils.sqlEscapeString(String.valueOf(idCode)));
        Cursor cursor = helper.database.query(table, columns, criteria, null, null, null, null);
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            String uid = cursor.getString(cursor
                    .getColumnIndex("idCode"));
            idCodeCheckOk = uid.equals(idCode);
        }
        cursor.close();
        helper.database.close();
        return idCodeCheckOk;
    }

    /**
     * Always returns a new DatabaseNdbEntry: when no Fiches row matches, every field keeps its
     * null default, so callers must test fields rather than the reference. The null projection
     * fetches all columns, and each field is copied from the first matching row.
     */
    public static DatabaseNdbEntry fullDetails(String idCode) {
        DatabaseNdbEntry ndb = new DatabaseNdbEntry();
        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(MobApp.getContext());
        helper.openDataBase();
        // ALL COLUMNS
        String criteria = String.format("(%s = %s)",
                "idCode", DatabaseUtils.sqlEscapeString(String.valueOf(idCode)));
        Cursor cursor = helper.database.query("Fiches", null, criteria, null, null,
                null, null);
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            ndb.idCode = cursor.getString(cursor
                    .getColumnIndex("idCode"));
            ndb.group = cursor.getString(cursor
                    .getColumnIndex("groupname"));
            ndb.action = cursor.getString(cursor
                    .getColumnIndex("action"));
            ndb.cellTitle = cursor.getString(cursor
                    .getColumnIndex("cellTitle"));
            ndb.cellSubtitle = cursor.getString(cursor
                    .getColumnIndex("cellSubtitle"));
            ndb.images = cursor.getString(cursor
                    .getColumnIndex("images"));
            ndb.html = cursor.getString(cursor
                    .getColumnIndex("html"));
            ndb.contact = cursor.getString(cursor
                    .getColumnIndex("contact"));
            ndb.image = cursor.getString(cursor
                    .getColumnIndex("image"));
            ndb.marker = cursor.getString(cursor
                    .getColumnIndex("marker"));
            ndb.color = cursor.getString(cursor
                    .getColumnIndex("color"));
            ndb.latitude = cursor.getString(cursor
                    .getColumnIndex("latitude"));
            ndb.longitude = cursor.getString(cursor
                    .getColumnIndex("longitude"));
            ndb.townId = cursor.getString(cursor
                    .getColumnIndex("townId"));
            ndb.gpx = cursor.getString(cursor
                    .getColumnIndex("gpx"));
            ndb.menu = cursor.getString(cursor
                    .getColumnIndex("menu"));
            ndb.search = cursor.getString(cursor
                    .getColumnIndex("search"));
            ndb.handicap = cursor.getString(cursor
                    .getColumnIndex("handicap"));
        }
        cursor.close();
        helper.database.close();
        return ndb;
    }

    /**
     * Loads every Diapo row, unfiltered, into NdbDiapo objects, then sorts the list with
     * BeanComparator on getOrder once the database is closed. The helper is opened with the
     * caller's context, which is also handed to setImages for each row; uniqueId is stored as
     * idCode, and an empty table gives an empty list.
     */
    public static List<NdbDiapo> diaporama(Context context) {
        List<NdbDiapo> diapo = new ArrayList<NdbDiapo>();
        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(context);
        helper.openDataBase();
        String[] columns = null;
        String table = "Diapo";
        Cursor cursor = helper.database.query(table, columns, null, null, null, null, null);
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NdbDiapo ndbDiapo = new NdbDiapo();
                ndbDiapo.idCode = cursor.getString(cursor
                        .getColumnIndex("uniqueId"));
                ndbDiapo.action = cursor.getString(cursor
                        .getColumnIndex("action"));
                ndbDiapo.cellTitle = cursor.getString(cursor
                        .getColumnIndex("cellTitle"));
                ndbDiapo.cellSubtitle = cursor.getString(cursor
                        .getColumnIndex("cellSubtitle"));
                ndbDiapo.setImages(context, cursor.getString(cursor
                        .getColumnIndex("images")));
                ndbDiapo.order = cursor.getString(cursor
                        .getColumnIndex("arrange"));
                diapo.add(ndbDiapo);
                cursor.moveToNext();
            }
        }
        cursor.close();
        helper.database.close();
        BeanComparator b = new BeanComparator(NdbDiapo.class, "getOrder");
        Collections.sort(diapo, b);
        return diapo;
    }
}
