/*
 * Scales list row heights and font size by MobApp.getRatio(); MENU and TOWN rows use 64 instead of
 * 72.
 */
package fr.obbetec.view.layout;

import fr.obbetec.app.routines.MobApp;

public class ListAdapterHelpers {

	private static int UNIT = 72;
	private static int SIMPLEUNIT = 64;
	private static int FONTSIZE = 54;

	// TYPE
	public static int LIST = 1;
	public static int MENU = 2;
	public static int TOWN = 3;

	public static float unit(final int element) {
		float out = UNIT * MobApp.getRatio();
		if (element == MENU || element == TOWN) out = SIMPLEUNIT * MobApp.getRatio();
		return out;
	}

	public static float fontSize() {
		float out = FONTSIZE * MobApp.getRatio();
		// Above ratio 0.9 the size becomes 54*(9r-2)/9, so r = 1 gives 42.
		if (MobApp.getRatio() > 0.9f) out = FONTSIZE * ((9 * MobApp.getRatio() - 2) / 9);
		return out;
	}

}
