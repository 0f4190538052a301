package fr.obbetec.mod.database;

import fr.obbetec.helper.routines.Strings;

/**
 * <div>
 * Individual row for the counter cells.
 * </div>
 */
public class NdbViewObject {
    public String view;
    public String title;
    public String iconId;
    public String action;
    public String group;
    public String order;

    public NdbViewObject() {
    }

    /**
     * get index of tag for view
     * 
     * @return (int)
     */
    public int getTagId() {
        int getTagId = 0;
        // 0 when iconId is empty. A non-numeric iconId throws NumberFormatException.
        if (Strings.stringOk(iconId)) {
            getTagId = Integer.parseInt(iconId);
        }
        return getTagId;
    }

    /**
     * Contraction of the group id and the order into a single character string
     * 
     * @return (String)
     */
    public String getSortOrder() {
        String returned;
        // Group plus a two digit order, e.g. group "2" and order "5" give "205". order must hold
        // an integer.
        if (Integer.parseInt(order) < 10) {
            returned = group + "0" + order;
        } else {
            returned = group + order;
        }
        return returned;
    }
}
