package fr.obbetec.mod.actionstrings;

import android.annotation.SuppressLint;
import android.content.Context;

import fr.obbetec.app.activity.DiaporamaActivity;
import fr.obbetec.app.activity.HistoryActivity;
import fr.obbetec.app.activity.HomeActivity;
import fr.obbetec.app.activity.ListActivity;
import fr.obbetec.app.activity.MainActivity;
import fr.obbetec.app.activity.MappingActivity;
import fr.obbetec.app.activity.MenuListActivity;
import fr.obbetec.app.activity.OptionsActivity;
import fr.obbetec.app.activity.PageActivity;
import fr.obbetec.app.activity.TownsActivity;
import fr.obbetec.app.activity.WebPageActivity;
import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.NdbViewObject;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/*
 * Class containing most of the action strings with variations are used
 * in the application
 * 
 */
public class ActionStrings {
	// Actions
	public static final int ACTIVITYRESULT_SETUP = 101;
	public static final int ACTIVITYRESULT_HOME = 102;
	public static final int ACTIVITYRESULT_OPTIONS = 103;
	public static final int ACTIVITYRESULT_HISTORY = 104;
	public static final int ACTIVITYRESULT_DIAPO = 105;
	public static final int ACTIVITYRESULT_WEBPAGE = 111;
	public static final int ACTIVITYRESULT_PAGE = 112;
	public static final int ACTIVITYRESULT_MENU = 121;
	public static final int ACTIVITYRESULT_LIST = 122;
	public static final int ACTIVITYRESULT_POINTSLIST = 123;
	public static final int ACTIVITYRESULT_PROMOLIST = 124;
	public static final int ACTIVITYRESULT_AGENDALIST = 125;
	public static final int ACTIVITYRESULT_AFFINE = 126;
	public static final int ACTIVITYRESULT_TOWNS = 127;
	public static final int ACTIVITYRESULT_CALENDAR = 128;
	public static final int ACTIVITYRESULT_ROUTELIST = 129;
	public static final int ACTIVITYRESULT_MAP = 131;
	
	public static final String CLEARHTMLDIR = "CLEARHTMLDIR";

	public static final String GOTOMAP = "GOTOMAP";
	public static final String OK = "OK";
	public static final String CANCEL = "CANCEL";
	public static final String DIAPOACTION = "DIAPOACTION";
	public static final String DOUPDATE = "DOUPDATE";
	public static final String DOVERSION = "DOVERSION";
	public static final String NOACTION = "NOACTION";
	public static final String REINSTALL = "REINSTALL";
	public static final String PLUS = "PLUS";
	public static final String MINUS = "MINUS";
	public static final String NEXT = "NEXT";
	public static final String PREVIOUS = "PREVIOUS";
	public static final String SEARCH = "SEARCH";
	public static final String RELOAD = "RELOAD";
	public static final String SORT = "SORT";
	public static final String RESET = "RESET";
	public static final String REVERSE = "REVERSE";
	public static final String BACK = "BACK";
	public static final String AFFINE = "AFFINE";
	public static final String CHANGELANG = "CHANGELANG";
	public static final String FAVORITES = "FAVORITES";
	public static final String RADIO_ON = "RADIO_ON";
	public static final String RADIO_OFF = "RADIO_OFF";
	// Menu Actions
	public static final String UPDATE = "$UP";
	public static final String UPDATE_NEWVERSION = "$UP|U[1|";
	public static final String UPDATE_NEWUPDATE = "$UP|U[2|";
	public static final String LIST = "$LT";
	public static final String AGENDA = "$LT|U[A]";
	public static final String PROMO = "$LT|U[P]";
	public static final String TOWNLIST = "$TL";
	public static final String ABOUT = "$AB";
	public static final String PLAN = "$MP";
	public static final String MAP = "$MP|U[|0]";
	public static final String MAPTOLIST = "$ML";
	public static final String LISTTOMAP = "$LM";
	public static final String MNU = "$ME|U[";
	public static final String MENU = "$ME";
	public static final String OPTIONS = "$OP";
	public static final String HISTORY = "$HS";
	public static final String SETTINGS = "$SE";
	public static final String OPTIONSACTION = "$OP|U[]";
	public static final String ACTIONMENU = "$AM";
	public static final String ACTIONMENU_EXT = "$AM|U[EXT]";
	public static final String EXTERN = "$EX";
	public static final String HOME = "$HM";
	// Direct Actions
	public static final String MLT = "$LT|M[";
	public static final String PTU = "$PT|U[";
	public static final String PTO = "$PT|O[";
	public static final String TWN = "$TL|O[";
	public static final String MPO = "$MP|O[";
	public static final String MPU = "$MP|U[";
	public static final String MPX = "$MP|X[";
	public static final String MPZ = "$MP|Z[";
	public static final String MP2 = "$MP|X[MAP]";
	public static final String OFF = "$MP|X[OFF]";
	public static final String LOC = "$MP|X[LOC]";
	public static final String TER = "$MP|X[TER]";
	public static final String MIX = "$MP|X[MIX]";
	public static final String SW0 = "$MP|X[SW0]";
	public static final String SW1 = "$MP|X[SW1]";
	public static final String SW2 = "$MP|X[SW2]";
	public static final String SW3 = "$MP|X[SW3]";
	public static final String HME = "$HM|U[";
	public static final String CWU = "$CW|U[";
	public static final String CMU = "$CM|U[";
	public static final String CTU = "$CT|U[";
	public static final String EXU = "$EX|U[";
	public static final String ABU = "$AB|U[";
	public static final String DPU = "$DP|U[";
	public static final String AGE = "$LT|U[A]D[";
	public static final String PRO = "$LT|U[P]D[";
	public static final String DTE = "$CL|U[";
	public static final String COLORKEY = "$MP|C[";

