/*
 * Queries the Slides table of the NDB database in three ways: one full slide by uniqueId, a light
 * list of slides filtered by slide group, date range and weekday, and the distinct slide group
 * names under the same date and weekday filters. The WHERE text is built piece by piece, joining
 * each present filter with AND, and the list queries fetch only the columns they read. Each method
 * opens its own OpenNdbSqliteHelper with the caller's context and closes it before returning.
 */
package fr.obbetec.mod.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import fr.obbetec.helper.external.BeanComparator;
import fr.obbetec.helper.routines.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseNdbSlideInfo {

    /**
     * Returns null when no row matches, otherwise an NdbSlide filled from the matching rows. The
     * loop writes every row into the same object, so with several matches the last row's values
     * are kept. groupidx does not come from the table; it is copied from the argument onto the
     * slide.
     */
    public static NdbSlide slideForId(
            Context context,
            String slideId,
            int groupidx) {
        String table = "Slides";
        String filters = "";
        boolean checkslidegroup = Strings.stringOk(slideId);
        if (checkslidegroup)
            filters = " (uniqueId=" + DatabaseUtils.sqlEscapeString(slideId)
                    + ") ";
        String sql = "SELECT * FROM " + table + " WHERE" + filters + ";";

        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(
                context);
        helper.openDataBase();
        Cursor cursor = helper.database.rawQuery(sql, null);
        // getCount is read first so that the slide is created only when at least one row came
        // back.
        int len = cursor.getCount(); // GET COUNT
        NdbSlide slide = null;
        if (len > 0) {
            slide = new NdbSlide();
            if (!cursor.isAfterLast()) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    slide.uid = cursor.getString(cursor
                            .getColumnIndex("uniqueId"));
                    slide.slideGroup = cursor.getString(cursor
                            .getColumnIndex("slidegroup"));
                    slide.groupname = cursor.getString(cursor
                            .getColumnIndex("groupname"));
                    slide.order = cursor.getString(cursor
                            .getColumnIndex("arrange"));
                    slide.action = cursor.getString(cursor
                            .getColumnIndex("action"));
                    slide.layout = cursor.getString(cursor
                            .getColumnIndex("layout"));
                    slide.setImages(cursor.getString(cursor
                            .getColumnIndex("images")));
                    slide.cellTitle = cursor.getString(cursor
                            .getColumnIndex("cellTitle"));
                    slide.cellSubtitle = cursor.getString(cursor
                            .getColumnIndex("cellSubtitle"));
                    slide.marker = cursor.getString(cursor
                            .getColumnIndex("marker"));
                    slide.secondaction = cursor.getString(cursor
                            .getColumnIndex("secondAction"));
                    slide.secondactiontext = cursor.getString(cursor
                            .getColumnIndex("secondActionText"));
                    slide.groupidx = groupidx;

                    cursor.moveToNext();
                }
            }
        }
        cursor.close(); // CLOSE
        helper.database.close();
        return slide;
    }

    // context : le context adéquat ds la vueActive
    // slideGroup : peut être ""
    public static List<NdbSlide> slides(
            Context context,
            String slideGroup,
            int start, int end,
            String weekday) {

        // Returns light NdbSlide objects carrying only uid, slideGroup, layout and order, sorted
        // with BeanComparator on getSortOrder. Each filter is optional: slideGroup applies when it
        // passes Strings.stringOk, the date range only when both start and end are above zero, and
        // weekday when it passes Strings.stringOk. With none present the query has no WHERE clause
        // and every slide is returned.
        String table = "Slides";
        String filters = "";
        boolean checkslidegroup = Strings.stringOk(slideGroup);
        if (checkslidegroup)
            filters = " (slidegroup=" + DatabaseUtils.sqlEscapeString(slideGroup)
                    + ") ";
        boolean checkrange = (start > 0 && end > 0);
        if (checkrange) {
            // A slide is kept when its range overlaps start to end, with both bounds inserted as
            // quoted text. Example: start 5 and end 9 give (dateStart<='9') AND (dateEnd>='5'), so
            // a slide spanning 3 to 6 is kept and one spanning 1 to 4 is not.
            String dateInterval = " (dateStart<='"
                    + String.valueOf(end) + "') AND ("
                    + "dateEnd>='"
                    + String.valueOf(start) + "')  ";
            // filters is either empty or already holds the slidegroup clause here, so AND is added
            // only when something precedes it.
            boolean check = Strings.stringOk(filters);
            if (check) {
                filters += " AND" + dateInterval;
            }
            else {
                filters = dateInterval;
            }
        }
        boolean checkweekday = Strings.stringOk(weekday);
        if (checkweekday) {
            // Example: weekday mon gives weekdays LIKE '%mon%', a substring match within the
            // stored weekdays text.
            String dateInterval = " (weekdays LIKE "
                    + DatabaseUtils.sqlEscapeString("%" + weekday + "%") + ") ";
            boolean check = Strings.stringOk(filters);
            if (check) {
                filters += " AND" + dateInterval;
            }
            else {
                filters = dateInterval;
            }
        }
        // ONLY GIVEN COLUMNS
        String sql = "SELECT " +
                "uniqueId" + "," +
                "slidegroup" + "," +
                "layout" + "," +
                "arrange" +
                " FROM " + table
                + (Strings.stringOk(filters) ? " WHERE" + filters : "") + ";";

        List<NdbSlide> list = new ArrayList<NdbSlide>();

        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(
                context);
        helper.openDataBase();
        Cursor cursor = helper.database.rawQuery(sql, null);
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NdbSlide slideInfo = new NdbSlide();
                slideInfo.uid = cursor.getString(cursor
                        .getColumnIndex("uniqueId"));
                slideInfo.slideGroup = cursor.getString(cursor
                        .getColumnIndex("slidegroup"));
                slideInfo.layout = cursor.getString(cursor
                        .getColumnIndex("layout"));
                slideInfo.order = cursor.getString(cursor
                        .getColumnIndex("arrange"));
                if (slideInfo != null) {
                    list.add(slideInfo);
                    cursor.moveToNext();
                }
            }
        }
        cursor.close(); // CLOSE
        helper.database.close();
        // Sorting happens after the database is closed and works on the in-memory list only.
        BeanComparator b = new BeanComparator(NdbSlide.class,
                "getSortOrder");
        Collections.sort(list, b);
        return list;
    }

    /**
     * Returns the distinct non-null slidegroup values among slides passing the date-range and
     * weekday filters, which behave as in slides. The names are sorted in natural String order,
     * and an empty result gives an empty list.
     */
    public static List<String> slidegroups(Context context, int start, int end,
            String weekday) {
        String filters = "";
        boolean checkrange = (start > 0 && end > 0);
        if (checkrange) {
            String dateInterval = " (dateStart<='"
                    + String.valueOf(end) + "') AND ("
                    + "dateEnd>='"
                    + String.valueOf(start) + "')  ";
            boolean check = Strings.stringOk(filters);
            if (check) {
                filters += " AND" + dateInterval;
            }
            else {
                filters = dateInterval;
            }
        }
        boolean checkweekday = Strings.stringOk(weekday);
        if (checkweekday) {
            String dateInterval = " (weekdays LIKE "
                    + DatabaseUtils.sqlEscapeString("%" + weekday + "%") + ") ";
            boolean check = Strings.stringOk(filters);
            if (check) {
                filters += " AND" + dateInterval;
            }
            else {
                filters = dateInterval;
            }
        }
        String table = "Slides";
        // ONLY GIVEN COLUMNS
        String sql = "SELECT " +
                "uniqueId" + "," +
                "slidegroup" + "," +
                "arrange" +
                " FROM " + table
                + (Strings.stringOk(filters) ? " WHERE" + filters : "") + ";";
        List<String> groups = new ArrayList<String>();

        OpenNdbSqliteHelper helper = new OpenNdbSqliteHelper(
                context);
        helper.openDataBase();
        Cursor cursor = helper.database.rawQuery(sql, null);
        if (!cursor.isAfterLast()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String group = cursor.getString(cursor
                        .getColumnIndex("slidegroup"));
                if (group != null) {
                    // keep each group name only once
                    boolean exists = false;
                    // The duplicate check is a linear scan of the names gathered so far, so its
                    // cost grows with the number of distinct groups.
                    for (String groupname : groups) {
                        String check = groupname;
                        if (check.equals(group)) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists == false) {
                        groups.add(group);
                    }
                }
                cursor.moveToNext();
            }
        }
        cursor.close(); // CLOSE
        helper.database.close();
        // Collections.sort orders names by String.compareTo, so case counts: B sorts before a.
        Collections.sort(groups);
        return groups;
    }

}
