/*
 * Maps an item id and a color to a group record, then reads one field of it: uid, title, color,
 * sort or marker. Each public lookup ends in infoFromUid. That method first resolves a group id
 * with pointGroup, then fetches that group's details from DatabaseNdbGroup and picks the field
 * chosen by one of the int codes below. The group list used to resolve ids is loaded once into the
 * shared MobApp.groupdetails field and reused by later calls. groupSection and groupSectionTitle
 * join the sort key to another field with a bar to form section keys.
 */
package fr.obbetec.app.language;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.DatabaseNdbGroup;
import fr.obbetec.mod.database.NdbGroup;
import fr.obbetec.mod.points.PointObj;

import java.util.List;

public class UidInfo {
	/**
	 * Field selectors for infoFromUid; any other value leaves its result null.
	 */
	public static final int GROUP = 1;
	public static final int TITLE = 2;
	public static final int COLOR = 3;
	public static final int SORT = 4;
	public static final int ICON = 5;
	/**
	 * Marker index that iconFromUid returns when the group has no usable marker text.
	 */
	public static final int DEFAULTICON = 1;
	/**
	 * Fallback group id, used when neither the id prefix nor the doubled color names a known
	 * group.
	 */
	public static final String DEFAULTGROUPID = "ZZ";

	/**
	 * Lazy load: the database is queried only while the cached list is null, so a null result
	 * makes the next call query again.
	 */
	public static List<NdbGroup> groupdetails() {
        if (MobApp.groupdetails == null) {
            MobApp.groupdetails = DatabaseNdbGroup.groupdetails();
        }
        return MobApp.groupdetails;
    }

	public static String groupSectionTitle(final String id, final boolean uidFromTitle,
                                                       final String color) {
        return groupSectionTitle(id, uidFromTitle, color, groupdetails());
    }

    public static String groupSection(final String id, final boolean uidFromTitle,
                                                       final String color) {
        return groupSection(id, uidFromTitle, color, groupdetails());
    }

    public static String groupSection(final String id, final boolean uidFromTitle,
                                                          final String color,
                                                          final List<NdbGroup> databaseGroup) {
        // Builds sort|uid, e.g. sort 03 and uid AB give 03|AB. A missing field is concatenated by
        // Java as the text null.
        return infoFromUid(id, uidFromTitle, color, databaseGroup, UidInfo.SORT) + "|" +
                infoFromUid(id, uidFromTitle, color, databaseGroup, UidInfo.GROUP);
    }

	public static String groupSectionTitle(final String id, final boolean uidFromTitle,
                                                          final String color,
                                                          final List<NdbGroup> databaseGroup) {
		return infoFromUid(id, uidFromTitle, color, databaseGroup, UidInfo.SORT) + "|" +
                infoFromUid(id, uidFromTitle, color, databaseGroup, UidInfo.TITLE);
	}

    public static String groupFromUid(final String id, final boolean uidFromTitle,
                                                          final String color) {
        return infoFromUid(id, uidFromTitle, color, groupdetails(), UidInfo.GROUP);
    }

    public static String titleFromUid(final String id, final boolean uidFromTitle,
                                                          final String color) {
        return infoFromUid(id, uidFromTitle, color, groupdetails(), UidInfo.TITLE);
    }

	public static String colorFromUid(final String id, final boolean uidFromTitle,
                                                         final String color) {
		return infoFromUid(id, uidFromTitle, color, groupdetails(), UidInfo.COLOR);
	}

	public static String sortFromUid(final String id, final boolean uidFromTitle,
                                                         final String color) {
		return infoFromUid(id, uidFromTitle, color, groupdetails(), UidInfo.SORT);
	}

	public static int iconFromUid(final String id, final boolean uidFromTitle,
                                                      final String color) {
		int iconIndex;
		String iconText = infoFromUid(id, uidFromTitle, color, groupdetails(), UidInfo.ICON);
		// Marker text must be a decimal integer, or Integer.parseInt throws NumberFormatException;
		// e.g. marker 4 gives 4, while a missing marker gives DEFAULTICON.
		if (Strings.stringOk(iconText)) {
            iconIndex = Integer.parseInt(iconText);
        } else {
            iconIndex = DEFAULTICON;
        }
		return iconIndex;
	}

	public static String infoFromUid(final String id, final boolean uidFromTitle,
                                      final String color,
                                      final List<NdbGroup> databaseGroup, final int info){
		String result = null;
		String uidgroup = UidInfo.pointGroup(id, uidFromTitle, color, databaseGroup);
        if (!Strings.stringOk(uidgroup)) {
            uidgroup = DEFAULTGROUPID;
        }
		// Details come from a per-id database lookup, not from the databaseGroup list, which only
		// decided which id to fetch.
		NdbGroup groupinfo = DatabaseNdbGroup.groupdetails(uidgroup);
		if (groupinfo != null) {
			switch (info) {
				case UidInfo.GROUP:
					result = groupinfo.uid;
					break;
				case UidInfo.TITLE:
					result = groupinfo.title;
					break;
				case UidInfo.COLOR:
					result = groupinfo.color;
					break;
				case UidInfo.SORT:
                    result = groupinfo.sort;
					break;
				case UidInfo.ICON:
                    result = groupinfo.marker;
					break;
			}
            // Empty field values are turned into null, so callers see a single no-value case.
            if (!Strings.stringOk(result)) {
                result = null;
            }
		}
        return result;
	}

	public static String pointGroup(final PointObj point) {
		String uidgroup = null;
		if (point != null) {
            String id = point.id;
            // Points of origin 7 do not come from the database
            boolean fromDatabase = true;
            String color = point.color;
            if (point.origin == 7) {
                fromDatabase = false;
            }
			uidgroup = UidInfo.pointGroup(id, fromDatabase, color);
		}
        return uidgroup;
	}

    public static String pageGroup(String uid, boolean uidFromDatabase, String color) {
		String uidgroup = null;
		// Both uid and color must pass Strings.stringOk; otherwise null is returned without
		// consulting the groups.
		if (Strings.stringOk(uid) && Strings.stringOk(color)) {
			uidgroup = UidInfo.pointGroup(uid, uidFromDatabase, color);
		}
        return uidgroup;
	}

	public static String pointGroup(final String id, final boolean uidFromTitle, final String color) {
        return UidInfo.pointGroup(id, uidFromTitle, color, groupdetails());
    }

    // Group from the id prefix, else from the doubled color, else the default group
    public static String pointGroup(String id, boolean uidFromTitle, String color, List<NdbGroup> databaseGroup) {
		String uidgroup = null;
        boolean found = false;
		// Only ids longer than two characters are tried, so AB alone skips this step while AB12
		// tries group AB.
		if (Strings.stringOk(id) && id.length() > 2) {
			uidgroup = id.substring(0, 2);
            found = matchGroup(databaseGroup, uidgroup);
		}
        if (!found && color != null) {
			// A one-letter color c gives group id cc; an empty color gives an empty id, which is
			// checked like any other.
			uidgroup = color + color;
            found = matchGroup(databaseGroup, uidgroup);
		}
        if (!found) {
            uidgroup = DEFAULTGROUPID;
        }
        return uidgroup;
	}

    public static boolean matchGroup(List<NdbGroup> databaseGroup, String uidgroup) {
        boolean found = false;
        if (databaseGroup != null && uidgroup != null) {
            // Linear scan using case-sensitive equals; a null list or null id gives false.
            for (NdbGroup groupinfo : databaseGroup) {
                if (groupinfo.uid.equals(uidgroup)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

}
