/*
 * Static readers of stored settings: the handicap flag, the saved town id, and a town id found by
 * matching saved coordinates against the town database. Each returns false or null when the
 * setting is missing or fails Strings.stringOk.
 */
package fr.obbetec.listadapter.options;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.helper.distance.TownData;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.towns.DbTowns;
import fr.obbetec.mod.towns.Town;
import fr.obbetec.xml.settings.SettingsFiles;

import java.util.List;

public class OptionsHelpers {

    public static boolean retreivePrefHandicap() {

        boolean returnvalue = false;
        // A missing preference reads as "OFF" and is still converted by booleanForString.
        String value = SettingsFiles.retreivePrefs("handicap", "OFF");

        if (Strings.stringOk(value)) {
            returnvalue = Strings.booleanForString(value);
        }

        return returnvalue;
    }

    public static String retreivetownId() {

        String returnValue = null;
        // The empty default means a missing preference gives null.
        String value = SettingsFiles.retreivePrefs("townid", "");

        if (Strings.stringOk(value)) {
            returnValue = value;
        }

        return returnValue;
    }

    public static String townIdFromOptions(String key) {

        String townId = null;
        // The town list is loaded before the preference is checked, even when no coordinates are
        // stored.
        List<Town> towns = DbTowns.townsList();

        String latlon = SettingsFiles.retreivePrefs(key, "");

        if (Strings.stringOk(latlon)) {
            LatLng coordinates = Strings.convertStringToLatLng(latlon);
            String proximity = TownData.townIdLookup(towns, coordinates);

            // The lookup's "OUT_OF_RANGE" result means no town matched, and it is returned as
            // null.
            if (Strings.stringOk(proximity) && !proximity.equals("OUT_OF_RANGE")) {
                townId = proximity;
            }
        }

        return townId;
    }

}
