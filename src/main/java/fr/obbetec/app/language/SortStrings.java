/*
 * Builds and reads the labels of the sort choices shown to the user: a name in French or English
 * followed by UP or DOWN, plus the fixed labels Date, Distance, A➜Z and Z➜A. complexSortStrings
 * assembles each screen's list from the sort keys of a list, and textForType turns each upper-case
 * key into its name. isAscending and inverseOrder read a chosen label back, taking its meaning
 * from its text, so they depend on the exact strings declared here. MobApp.options.switchLanguage
 * picks the language, with true giving English.
 */
package fr.obbetec.app.language;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.LookupKeys;

public class SortStrings
{

    /**
     * Each marker is a space followed by one arrow, two characters in all; inverseOrder strips
     * exactly these two characters.
     */
    public static final String UP = " \u25B2";
    public static final String DOWN = " \u25BC";
    /**
     * Fixed labels for alphabetical order, handled apart from the UP/DOWN markers.
     */
    public static final String TEXT_UP = "A\u279CZ";
    public static final String TEXT_DOWN = "Z\u279CA";
    public static final String QUALITY = "Qualité";
    public static final String DATE = "Date";
    public static final String DISTANCE = "Distance";
    public static final String GROUP_FR = "Catégorie";
    public static final String GROUP_EN = "Category";
    public static final String THEME_FR = "Thème";
    public static final String THEME_EN = "Theme";
    public static final String STARS_FR = "Etoiles";
    public static final String STARS_EN = "Stars";
    public static final String KEYS_FR = "Clés";
    public static final String KEYS_EN = "Keys";
    public static final String EARS_FR = "Epis";
    public static final String EARS_EN = "Ears";
    public static final String ADMOSPHERE_FR = "Ambiance";
    public static final String ADMOSPHERE_EN = "Ambiance";
    public static final String DURATION_FR = "Durée";
    public static final String DURATION_EN = "Duration";
    public static final String PRICE_FR = "Prix";
    public static final String PRICE_EN = "Price";
    public static final String TYPE_FR = "Type";
    public static final String TYPE_EN = "Type";
    public static final String ACTIVITY_FR = "Activités";
    public static final String ACTIVITY_EN = "Activity";
    public static final String PRODUCE_FR = "Prouduits";
    public static final String PRODUCE_EN = "Produce";
    public static final String CAPACITY_FR = "Capacité";
    public static final String CAPACITY_EN = "Capacity";
    public static final String LABEL_FR = "Labels";
    public static final String LABEL_EN = "Label";
    public static final String CHAIN_FR = "Chaînes";
    public static final String CHAIN_EN = "Chain";
    public static final String CLIENT_FR = "Clients";
    public static final String CLIENT_EN = "Client";

    /**
     * Swaps the marker wherever it sits in the label; a label with neither marker is returned
     * unchanged. UP is tested first, so a label holding both ends with DOWN in both places.
     */
    public static String inverseSort(String sString)
    {
        String sString2 = sString;
        if (sString.contains(UP)) {
            sString2 = sString.replace(UP, DOWN);
        }
        else if (sString.contains(DOWN)) {
            sString2 = sString.replace(DOWN, UP);
        }
        return sString2;
    }

    public static String categoryUp()
    {
        // A true switchLanguage picks the English name, so this gives "Category ▲"; otherwise it
        // gives "Catégorie ▲".
        final boolean l = MobApp.options.switchLanguage;
        return textForType(GROUP_FR, l) + UP;
    }

    public static String[] historySortStrings(boolean location)
    {
        // Passes no sort keys, no list and no Date entry.
        return complexSortStrings(location, false, null, null, MobApp.options.switchLanguage);
    }

    public static int historySortIndex(String sString)
    {
        // Exactly "Distance" gives 2, any label containing "Date" gives 1, and anything else gives
        // 0.
        int iIndex = 0;

        if (sString.equals(DISTANCE)) {
            iIndex = 2;
        }
        else if (sString.contains(DATE)) {
            iIndex = 1;
        }
        return iIndex;
    }