	public static final String DIRECTIONS = "$DR";
	public static final String PHOTOS = "$PH";
	public static final String TOMAP = "$TM";

	public static final String CONTACTTEL = "$CT";
	public static final String CONTACTMAIL = "$CM";
	public static final String CONTACTWEB = "$CW";
	public static final String DIAPO = "$DP";
	public static final String CALENDAR = "$CL";
	/**
	 * These keys begin with ']', so they come after a closed first segment. reduceComplexAction
	 * keeps only the text up to the first ']', so they are cut off before decomposeSimpleAction
	 * splits the value.
	 */
	public static final String FILEKEY = "]F[";
	public static final String ZOOMKEY = "]Z[";
	public static final String DAYSKEY = "]D[";
	public static final String TODAY = "D[NOW]";
	public static final String SEARCHKEY = "]S[";
	public static final String PROMOKEY = "GGA";
	public static final String AGENDAKEY = "FFA";

	/**
	 * Builds the external link action for the given url.
	 * 
	 * @param n
	 * @return
	 */
	public static String weblink(String n) {
		// intentWeb takes the second '|' separated value of an EXU action as the URI to open.
		return EXU + Lang.str(Lang.AS_WEBLINK_TEXTCOMPONENT) + n + "]";
	}

	/**
	 * Builds the telephone contact action for the given number.
	 * 
	 * @param n
	 * @return
	 */
	public static String tellink(String n) {
		// "tel:" stays in the value so intentTel can pass the decomposed value straight to
		// Uri.parse; "123" gives "$CT|U[tel:123]".
		return CTU + "tel:" + n + "]";
	}

	/**
	 * Builds the mail contact action for the given address.
	 * 
	 * @param n
	 * @return
	 */
	public static String maillink(String n) {
		// The bare address is what intentMail puts into EXTRA_EMAIL.
		return CMU + n + "]";
	}

	public static String convertToMapInItinary(String n) {
		// Swaps shape code 0 (map) for 2 (directions) at every occurrence, not only the first:
		// "$MP|O[12|0]" becomes "$MP|O[12|2]".
		return n.replace("|0]", "|2]");
	}

