package fr.obbetec.mod.menu;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;

/**
 * One row of the Menu table. section is stored as "order|title" (MenuListAdapter shows the part
 * after the pipe); processInput derives freetext, order and sectionOrder. A row with a null
 * title is a section header (see MenuHelper.flatList).
 */
public class Menu {

	public String uid;
	public String section;
	public String sectionOrder;
	public String order;
	public String title;
	public String freetext;
	public String count;
	public String marker;
	public String color;
	public String action;

	public Menu() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * freetext is the lower-cased title (searches lower-case the query only). sectionOrder is the
	 * part of section before the pipe, or the whole section without one. Items sort by their
	 * freetext inside a section.
	 */
	public void processInput() {
		freetext = null;
		if (title != null) {
			freetext = title.toLowerCase();
		}
		order = freetext;
		sectionOrder = section;
		if (Strings.stringOk(section)) {
			String terms[] = Strings.split(section, Strings.PIPE);
			if (terms.length == 2) {
				sectionOrder = terms[0];
			}
		}
	}

	/**
	 * Only items that open a menu list of points ("$LT|M[" without the agenda FFA or promo GGA
	 * forms) are counted on Main; any other item shows a forward arrow instead of a count.
	 */
	public boolean noCount() {
		boolean noCount = true;
		if (Strings.stringOk(action) && action.contains(ActionStrings.MLT)
				&& !action.contains("FFA") && !action.contains("GGA")) {
			noCount = false;
		}
		return noCount;
	}

	/**
	 * False for a section header row, whose title is null.
	 */
	public boolean isCell() {
		return title != null;
	}

	public String getOrder() {
		return order;
	}
}