    public static String[] mainSortStrings(boolean location, LookupKeys sortKeys, String list)
    {
        return complexSortStrings(location, false, sortKeys, list, MobApp.options.switchLanguage);
    }

    public static String[] agendaSortStrings(boolean location, LookupKeys sortKeys, String list)
    {
        // The agenda list is built with includeDate, which puts Date in place of the two category
        // entries.
        return complexSortStrings(location, true, sortKeys, list, MobApp.options.switchLanguage);
    }

    public static String[] promoSortStrings(boolean location, LookupKeys sortKeys, String list)
    {
        return complexSortStrings(location, false, sortKeys, list, MobApp.options.switchLanguage);
    }

    /**
     * The list holds Date, or Category UP then Category DOWN; then Distance when location is set;
     * then one UP and one DOWN label for each key from sortKeys.sortListItems(list). A null result
     * from that call counts as no keys. For example, 2 keys with location and date give Date,
     * Distance, K1 UP, K1 DOWN, K2 UP, K2 DOWN.
     */
    private static String[] complexSortStrings(boolean location, boolean includeDate, LookupKeys sortKeys, String list, boolean switchLang)
    {
        String[] saTypes = new String[0];
        if (Strings.stringOk(list)) {
            saTypes = sortKeys.sortListItems(list);
            if (saTypes == null) {
                saTypes = new String[0];
            }
        }
        int iTypes = saTypes.length;
        // Two entries per key plus two for the category pair. Distance adds one, and Date, which
        // replaces the pair with a single entry, takes one away. So 3 keys with location and no
        // date give 2*3+2+1 = 9 entries.
        int iCount = (iTypes * 2) + 2;
        if (location) {
            iCount += 1;
        }
        if (includeDate) {
            iCount -= 1;
        }
        final String[] saComplex = new String[iCount];
        int iPosition = 0;
        // iPosition always points at the last slot filled, so the loop writes at +1 and +2.
        if (includeDate) {
            saComplex[iPosition] = DATE;
        }
        else {
            saComplex[iPosition] = textForType(GROUP_FR, switchLang) + UP;
            iPosition += 1;
            saComplex[iPosition] = textForType(GROUP_FR, switchLang) + DOWN;
        }
        if (location) {
            iPosition += 1;
            saComplex[iPosition] = DISTANCE;
        }
        final int iTotal = saTypes.length;
        if (iTotal > 0) {
            for (int iCounter = 0; iCounter < iTotal; iCounter++) {
                // A key that textForType does not know gets an empty name, leaving only the
                // marker, such as " ▲".
                saComplex[iPosition + 1] = textForType(saTypes[iCounter], switchLang) + UP;
                saComplex[iPosition + 2] = textForType(saTypes[iCounter], switchLang) + DOWN;
                iPosition += 2;
            }
            return saComplex;
        }
        else {
            return saComplex;
        }
    }

    /**
     * Distance, Z➜A and every UP label count as ascending. DOWN labels are ascending only when
     * they contain "Date", "Prix" or "Price". So "Prix ▼" gives true, while "Catégorie ▼", A➜Z and
     * a plain "Date" give false.
     */
    public static boolean isAscending(String sString)
    {
        boolean bResult = false;
        if (sString.equalsIgnoreCase(DISTANCE)) {
            bResult = true;
        }
        else if (sString.equalsIgnoreCase(TEXT_DOWN)) {
            bResult = true;
        }
        else if (sString.contains(DOWN) && sString.contains("Date")) {
            bResult = true;
        }
        else if (sString.contains(DOWN) && sString.contains("Prix")) {
            bResult = true;
        }
        else if (sString.contains(DOWN) && sString.contains("Price")) {
            bResult = true;
        }
        else if (sString.contains(UP)) {
            bResult = true;
        }
        return bResult;
    }