	/**
	 * Converts the provided map & shape string into a map |0] map string.
	 * 
	 * @param s
	 * @return
	 */
	public static String convertLinkIntoToMap(String s) {
		String returnvalue = null;
		// fiche is null unless s starts with MPO or MPU in exact case, so other actions give null.
		// "$MP|U[42|1]" gives fiche "42" and the result "$MP|U[42|0]"; the old shape code and any
		// later segments are dropped.
		String fiche = decomposeFicheFromAction(s);
		if (Strings.stringOk(s) && Strings.stringOk(fiche)) {
			if (s.length() > 6) {
				if (s.substring(0, 6).equalsIgnoreCase(MPO))
					returnvalue = MPO + fiche + "|0]";
				else if (s.substring(0, 6).equalsIgnoreCase(MPU))
					returnvalue = MPU + fiche + "|0]";
			}
		}
		return returnvalue;
	}

	/**
	 * Retrieves the identifier of the parameter menu from the menu tag. Assumes
	 * that the menu tag is in the form $ME|U[3].
	 * 
	 * @param s
	 * @return
	 */
	public static String menuGroupCode(String s) {
		String menuGroupCode = null;
		if (Strings.stringOk(s)) {
			// Only the first ']'-closed segment counts. MNU is 6 characters, so at least 8 are
			// needed, as in "$ME|U[3]". A code longer than one character, such as "$ME|U[12]",
			// gives null.
			s = ActionStrings.reduceComplexAction(s);
			if (s.length() > MNU.length() + 1) {
				s = s.replace(MNU, "");
				s = s.replace("]", "");
				if (s.length() == 1) {
					menuGroupCode = s;
				}
			}
		}
		return menuGroupCode;
	}

	/**
	 * Decides based on the number of actions whether to activate the so-called
	 * "Action Menu" which allows as its name indicates the performance of more
	 * than one action.
	 * 
	 * @param actionCount
	 *            number of actions to filter &| link to
	 * @return true if the action menu is to be activated, false otherwise
	 */
	public static boolean activateActionMenu(int actionCount) {
		boolean returnvalue = false;
		// Zero or negative counts leave the menu off.
		if (actionCount > 0)
			returnvalue = true;
		return returnvalue;
	}

	/**
	 * Decides based on initial string whether the action menu is to be
	 * activated which allows as its name indicates the performance of more than
	 * one action.
	 * 
	 * @param s
	 *            the action string
	 * @return true if the action menu is to be activated, false otherwise
	 */
	@SuppressLint("DefaultLocale")
	public static boolean actionMenu(String s) {
		// Matches anywhere in s, ignoring case; s must not be null.
		return (s.toUpperCase().contains(ACTIONMENU.toUpperCase()));
	}

	/**
	 * Checks whether the action string contains a map switch action ($MP|X[).
	 * 
	 * @param s
	 *            the action string
	 * @return true if the action is a map action, false otherwise
	 */
	@SuppressLint("DefaultLocale")
	public static boolean mapAction(String s) {
		// Also true for every X[...] constant such as OFF or SW0, since they all start with MPX.
		return (s.toUpperCase().contains(MPX.toUpperCase()));
	}

