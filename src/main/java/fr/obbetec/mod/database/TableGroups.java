/*
 * Reads the "dbtablegroup" app setting and, only when it equals "1", derives a table group from
 * the first three characters of an id code; otherwise callers get false or null.
 */
package fr.obbetec.mod.database;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;

import java.util.ArrayList;
import java.util.List;

public class TableGroups
{

    /**
     * True only for the exact setting "1"; a missing or empty setting gives false.
     */
    public static boolean getTablegroupParam() {
        boolean hasTableGroup = false;

        String hasgroups = ((MobApp) MobApp.getContext()).appSetting("dbtablegroup");

        if (Strings.stringOk(hasgroups) && hasgroups.equals("1")) {
            hasTableGroup = true;
        }
        return hasTableGroup;
    }

    public static String currentTableGroup(String idCode) {
        String currentTableGroup = null;

        // The id code needs more than three characters: "ABC12" gives "ABC", while "ABC" alone
        // gives null.
        if (getTablegroupParam() && Strings.stringOk(idCode) && idCode.length() > 3) {
            currentTableGroup = idCode.substring(0, 3);
        }

        return currentTableGroup;
    }

    public static String determineTablegroup(LatLng position) {

        return null;
    }

    public static List<String> tablegroupZones() {
        List<String> list = new ArrayList<String>();

        return list;
    }
}
