/*
 * Turns the current location selection into a display label and a town id used to filter results.
 * The label comes from the selection type held in MobApp.options and from Lang strings. The town
 * id comes from matching a coordinate against DbTowns.townsList() with TownData.townIdLookup. The
 * lookup result "OUT_OF_RANGE" is turned into null or false, so callers only ever see a usable
 * town id or nothing. No state is kept here: every method reads the shared MobApp.options or the
 * stored preferences each time it is called.
 */
package fr.obbetec.mod.options;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.distance.TownData;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.towns.DbTowns;
import fr.obbetec.mod.towns.Town;
import fr.obbetec.xml.settings.SettingsFiles;

import java.util.List;

public class Proximity {

	/**
	 * Returns Town Filter Text
	 * 
	 * @param isHandicap Handicap option state
	 * @return Town Filter Text
	 */
	public static String townIdFilterText(boolean isHandicap) {
		return townIdFilterText(townIdFilterType(), isHandicap);
	}
	
	/**
	 * Returns Town Filter Text
	 * 
	 * @param type Town Filter Reference
	 * @param isHandicap Handicap option state
	 * @return Town Filter Text
	 */
	public static String townIdFilterText(String type, boolean isHandicap) {
		// type must not be null, because equals is called on it. A type matching none of the four
		// known values gives an empty label unless isHandicap is set, in which case one of the two
		// handicap labels is returned.
		String text = "";
		
		if (type.equals("townlocation")
		||  type.equals("pointlocation")) {
			// By selection (Town or Point near)
            text = MobApp.options.selectionName();
            // An unusable selection name is reset to "" so that the concatenation below never
            // produces a stray "null". For example, "townlocation" with selection name "X" yields
            // the town prefix, a space, then "X".
            if (!Strings.stringOk(text)) {
                text = "";
            }
		}
		
		
		if (type.equals("userlatlng")) {
			text = Lang.str(Lang.FILTER_TXT_USER);
		}
		else if (type.equals("maplatlng")) {
			text = Lang.str(Lang.FILTER_TXT_MAP);
		}
		else if (type.equals("townlocation")) {
			text = Lang.str(Lang.FILTER_TXT_TOWN) + " " + text;
		}
		else if (type.equals("pointlocation")) {
			text = Lang.str(Lang.FILTER_TXT_POINT) + " " + text;
		}
		else {
			// it is a handicap search
			if (isHandicap) {
				if (Strings.stringOk(text)) {
					text = Lang.str(Lang.FILTER_TXT_PROXIM_HANDICAP);
				} else {
					text = Lang.str(Lang.FILTER_TXT_HANDICAP);
				}
			}
		}
		
		return text;
	}
	
	/*
	 * Town ID Filter Reference
	 */
	public static String townIdFilterType() {
		
		String type = MobApp.options.selectionIndex;
		
		return type;
	}
	
	/*
	 * Value specific to the user position
	 */
	public static String userTownIdFilter() {
		// The user position is turned into a string and then parsed back by the String overload,
		// so an unusable string yields null.
		String latlon = Strings.convertLatLngToString(MobApp.options.user);
		return lookupTownIdFilter(latlon);
	}
	
	/*
	 * Town Filtering by TownList
	 */
	public static String lookupTownIdFilter(String latlon) {
		String proxim = null;
		// An unusable latlon skips parsing altogether, so the result is null.
		if (Strings.stringOk(latlon)) {
			LatLng position = Strings.convertStringToLatLng(latlon);
			proxim = lookupTownIdFilter(position);
		}
		return proxim;
	}

    public static String lookupTownIdFilter(LatLng position) {
        // return string townid proxim ou null si out_of_range
        String proxim = null;
        // Distance.pointCheck gates the lookup. A position it rejects returns null without loading
        // the town list.
        if (Distance.pointCheck(position)) {
            List<Town> towns = DbTowns.townsList();
            proxim = TownData.townIdLookup(towns, position);
            if (proxim.equals("OUT_OF_RANGE")) {
                proxim = null;
            }
        }
        return proxim;
    }
	
	/*
	 * Returns the Town Id of the current selection
	 */
	public static String townIdFilter() {
		return MobApp.options.selectionTownId();
	}
	
	public static String retreivetownId() {
	    String town = MobApp.options.townId;
	    // An unusable stored town id is normalized to null, so callers only need a null check.
	    if (!Strings.stringOk(town)) {
	        town = null;
	    }
		return town;
	}
	
	//
	// Others by parameters
	//

	public static String townIdFromOptions(String key) {
		String town = null;
		
		List<Town> towns = DbTowns.townsList();
		// The preference holds a coordinate string. A missing key defaults to "", which stringOk
		// rejects, so the method returns null without a lookup.
		String spref = SettingsFiles.retreivePrefs(key,"");
		if (Strings.stringOk(spref)) {
			LatLng position = Strings.convertStringToLatLng(spref);
			String proxim = TownData.townIdLookup(towns, position);
			if (Strings.stringOk(proxim)) {
				if (! proxim.equals("OUT_OF_RANGE")) {
					town = proxim;
				}
			}
		}
		
		return town;
	}
	
	public static LatLng latlonForDistance() {
	    return MobApp.options.selectionCoordinates();
	}
	
	public static LatLng userCoordinates() {
		return MobApp.options.userCoordinates();
	}
	
	public static boolean verifyCenterpoint(LatLng position) {
		boolean isVerified = false;
		// The result is true only for a non-null position whose lookup returns a usable id other
		// than "OUT_OF_RANGE".
		if (position != null) {
            List<Town> towns = DbTowns.townsList();
            String proxim = TownData.townIdLookup(towns, position);
            if (Strings.stringOk(proxim)) {
                if (!proxim.equals("OUT_OF_RANGE")) {
                    isVerified = true;
                }
            }
		}
		return isVerified;
	}
}