	/**
	 * Completes a $DR or $TM action with the related map action, setting its
	 * shape code to 2 (directions) or 0 (map).
	 * 
	 * @param currentAction
	 * @param origAction
	 * @return
	 */
	public static String actionComplete(String currentAction, String origAction) {
		String returnvalue = currentAction;
		// Only the exact three-character codes $DR and $TM are rewritten; anything else is
		// returned as is. A non-empty origAction replaces currentAction even when it is not a map
		// action, and it must then be at least 6 characters long for substring(0, 6).
		if (currentAction.length() == 3) {
			if (currentAction.equals(ActionStrings.DIRECTIONS)) {
				if (origAction.length() > 0) {
					returnvalue = origAction;
					if (returnvalue.substring(0, 6).equalsIgnoreCase(
							ActionStrings.MPO)) {
						// Decompose then compose keeps only the leading value and sets the new
						// shape code: "$MP|O[12|0]" becomes "$MP|O[12|2]".
						returnvalue = decomposeSimpleAction(ActionStrings.MPO,
								returnvalue);
						returnvalue = composeSimpleAction(ActionStrings.MPO,
								returnvalue, 2);
					}
					// Runs on the rewritten value, which still starts with MPO after the first
					// branch, so at most one branch changes it.
					if (returnvalue.substring(0, 6).equalsIgnoreCase(
							ActionStrings.MPU)) {
						returnvalue = decomposeSimpleAction(ActionStrings.MPU,
								returnvalue);
						returnvalue = composeSimpleAction(ActionStrings.MPU,
								returnvalue, 2);
					}
				}
			} else if (currentAction.equals(ActionStrings.TOMAP)) {
				if (origAction.length() > 0) {
					returnvalue = origAction;
					if (returnvalue.substring(0, 6).equalsIgnoreCase(
							ActionStrings.MPO)) {
						returnvalue = decomposeSimpleAction(ActionStrings.MPO,
								returnvalue);
						returnvalue = composeSimpleAction(ActionStrings.MPO,
								returnvalue, 0);
					}
					if (returnvalue.substring(0, 6).equalsIgnoreCase(
							ActionStrings.MPU)) {
						returnvalue = decomposeSimpleAction(ActionStrings.MPU,
								returnvalue);
						returnvalue = composeSimpleAction(ActionStrings.MPU,
								returnvalue, 0);
					}
				}
			}
		}
		return returnvalue;
	}

	/**
	 * Composes a simple action with the following elements :
	 * <ul>
	 * <li>Identifier
	 * <li>Action value
	 * <li>The segment/shape code (optional, appended when not negative)
	 * </ul>
	 * 
	 * @param i
	 *            string identifier
	 * @param s
	 *            action value
	 * @param v
	 *            shape code
	 * @return the composed action, or s unchanged if it is empty
	 */
	public static String composeSimpleAction(String i, String s, int v) {
		// An empty value is returned untouched, without the identifier. A negative v omits the
		// shape code: (MPO, "12", 2) gives "$MP|O[12|2]" and (MPO, "12", -1) gives "$MP|O[12]".
		String returnvalue = s;
		if (s.length() > 0) {
			StringBuilder string = new StringBuilder();
			string.append(i);
			string.append(s);
			if (v > -1) {
				string.append("|");
				string.append(v);
			}
			string.append("]");
			returnvalue = string.toString();
		}
		return returnvalue;
	}

	/**
	 * Analyzes the action string to check whether the action is classified in
	 * the category MPO (referential) or MPU (detail).
	 * 
	 * @param s
	 * @return 0 : MPU, 1 : MPO, -1 : neither
	 */
	public static int isIdentifiedDbOrNdbAction(String s) {
		// The prefix match is exact-case. Both prefixes are 6 characters, so a bare prefix with
		// nothing after it gives -1.
		int returnvalue = -1;
		if (Strings.stringOk(s)) {
			if (s.length() > 6) {
				String s1 = s.substring(0, 6);
				if (s1.equals(MPO))
					returnvalue = 1;
				if (s1.equals(MPU))
					returnvalue = 0;
			}
		}
		return returnvalue;
	}

	/**
	 * Returns the leading value of an MPO or MPU action, null for other
	 * actions.
	 * 
	 * @param s
	 * @return
	 */
	public static String decomposeFicheFromAction(String s) {
		String returnvalue = null;
		if (Strings.stringOk(s)) {
			String id = null;
			if (s.length() > 6) {
				String s1 = s.substring(0, 6);
				if (s1.equals(MPO))
					id = s1;
				if (s1.equals(MPU))
					id = s1;
			}
			if (Strings.stringOk(id))
				returnvalue = decomposeSimpleAction(id, s);
		}
		return returnvalue;
	}

	/**
	 * Returns the first '|' separated value of the action once the identifier
	 * is removed.
	 * 
	 * @param i
	 * @param complexaction
	 * @return
	 */
	public static String decomposeSimpleAction(String i, String complexaction) {
		boolean segment = false;
		return decomposeSimpleAction(i, complexaction, segment);
	}

