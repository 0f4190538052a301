/*
 * Holds one named color parsed from a "#RRGGBB" or "#AARRGGBB" string, keeping the opaque color,
 * an alpha value and, when alpha is above 0, a combined ARGB int. Alpha must be set before
 * setColor, because setColor builds the ARGB value from the current alpha. Static helpers turn
 * two-character hex strings into alpha values, and the string constants name color roles used as
 * uid keys.
 */
package fr.obbetec.colors;

import android.graphics.Color;

import fr.obbetec.helper.routines.Strings;

public class HexColor {

	/**
	 * Indexed by digit value, so HEX[i] is the character for i; it is used both to build and to
	 * parse hex digits.
	 */
	public static final String[] HEX = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };
	public String uid;
	public String colorRef;
	/**
	 * Ranges from 0 to 255, where 255 means opaque; argbColor returns the combined value only
	 * below 255.
	 */
	public int alpha;
	public int color;
	public int argb;

	public HexColor() {
		alpha = 255;
	}
	
	public HexColor(String lib, String hexcolor) {
		uid = lib;
		alpha = 255;
		setColor(hexcolor);
	}

	public HexColor(String hexcolor) {
		uid = hexcolor;
		alpha = 255;
		// "0" is read as fully transparent, with alpha and color both 0 and setColor never called.
		if (Strings.stringOk(hexcolor) && hexcolor.equals("0")) {
			alpha = 0;
			color = 0;
		} else if (Strings.stringOk(hexcolor)) {
			// A 9-character string is read as #AARRGGBB. For example "#80FF0000" gives alpha 128
			// and color "#FF0000".
			if (hexcolor.length() == 9) {
				alpha = alfaHexToInt(hexcolor.substring(1, 3));
				hexcolor = "#" + hexcolor.substring(3);
			}
			setColor(hexcolor);
		}
	}

	public HexColor(String code, String lib, String alpha) {
		uid = lib;
		// setAlpha runs first so that setColor builds argb from this alpha rather than the
		// default.
		if (setAlpha(alpha)) {
			setColor(code);
		}
	}

	public boolean setAlpha(String number) {
		boolean result = true;
		// Throws NumberFormatException on non-numeric input; the value is stored without range
		// checking.
		int nvalue = Integer.parseInt(number);
		alpha = nvalue;
		return result;
	}

	public void setColor(String code) {
		colorRef = code;
		// Color.parseColor throws IllegalArgumentException on an unknown color string.
		color = Color.parseColor(code);
		argb = incorporatedAlphaColor();
	}

	/**
	 * Opaque colors return the plain parsed color; translucent ones return the value with alpha
	 * folded in.
	 */
	public int argbColor() {
		int result = color;
		if (alpha < 255)
			result = argb;
		return result;
	}

	/**
	 * Rebuilds the hex string with alpha in front. Example: alpha 200 gives 200/16 = 12, "C", and
	 * 200 - 192 = 8, "8", so "#C8" plus the RGB digits. An alpha of 0, or one outside 1-255,
	 * returns 0.
	 */
	private int incorporatedAlphaColor() {
		int result = 0;
		if (alpha >= 1 && alpha < 256) {
			// Integer division has already truncated here, so Math.ceil does not change the
			// result.
			int micro = (int) Math.ceil(alpha / 16);
			String alfa = "#" + HEX[micro];
			int nmicro = alpha - (micro * 16);
			alfa += HEX[nmicro];
			alfa += colorRef.substring(1);
			if (Strings.stringOk(alfa, 8))
				result = Color.parseColor(alfa);
		}
		return result;
	}

	/**
	 * "FF", null or any string not exactly two characters long returns 255, and "00" returns 0.
	 * Otherwise the result is high digit times 16 plus low digit. Example: "80" gives 8*16 + 0 =
	 * 128.
	 */
	public static int alfaHexToInt(String code) {
		int result = 255;
		if (Strings.stringOk(code, 1) && !code.equals("FF") && code.length() == 2) {
			if (code.equals("00")) {
				result = 0;
			} else {
				int decem = intForLetter(code) * 16;
				code = code.substring(1);
				int value = intForLetter(code);
				decem += value;
				result = decem;
			}
		}
		return result;
	}

	/**
	 * Reads only the first character, compared case-insensitively; a character that is not a hex
	 * digit, or an empty input, gives 0.
	 */
	public static int intForLetter(String name) {
		int result = 0;
		if (Strings.stringOk(name)) {
			name = name.substring(0, 1);
			int i = 0;
			int upto = HEX.length;
			for (i = 0; i < upto; i++) {
				if (HEX[i].equalsIgnoreCase(name)) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	// Headings //
	public static final String HEADER = "header";
	public static final String FOOTER = "footer";
	public static final String INFORMTEXT = "informtext";
	public static final String INFORMBASE = "informbase";
	public static final String INFORMWAITING = "informwaiting";
	public static final String INFORMWAITINGBASE = "informwaitingbase";
	public static final String HOMETEXT = "hometext";
	public static final String HOMETEXTSELECTED = "hometextselected";
	public static final String HOMETEXTACTIVE = "hometextactive";
	public static final String HOMETEXTBASE = "hometextbase";
	public static final String HOMETEXTBASESELECTED = "hometextbaseselected";
	public static final String HOMETEXTBASEACTIVE = "hometextbaseactive";
	public static final String MAPSWITCHTEXT = "mapswitchtext";
	public static final String MAPSWITCHTEXTSELECTED = "mapswitchtextselected";
	public static final String MAPSWITCHTEXTACTIVE = "mapswitchtextactive";
	public static final String MAPSWITCHTEXTBASE = "mapswitchtextbase";
	public static final String MAPSWITCHTEXTBASESELECTED = "mapswitchtextbaseselected";
	public static final String MAPSWITCHTEXTBASEACTIVE = "mapswitchtextbaseactive";

	// Colors //
	public static final String BLACK = "black";
	public static final String WHITE = "white";
	public static final String DARKGRAY = "darkgray";
	public static final String GRAY = "gray";
	public static final String PINK = "pink";

	// Screen //
	public static final String SCREENBACKGROUND = "screenbackground";
	public static final String SCREENBACKGROUNDSELECTED = "screenbackgroundselected";
	public static final String DIAPOBACKGROUND = "diapobackground";
	public static final String DIAPOTEXT = "diapotext";
	public static final String SEMITRANSPARENT = "semitransparent";
	public static final String TRANSPARENT = "transparent";

	// Text //
	public static final String TEXT = "text";
	public static final String TEXTSELECTED = "textselected";
	public static final String TEXTACTIVE = "textactive";
	public static final String TEXTBASE = "textbase";
	public static final String TEXTBASESELECTED = "textbaseselected";
	public static final String TEXTBASEACTIVE = "textbaseactive";
	public static final String SECTIONBACKGROUND = "sectionbackground";
	public static final String SECTIONTEXT = "sectiontext";
	public static final String NEUTRAL = "neutral";

	// Menubar //
	public static final String MENUBAR = "menubar";
	public static final String MENUBARSELECTED = "menubarselected";
	public static final String MENUBARACTIVE = "menubaractive";
	public static final String MENUBARBACKGROUND = "menubarbackground";
	public static final String MENUBARBASE = "menubarbase";
	public static final String MENUBARBASESELECTED = "menubarbaseselected";
	public static final String MENUBARBASEACTIVE = "menubarbaseactive";

	// ActionBar //
	public static final String ACTIONBAR = "actionbar";
	public static final String ACTIONBARSELECTED = "actionbarselected";
	public static final String ACTIONBARACTIVE = "actionbaractive";
	public static final String ACTIONBARBACKGROUND = "actionbarbackground";
	public static final String ACTIONBARBASE = "actionbarbase";
	public static final String ACTIONBARBASESELECTED = "actionbarbaseselected";
	public static final String ACTIONBARBASEACTIVE = "actionbarbaseactive";

	// Bullseye //
	public static final String BULLSEYE = "bullseye";
	public static final String BULLSEYEBASE = "bullseyebase";

	// Gpx //
	public static final String GPXTRACE = "gpxtrace";

	// Routing //
	public static final String ROUTETRACE = "routetrace";

	// Button //
	public static final String BUTTON = "button";
	public static final String BUTTONACTIVE = "buttonactive";
	public static final String BUTTONBASE = "buttonbase";
	public static final String BUTTONBASEACTIVE = "buttonbaseactive";

	// Logo //
	public static final String LOGOBASE = "logobase";
	public static final String LOGOBASEACTIVE = "logobaseactive";
	public static final String LOGOIMAGE = "logoimage";
	public static final String LOGOTEXT = "logotext";
	public static final String LOGOIMAGEACTIVE = "logoimageactive";
	public static final String LOGOTEXTACTIVE = "logotextactive";

	// Search //
	public static final String SEARCHTEXT = "searchtext";

	// Cell //
	public static final String CELLTEXT = "celltext";

	// Twitter //
	public static final String TWITTERBLUE = "twitterblue";

	// Facebook //
	public static final String FACEBOOKBLUE = "facebookblue";

	// Vogue //
	public static final String VOGUEORANGE = "vogueorange";
	public static final String VOGUESEAGREEN = "vogueseagreen";

	// Youtube //
	public static final String YOUTUBERED = "youtubered";

	// Flickr //
	public static final String FLICKROFFWHITE = "flickroffwhite";
	public static final String FLICKRPINK = "flickrpink";
	public static final String FLICKRBLUE = "flickrblue";

	// Tripadvisor //
	public static final String TRIPADVISORGREEN = "tripadvisorgreen";

	// Dialogs //
	public static final String ACCENT = "accent";
	public static final String DIALOGBASE = "dialogbase";
	public static final String DIALOGTEXT = "dialogtext";
	public static final String OKGREEN = "okgreen";
	public static final String CANCELRED = "cancelred";

	// Scroller //
	public static final String SCROLLERBASE = "scrollerbase";
}
