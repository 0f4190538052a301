package fr.obbetec.mod.actionstrings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.obbetec.app.routines.MobApp;

/**
 * The <code>IntentActions</code> Class. Contains intent utility methods to
 * invoke the right activity with the right parameters
 * 
 * 
 */
public class IntentActions {
	// Constants for the definition of specific parent behaviors
	public static final int PARENT_HOME = 0;
	public static final int PARENT_MAP = 1;
	public static final int PARENT_MENU = 2;
	public static final int PARENT_LIST = 3;
	public static final int PARENT_PAGE = 4;

	/**
	 * @param resultcode
	 * @return true if resultcode is the Activity result is RESULT_OK, false for
	 *         other
	 */
	public static boolean resultCode(int resultcode) {
		boolean returnvalue = false;
		if (resultcode == Activity.RESULT_OK)
			returnvalue = true;
		return returnvalue;
	}

	/**
	 * can be used to define the parent tag for the second run or invocation of
	 * the activity to which control is to be returned.
	 * 
	 * @param parent
	 *            the parent name
	 * @return the value of constant related with the parent param, -1 if
	 *         unknown
	 */
	public static int idForParent(String parent) {
		int returnvalue = -1;
		// parent must not be null, and matching is exact and case-sensitive. AGENDA and PROMO
		// share PARENT_LIST. The default parent set by openActivity, ctn.getClass().toString(),
		// reads like "class fr.obbetec.app.activity.HomeActivity" and so maps to -1.
		if (parent.equals("HOME"))
			returnvalue = PARENT_HOME;
		else if (parent.equals("MAP"))
			returnvalue = PARENT_MAP;
		else if (parent.equals("MENULIST"))
			returnvalue = PARENT_MENU;
		else if (parent.equals("LIST"))
			returnvalue = PARENT_LIST;
		else if (parent.equals("AGENDA"))
			returnvalue = PARENT_LIST;
		else if (parent.equals("PROMO"))
			returnvalue = PARENT_LIST;
		else if (parent.equals("PAGE"))
			returnvalue = PARENT_PAGE;
		return returnvalue;
	}

	/**
	 * Examines whether the url is a phone (tel:, callto:) or mail (mailto:)
	 * contact link.
	 * 
	 * @param url
	 * @return
	 */
	public static boolean webContact(String url) {
		boolean returnvalue = false;
		// The scheme alone, such as "tel:", is not enough: at least one character must follow it.
		// Prefixes are compared ignoring case.
		if (url.length() > 4) {
			if (url.substring(0, 4).equalsIgnoreCase("tel:"))
				returnvalue = true;
		}
		if (!returnvalue) {
			if (url.length() > 7) {
				if (url.substring(0, 7).equalsIgnoreCase("callto:"))
					returnvalue = true;
				else if (url.substring(0, 7).equalsIgnoreCase("mailto:"))
					returnvalue = true;
			}
		}
		return returnvalue;
	}

	/**
	 * returns the mail action string corresponding to a mailto: url passed as
	 * a parameter, null otherwise.
	 * 
	 * @param url
	 * @return
	 */
	public static String webContactMail(String url) {
		String returnvalue = null;
		if (url.length() > 7) {
			if (url.substring(0, 7).equalsIgnoreCase("mailto:")) {
				// Everything after "mailto:" is kept, so "mailto:X" gives "$CM|U[X]".
				url = url.substring(7, url.length());
				returnvalue = ActionStrings.CMU + url + "]";
			}
		}
		return returnvalue;
	}

	/**
	 * returns the tel action string corresponding to a tel: or callto: url
	 * passed as a parameter, null otherwise.
	 * 
	 * @param url
	 * @return
	 */
	public static String webContactTel(String url) {
		String returnvalue = null;
		if (url.length() > 4) {
			// "tel:" is tested first, and "callto:" only when the url is longer than 7 characters.
			if (url.substring(0, 4).equalsIgnoreCase("tel:")) {
				url = url.substring(4, url.length());
				returnvalue = url;
			} else if (url.length() > 7) {
				if (url.substring(0, 7).equalsIgnoreCase("callto:")) {
					url = url.substring(7, url.length());
					returnvalue = url;
				}
			}
		}
		if (returnvalue != null) {
			returnvalue = ActionStrings.CTU + "tel://" + returnvalue + "]";
		}
		return returnvalue;
	}

	/**
	 * Default to the other method that requires a parent to be set. The
	 * parent is the class name of the context.
	 * 
	 * @param o
	 * @param action
	 * @param ctn
	 * @return
	 */
	public static Intent openActivityForResult(Class<?> o, String action,
			Context ctn) {
		// Class.toString puts "class " before the full class name. This only builds the intent;
		// starting it is left to the caller.
		String parent = ctn.getClass().toString();
		return openActivityForResult(o, action, parent, ctn);
	}