	/**
	 * Returns the first '|' separated value of the action once the identifier
	 * is removed, or the second one when segment is set.
	 * 
	 * @param i
	 * @param s
	 * @param segment
	 * @return
	 */
	public static String decomposeSimpleAction(String i, String s, boolean segment) {
		String returnvalue = null;
		if (Strings.stringOk(s)) {
			// Only the first ']'-closed segment is read. i is removed wherever it occurs, in exact
			// case, and every ']' is dropped. "$MP|O[12|0]" becomes "12|0", giving "12", or "0"
			// when segment is set.
			s = reduceComplexAction(s);
			s = s.replace(i, "");
			s = s.replace("]", "");
			if (s.length() > 0) {
				StringTokenizer out = new StringTokenizer(s, "|");
				returnvalue = out.nextToken().trim();
				if (segment) {
					// When segment is set, a value without a second '|' token makes nextToken
					// throw NoSuchElementException.
					returnvalue = out.nextToken().trim();
				}
			}
		}
		return returnvalue;
	}

	/**
	 * Returns for the complex string only the first element detected as long as
	 * elements are separated by ']'.
	 * 
	 * @param s
	 * @return
	 */
	public static String reduceComplexAction(String s) {
		String returnvalue = s;
		if (Strings.stringOk(s)) {
			// The ']' is added back, so a reduced action always ends with ']'.
			String[] components = Strings.split(s, "]");
			returnvalue = components[0] + "]";
		}
		return returnvalue;
	}

	/**
	 * Counter method to action mapping to get the action back from its tag id,
	 * just a reverse across the list of actions.
	 * 
	 * @param tagid
	 * @param actions
	 * @return
	 */
	public static String fromInt(int tagid, List<KeyValObject> actions) {
		String returnvalue = null;
		// The first matching key wins, so entries that actionmapping appends later for the same id
		// are never returned. Gives null when no key matches.
		for (KeyValObject item : actions) {
			if (item.key == tagid) {
				returnvalue = item.val;
				break;
			}
		}
		return returnvalue;
	}

	/**
	 * Set up of a action list in relation with the defined views and overall
	 * tags in events. The list is used to trigger actions on a click & go
	 * pattern where the click detects the view id and depending on the set up
	 * list triggers the appropriate action.
	 * 
	 * @param o
	 * @param ids
	 * @param ctns
	 * @return the action list with (s) contents in terms of [ResId]-[Action]
	 *         &| [ResId]-[StringTag]
	 */
	public static List<KeyValObject> actionmapping(List<KeyValObject> o,
			int[] ids, String[] ctns) {
		if (o == null)
			o = new ArrayList<KeyValObject>();
		// ids and ctns are parallel arrays. ctns must be at least as long as ids, and its extra
		// entries are ignored. Items are appended without removing older ones for the same id.
		for (int i = 0, len = ids.length; i < len; i++) {
			KeyValObject item = new KeyValObject(ids[i], ctns[i]);
			o.add(item);
		}
		return o;
	}

	/**
	 * Set up of a action list in relation with the defined views and overall
	 * tags in events. The list is used to trigger actions on a click & go
	 * pattern where the click detects the view id and depending on the set up
	 * list triggers the appropriate action.
	 * 
	 * @param o
	 * @param lines
	 * @return the action list with contents in terms of [TagId]-[Action]
	 */
	public static List<KeyValObject> actionmapping(List<KeyValObject> o,
			List<NdbViewObject> lines) {
		if (o == null)
			o = new ArrayList<KeyValObject>();
		// A null lines adds nothing, but o is still created if it was null.
		if (lines != null) {
			for (NdbViewObject line : lines) {
				KeyValObject item = new KeyValObject(line.getTagId(), line.action);
				o.add(item);
			}
		}
		return o;
	}