    /**
     * Distance maps to itself, and A➜Z and Z➜A swap. Any other label with a marker has its last
     * two characters replaced by the opposite marker, so "Durée ▲" becomes "Durée ▼". A label with
     * no marker, Date included, comes back as Distance.
     */
    public static String inverseOrder(String sString)
    {
        String sResult = DISTANCE;
        if (sString.equalsIgnoreCase(DISTANCE)) {
            sResult = DISTANCE;
        }
        else if (sString.equalsIgnoreCase(TEXT_DOWN)) {
            sResult = TEXT_UP;
        }
        else if (sString.equalsIgnoreCase(TEXT_UP)) {
            sResult = TEXT_DOWN;
        }
        else if (sString.contains(DOWN)) {
            sResult = sString.substring(0, sString.length() - 2) + UP;
        }
        else if (sString.contains(UP)) {
            sResult = sString.substring(0, sString.length() - 2) + DOWN;
        }
        return sResult;
    }

    /**
     * Accepts GROUP_FR itself or an upper-case key such as "PRICE"; switchLang true selects
     * English. "PRICE" gives "Price" in English and "Prix" in French, and an unknown key gives an
     * empty string.
     */
    private static String textForType(String type, boolean switchLang)
    {
        String category = "";
        if (switchLang) {
            if (type.equals(GROUP_FR)) {
                category = GROUP_EN;
            }
            else if (type.equals("DURATION")) {
                category = DURATION_EN;
            }
            else if (type.equals("PRICE")) {
                category = PRICE_EN;
            }
            else if (type.equals("THEME")) {
                category = THEME_EN;
            }
            else if (type.equals("TYPE")) {
                category = TYPE_EN;
            }
            else if (type.equals("STAR")) {
                category = STARS_EN;
            }
            else if (type.equals("KEY")) {
                category = KEYS_EN;
            }
            else if (type.equals("EAR")) {
                category = EARS_EN;
            }
            else if (type.equals("ADMOSPHERE")) {
                category = ADMOSPHERE_EN;
            }
            else if (type.equals("ACTIVITY")) {
                category = ACTIVITY_EN;
            }
            else if (type.equals("PRODUCE")) {
                category = PRODUCE_EN;
            }
            else if (type.equals("CAPACITY")) {
                category = CAPACITY_EN;
            }
            else if (type.equals("LABEL")) {
            	category = LABEL_EN;
            	}
            else if (type.equals("CHAIN")) {
            	category = CHAIN_EN; 
            	}
            else if (type.equals("CLIENT")) {
            	category = CLIENT_EN;
            	}
        }
        else {
            if (type.equals(GROUP_FR)) {
                category = GROUP_FR;
            }
            else if (type.equals("DURATION")) {
                category = DURATION_FR;
            }
            else if (type.equals("PRICE")) {
                category = PRICE_FR;
            }
            else if (type.equals("THEME")) {
                category = THEME_FR;
            }
            else if (type.equals("TYPE")) {
                category = TYPE_FR;
            }
            else if (type.equals("STAR")) {
                category = STARS_FR;
            }
            else if (type.equals("KEY")) {
                category = KEYS_FR;
            }
            else if (type.equals("EAR")) {
                category = EARS_FR;
            }
            else if (type.equals("ADMOSPHERE")) {
                category = ADMOSPHERE_FR;
            }
            else if (type.equals("ACTIVITY")) {
                category = ACTIVITY_FR;
            }
            else if (type.equals("PRODUCE")) {
                category = PRODUCE_FR;
            }
            else if (type.equals("CAPACITY")) {
                category = CAPACITY_FR;
            }
            else if (type.equals("LABEL")) {
            	category = LABEL_FR;
            	}
            else if (type.equals("CHAIN")) {
            	category = CHAIN_FR; 
            	}
            else if (type.equals("CLIENT")) {
            	category = CLIENT_FR;
            	}
        }
        return category;
    }
}