	/**
	 * Builds the intent to switch to another activity with the action and
	 * parent extras.
	 * 
	 * @param o
	 *            the Activity
	 * @param action
	 *            the action string
	 * @param parent
	 *            the parent value
	 * @param ctn
	 *            the application context
	 * @return
	 */
	public static Intent openActivityForResult(Class<?> o, String action,
			String parent, Context ctn) {
		Intent returnintent = new Intent(ctn, o);
		// The action and parent travel as the "ACTION" and "PARENT" string extras.
		returnintent.putExtra("ACTION", action);
		returnintent.putExtra("PARENT", parent);
		return returnintent;
	}

	/**
	 * Default to the other method that requires a parent to be set. The
	 * parent is the class name of the context.
	 * 
	 * @param o
	 * @param action
	 * @param ctn
	 */
	public static void openActivity(Class<?> o, String action, Context ctn) {
		String parent = ctn.getClass().toString();
		openActivity(o, action, parent, ctn);
	}

	/**
	 * Switches to another activity with the action and parent extras.
	 * 
	 * @param o
	 *            the Activity
	 * @param action
	 *            the action string
	 * @param parent
	 *            the parent value
	 * @param ctn
	 *            the application context
	 */
	public static void openActivity(Class<?> o, String action, String parent,
			Context ctn) {
		Intent intent = new Intent(ctn, o);
		intent.putExtra("ACTION", action);
		intent.putExtra("PARENT", parent);
		ctn.startActivity(intent);
	}

	/**
	 * Opens the activity, bringing an existing instance to the front, with the
	 * action extra.
	 * 
	 * @param o
	 * @param action
	 * @param ctn
	 */
	public static void openTopLevelActivity(Class<?> o, String action,
			Context ctn) {
		Intent intent = new Intent(ctn, o);
		// REORDER_TO_FRONT brings a running instance to the front instead of stacking a new one.
		// No PARENT extra is set.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("ACTION", action);
		ctn.startActivity(intent);
	}

	/**
	 * Opens the market application on the details page of this application.
	 */
	public static void openMarketIntent(Context ctn) {
		boolean flag = false;
		openMarketIntent(ctn, flag);
	}

	/**
	 * Opens the market application on the details page of this application.
	 * The flag selects the intent flags used; a null context falls back to the
	 * application context.
	 */
	public static void openMarketIntent(Context ctn, boolean flag) {
		if (ctn == null)
			ctn = MobApp.getContext();
		String packageName = ctn.getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + packageName));
		// true clears the activities above the target. false keeps the market page out of the
		// history and clears it when the task is reset.
		if (flag) {
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		}
		if (!(ctn instanceof Activity))
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctn.startActivity(marketIntent);
	}

	/**
	 * Triggers the intent to dial if the tel string exposed in the action has
	 * the right prefix.
	 * 
	 * @param id
	 * @param action
	 * @param ctn
	 */
	public static void intentTel(String id, String action, Context ctn) {
		// action must be longer than id and start with it, ignoring case. ACTION_CALL places the
		// call directly, and nothing happens unless MobApp.deviceCanCall() is true. NEW_TASK lets
		// a non-activity context start it. "$CT|U[tel:123]" dials "tel:123".
		if (action.length() > id.length()) {
			if (action.substring(0, id.length()).equalsIgnoreCase(id)) {
				if (MobApp.deviceCanCall()) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(ActionStrings.decomposeSimpleAction(id, action)));
					ctn.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Triggers the intent to open the mail system..
	 * 
	 * @param id
	 * @param action
	 * @param ctn
	 */
	public static void intentMail(String id, String action, Context ctn) {
		if (action.length() > id.length()) {
			if (action.substring(0, id.length()).equalsIgnoreCase(id)) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				// The address is the first '|' separated value after id.
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { ActionStrings.decomposeSimpleAction(id,action) });
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctn.startActivity(Intent.createChooser(intent, "Send mail.."));
			}
		}
	}

	/**
	 * Triggers an intent with the view type to beam the string as is to the
	 * application registered for the url scheme.
	 * 
	 * @param id
	 * @param action
	 * @param ctn
	 */
	public static void intentWeb(String id, String action, Context ctn) {
		if (action.length() > id.length()) {
			if (action.substring(0, id.length()).equalsIgnoreCase(id)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The URI is the second '|' separated value, so action must contain a '|' after
				// id, or nextToken throws.
				intent.setData(Uri.parse(ActionStrings.decomposeSimpleAction(id, action, true)));
				ctn.startActivity(intent);
			}
		}
	}

}