	/**
	 * Set up of a action list in relation with the defined views and overall
	 * tags in events. The list is used to trigger actions on a click & go
	 * pattern where the click detects the view id and depending on the set up
	 * list triggers the appropriate action.
	 * 
	 * @param o
	 * @param id
	 * @param ctn
	 * @return the action list with (s) contents in terms of [ResId]-[Action]
	 *         &| [ResId]-[StringTag]
	 */
	public static List<KeyValObject> actionmapping(List<KeyValObject> o, int id,
			String ctn) {
		if (o == null)
			o = new ArrayList<KeyValObject>();
		// Non-positive ids and strings rejected by Strings.stringOk are skipped silently.
		if (id > 0 && Strings.stringOk(ctn)) {
			KeyValObject item = new KeyValObject(id, ctn);
			o.add(item);
		}
		return o;
	}

	/**
	 * Checks for a $DR directions action.
	 * 
	 * @param s
	 * @return
	 */
	public static boolean processDirections(String s) {
		return processPageMenuBar(s, DIRECTIONS);
	}

	/**
	 * Checks for a $PH photos action.
	 * 
	 * @param s
	 * @return
	 */
	public static boolean processPhotos(String s) {
		return processPageMenuBar(s, PHOTOS);
	}

	/**
	 * Checks for a $TM tomap action.
	 * 
	 * @param s
	 * @return
	 */
	public static boolean processToMap(String s) {
		return processPageMenuBar(s, TOMAP);
	}

	/**
	 * This routine is specific to the processing of actions below the page
	 * menubar
	 * 
	 * @param s
	 * @param check
	 * @return
	 */
	public static boolean processPageMenuBar(String s, String check) {
		boolean returnvalue = false;
		// The match ignores case and checks only the first three characters, so "$DR" alone and
		// "$DR|U[5]" both match; shorter strings never do.
		if (s.length() > 2) {
			if (s.substring(0, 3).equalsIgnoreCase(check))
				returnvalue = true;
		}
		return returnvalue;
	}

	/**
	 * Returns the activity class to open for the action, map or page first.
	 * 
	 * @param s
	 * @return
	 */
	public static Class<?> activityToOpen(String s) {
		// actionStringIdtoClass has no entry for $MP, so map and detail actions are resolved only
		// by toOpenMapOrPage.
		Class<?> action = ActionStrings.toOpenMapOrPage(s);
		if (action == null) {
			action = ActionStrings.actionStringIdtoClass(s);
		}
		return action;
	}

	/**
	 * Function returns the detail activity class to be started depending on the
	 * category of detail the user is interested in.
	 * 
	 * @param s
	 * @return
	 */
	public static Class<?> toOpenMapOrPage(String s) {
		Class<?> returnvalue = null;
		if (Strings.stringOk(s)) {
			// This is the MAP value, handled apart because its leading value is empty. Decomposing
			// it leaves "|0", whose only token is "0", so asking for a second token would throw.
			if (s.equalsIgnoreCase("$MP|U[|0]")) {
				returnvalue = MappingActivity.class;
			} else if (s.length() > 6) {
				String id = null;
				if (s.substring(0, 6).equalsIgnoreCase(ActionStrings.MPU)) {
					id = ActionStrings.MPU;
				} else if (s.substring(0, 6)
						.equalsIgnoreCase(ActionStrings.MPO)) {
					id = ActionStrings.MPO;
				}
				if (Strings.stringOk(id)) {
					// The shape code must be present and numeric, or NoSuchElementException or
					// NumberFormatException is thrown. Code 1 opens PageActivity and any other
					// code opens the map: "$MP|O[12|1]" opens a page, "$MP|O[12|2]" the map.
					String s1 = decomposeSimpleAction(id, s, true);
					int i = Integer.parseInt(s1);
					if (i == 1) {
						returnvalue = PageActivity.class;
					} else {
						returnvalue = MappingActivity.class;
					}
				}
			}
		}
		return returnvalue;
	}

