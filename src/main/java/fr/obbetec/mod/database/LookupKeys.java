/*
 * Maps a key value to an encoded string made of a one-digit type id, an order and a section code,
 * and decodes those strings back. The isList flag picks one of two type tables: list types with
 * ids 1 to 7, or affine types with ids 1 to 6 and 8, so the same digit means a different type in
 * each mode. addKey fills lookupTable, sectionForKey reads an entry, hasIndex extracts its leading
 * id, and sortListItems turns a string of list ids back into list type names.
 */
package fr.obbetec.mod.database;

import fr.obbetec.helper.routines.Strings;

import java.util.HashMap;

/**
 * Lookup key list for ndb based lists
 */
public class LookupKeys {

    /**
     * Fixed at construction; it selects the list or affine table in addKey, so one instance never
     * mixes the two.
     */
    public boolean                 isList;

    /**
     * Key value to "id+order|section"; adding the same key value again overwrites the earlier
     * entry.
     */
    public HashMap<String, String> lookupTable;

    // list values

    static public final String      DURATION    = "DURATION";
    /**
     * List ids stay single digits because hasIndex and sortListItems read one character per id.
     */
    static public final int         DURATION_ID = 1;

    static public final String      PRICE       = "PRICE";
    static public final int         PRICE_ID    = 2;

    static public final String      THEME       = "THEME";
    static public final int         THEME_ID    = 3;

    static public final String      TYPE        = "TYPE";
    static public final int         TYPE_ID     = 4;

    static public final String      STARS       = "STAR";
    static public final int         STARS_ID    = 5;

    static public final String      KEYS        = "KEY";
    static public final int         KEYS_ID     = 6;

    static public final String      EARS        = "EAR";
    static public final int         EARS_ID     = 7;

    // affine values

    static public final String      ACTIVITY    = "ACTIVITY";
    /**
     * Affine ids reuse 1 to 6, overlapping the list ids above.
     */
    static public final int         ACTIVITY_ID = 1;

    static public final String      PRODUCE     = "PRODUCE";
    static public final int         PRODUCE_ID  = 2;

    static public final String      CAPACITY    = "CAPACITY";
    static public final int         CAPACITY_ID = 3;

    static public final String      LABEL       = "LABEL";
    static public final int         LABEL_ID    = 4;

    static public final String      CHAIN       = "CHAIN";
    static public final int         CHAIN_ID    = 5;

    static public final String      CLIENT      = "CLIENT";
    static public final int         CLIENT_ID   = 6;

    static public final String      ADMOSPHERE  = "ADMOSPHERE";
    static public final int         ADMOSPHERE_ID = 8;

    public LookupKeys(boolean asList) {
        this.isList = asList;
        lookupTable = new HashMap<String, String>();
    }

    /**
     * Splits typeOrder on "|" and needs exactly three parts: the middle one names the type and the
     * third is the order. Example in list mode: addKey("x|PRICE|3", "abc", "S1") stores "abc" ->
     * "23|S1". Input rejected by Strings.stringOk, a wrong part count or an unknown type name adds
     * nothing.
     */
    public void addKey(String typeOrder, String keyvalue, String sectionCode) {
        if (Strings.stringOk(typeOrder) && Strings.stringOk(keyvalue)
                && Strings.stringOk(sectionCode)) {
            String[] typeorder = Strings.split(typeOrder, "|");
            if (typeorder.length == 3) {
                int indexByte = -1;
                if (isList) {
                    indexByte = indexForListType(typeorder[1]);
                } else {
                    indexByte = indexForAffineType(typeorder[1]);
                }
                if (indexByte > -1) {
                    lookupTable.put(keyvalue, indexByte + typeorder[2] + "|" + sectionCode);
                }
            }
        }
    }

    /**
     * Returns the stored encoded string, or null when the key is absent or its value fails
     * Strings.stringOk.
     */
    public String sectionForKey(String keyvalue) {
        String dataItem = lookupTable.get(keyvalue);
        if (!Strings.stringOk(dataItem)) {
            dataItem = null;
        }
        return dataItem;
    }

    /**
     * Reads the first character of an encoded entry as its type id: "23|S1" gives 2. Only 1 to 9
     * are returned; anything else gives -1.
     */
    public int hasIndex(String dataItem) {
        int index = -1;
        if (Strings.stringOk(dataItem)) {
            // A non-digit first character makes parseInt throw NumberFormatException.
            int idx = Integer.parseInt(dataItem.substring(0, 1));
            if (idx < 10 && idx > 0) {
                index = idx;
            }
        }
        return index;
    }

    /**
     * Each character of indexes is one list id, kept in order: "213" gives PRICE, DURATION, THEME.
     * Returns null when indexes fails Strings.stringOk.
     */
    public String[] sortListItems(String indexes) {
        String[] strings = null;
        if (Strings.stringOk(indexes)) {
            int count = indexes.length();
            strings = new String[count];
            for (int i = 0; i < count; i++) {
                // Ids outside 1 to 7 yield a null element; a non-digit character throws
                // NumberFormatException.
                strings[i] = listTypeForIndex(Integer.parseInt("" + indexes.charAt(i)));
            }
        }
        return strings;
    }

    // private

    private int indexForAffineType(String value) {
        // Returns -1 for an unmatched name, which addKey treats as a rejection.
        int index = -1;
        if (value.equals("ACTIVITY")) {
            index = ACTIVITY_ID;
        } else if (value.equals(PRODUCE)){
            index = PRODUCE_ID;
        } else if (value.equals(CAPACITY)) {
            index = CAPACITY_ID;
        } else if (value.equals(CHAIN)) {
            index = CHAIN_ID;
        } else if (value.equals(LABEL)){
            index = LABEL_ID;
        } else if (value.equals(CLIENT)) {
            index = CLIENT_ID;
        } else if (value.equals(ADMOSPHERE)) {
            index = ADMOSPHERE_ID;
        }
        return index;
    }

    private String listTypeForIndex(int index) {
        String value = null;
        // Reverse of indexForListType; unmatched ids leave value null.
        switch (index) {
        case DURATION_ID:
            value = DURATION;
            break;
        case PRICE_ID:
            value = PRICE;
            break;
        case THEME_ID:
            value = THEME;
            break;
        case TYPE_ID:
            value = TYPE;
            break;
        case STARS_ID:
            value = STARS;
            break;
        case KEYS_ID:
            value = KEYS;
            break;
        case EARS_ID:
            value = EARS;
            break;
        }
        return value;
    }

    private int indexForListType(String value) {
        // Exact, case-sensitive match against the list names; -1 when none matches.
        int index = -1;
        if (value.equals(DURATION)) {
            index = DURATION_ID;
        } else if (value.equals(PRICE)) {
            index = PRICE_ID;
        } else if (value.equals(THEME)) {
            index = THEME_ID;
        } else if (value.equals(TYPE)) {
            index = TYPE_ID;
        } else if (value.equals(STARS)) {
            index = STARS_ID;
        } else if (value.equals(KEYS)) {
            index = KEYS_ID;
        } else if (value.equals(EARS)) {
            index = EARS_ID;
        }
        return index;
    }
}
