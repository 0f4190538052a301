package fr.obbetec.mod.actionstrings;

import fr.obbetec.helper.routines.Strings;

/********************************************************************************************************************************************************************
 *
 *                                                                              Java class ListActions
 *                                                                              ======================
 *
 * 		Description : retrieve and parse predifined action codes
 *
 ********************************************************************************************************************************************************************/

public class ListActions {

	/**
	 * retrieve and check if action is for the agenda
	 *
	 * @param action JSON action code
	 * @return boolean
	 */
	public static boolean isAgenda(String action) {
		// Null or empty input is never agenda. Codes are matched anywhere in the string, not only
		// as a prefix.
		boolean isAgenda = false;
		if (Strings.stringOk(action)) {
			if (action.contains("$LT|U[A]")) {
				isAgenda = true;
			} else if (action.contains("$LT|M[")) {
				// "FFA" is searched in the whole action, not only inside the bracket after
				// "$LT|M[".
				if (action.contains("FFA")) {
					isAgenda = true;
				}
			}
		}
		return isAgenda;
	}

	/**
	 * retrieve and check if action is for promos
	 *
	 * @param action JSON action code
	 * @return boolean
	 */
	public static boolean isPromo(String action) {
		// Same rules as isAgenda. Null or empty input gives false, and codes are matched anywhere
		// in the string.
		boolean isPromo = false;
		if (Strings.stringOk(action)) {
			if (action.contains("$LT|U[P]")) {
				isPromo = true;
			} else if (action.contains("$LT|M[")) {
				// "GGA" is searched in the whole action, not only inside the bracket that follows
				// "$LT|M[".
				if (action.contains("GGA")) {
					isPromo = true;
				}
			}
		}
		return isPromo;
	}
}