	/**
	 * Method to check the string s against the constants to return the activity
	 * class that corresponds best to the requested action.
	 * 
	 * @param s
	 * @return
	 */
	public static Class<?> actionStringIdtoClass(String s) {
		Class<?> returnvalue = null;
		// At least one character must follow the three-character code, so a bare "$HM" gives null.
		// The codes are all distinct, so at most one test matches and their order does not matter.
		// MAPTOLIST opens the list and LISTTOMAP the map.
		if (Strings.stringOk(s) && s.length() > 3) {
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.CONTACTWEB)) {
				returnvalue = WebPageActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.EXTERN)) {
				returnvalue = WebPageActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.HOME)) {
				returnvalue = HomeActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.ABOUT)) {
				returnvalue = PageActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.UPDATE)) {
				returnvalue = MainActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.DIAPO)) {
				returnvalue = DiaporamaActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.MAPTOLIST)) {
				returnvalue = ListActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.LISTTOMAP)) {
				returnvalue = MappingActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.LIST)) {
				returnvalue = ListActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.TOWNLIST)) {
				returnvalue = TownsActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.MENU)) {
				returnvalue = MenuListActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.HISTORY)) {
				returnvalue = HistoryActivity.class;
			}
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.OPTIONS)) {
				returnvalue = OptionsActivity.class;
			}
		}
		return returnvalue;
	}

	/**
	 * Decides whether the current action string contains a directions action,
	 * that is an MPO or MPU action with shape code 2.
	 * 
	 * @param result
	 * @return
	 */
	public static boolean containsDirections(String result) {
		boolean returnvalue = false;
		if (Strings.stringOk(result)) {
			result = reduceComplexAction(result);
			// Shape code 2 marks directions. It is compared as text, so "02" does not count.
			if (result.length() > 6 && !result.equalsIgnoreCase(MAP)) {
				if (result.substring(0, 6).equalsIgnoreCase(ActionStrings.MPO)) {
					String val = decomposeSimpleAction(ActionStrings.MPO,
							result, true);
					if (val.equals("2"))
						returnvalue = true;
				} else if (result.substring(0, 6).equalsIgnoreCase(
						ActionStrings.MPU)) {
					String val = decomposeSimpleAction(ActionStrings.MPU,
							result, true);
					if (val.equals("2"))
						returnvalue = true;
				}
			}
		}
		return returnvalue;
	}

	/**
	 * Check for various actions related to communication lines sent by the
	 * application that may require distinct processing.
	 * 
	 * @param s
	 * @param context
	 */
	public static boolean contactActions(String s, Context context) {
		boolean contact = false;
		// Something must follow the code. true means the action was recognised as tel or mail,
		// even when intentTel starts nothing because the device cannot call.
		if (s.length() > 3) {
			if (s.substring(0, 3).equalsIgnoreCase(ActionStrings.CONTACTTEL)) {
				contact = true;
				IntentActions.intentTel(ActionStrings.CTU, s, context);
			} else if (s.substring(0, 3).equalsIgnoreCase(
					ActionStrings.CONTACTMAIL)) {
				contact = true;
				IntentActions.intentMail(ActionStrings.CMU, s, context);
			}
		}
		return contact;
	}

	/**
	 * Retrieves the color string that is in the following syntax
	 * <ul>
	 * <li>$MP|C[X] where X is a single character known to the color
	 * definition.
	 * </ul>
	 * 
	 * @param s
	 * @return
	 */
	public static String colorAction(String s) {
		String returnvalue = null;
		if (containsColor(s)) {
			int len = COLORKEY.length();
			// containsColor guarantees a character at index len; "$MP|C[R]" gives "R".
			returnvalue = s.substring(len, len + 1);
		}
		return returnvalue;
	}

	/**
	 * Determines whether the action string is a color action with a known
	 * color.
	 * 
	 * @param s
	 * @return
	 */
	public static boolean containsColor(String s) {
		boolean returnvalue = false;
		int len = COLORKEY.length();
		if (Strings.stringOk(s) && s.length() > len) {
			String key = s.substring(0, len);
			if (key.equalsIgnoreCase(COLORKEY)) {
				// Only the single character after COLORKEY is checked, and a -1 from
				// MobApp.colors.getColor counts as an unknown color.
				if (MobApp.colors.getColor(s.substring(len, len + 1)) != -1)
					returnvalue = true;
			}
		}
		return returnvalue;
	}

}
