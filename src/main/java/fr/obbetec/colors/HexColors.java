/*
 * Loads the app's colors from DatabaseNdbColor into a list once per construction, and answers
 * lookups by role name (uid, case-insensitive) or by the exact color string. Lookups that find
 * nothing return opaque white, or an alpha of 1.0.
 */
package fr.obbetec.colors;

import fr.obbetec.mod.database.DatabaseNdbColor;

import java.util.ArrayList;
import java.util.List;

public class HexColors {

	public List<HexColor> colors;

	public HexColors() {
		retrieveColors();
	}

	public void retrieveColors() {
		colors = DatabaseNdbColor.colors();
		// Falls back to an empty list so the lookups below never see a null list.
		if (colors == null)
			colors = new ArrayList<HexColor>();
	}

	public float getAlpha(String lib) {
		float result = 1.0f;
		String key = lib.toLowerCase();
		if (colors.size() > 0) {
			for (HexColor res : colors) {
				String test = res.uid.toLowerCase();
				if (test.equals(key)) {
					// Converts the 0-255 alpha to the 0.0-1.0 range; for example 128 gives about
					// 0.502.
					result = (float) (res.alpha) / 255.0f;
					break;
				}
			}
		}
		return result;
	}

	public int getColor(String lib) {
		int result = 0xFFFFFFFF;
		String key = lib.toLowerCase();
		if (colors.size() > 0) {
			for (HexColor res : colors) {
				String searchable = res.uid.toLowerCase();
				if (searchable.equals(key)) {
					result = res.argbColor();
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Matches colorRef exactly, case included, and returns the color without its alpha.
	 */
	public int getHexColor(String colorref) {
		int result = 0xFFFFFFFF;
		if (colors.size() > 0) {
			for (HexColor uid : colors) {
				if (uid.colorRef.equals(colorref)) {
					result = uid.color;
					break;
				}
			}
		}
		return result;
	}
}
