/*
 * Names the screen elements that layout code sizes and places, each carrying an integer id grouped
 * by tens per screen area. elementId turns a name string into a container element by comparing it
 * with Lang strings. elementChildId maps such a container to the element used for each of its
 * items.
 */
package fr.obbetec.view.layout;

import fr.obbetec.app.language.Lang;

public enum EnumScreenElementIds {

	// SCREEN
	SE_LOGO(1),
	SE_MAPLISTBUTTON(2),
	SE_MENU(3),
	SE_MENUICON(4),
	SE_DIAPO(5),
	SE_CENTER(6),
	SE_CENTERMAP(7),
	SE_FULLCENTER(8),
	SE_FULLCENTER_MINUSBAR(9),
	SE_HOMESCROLLVERTICAL(10),
	SE_HOMESCROLLHORIZONTAL(11),
	SE_HOMETOPSUBTITLE(12),

	SE_HOMETOPBUTTONS(10 + 11),
	SE_HOMETOPBUTTON(10 + 12),
	SE_HOMEBOTTOMICONS(10 + 13),
	SE_HOMEBOTTOMICON(10 + 14),

	SE_MAPTOPBUTTONS(20 + 11),
	SE_MAPTOPBUTTON(20 + 12),
	SE_MAPBOTTOMBUTTONS(20 + 13),
	SE_MAPBOTTOMBUTTON(20 + 14),
	SE_MAPBOTTOMSETTINGS(20 + 15),

	/**
	 * Ids 41 to 47 are shared: each slideshow constant here has the same number as an action bar
	 * or sort constant below, so getScreenElementId alone cannot tell them apart.
	 */
	SE_DIAPOSCROLLMENU(30 + 11),
	SE_DIAPOTHUMBNAIL(30 + 12),
	SE_DIAPOBOTTOMTEXT(30 + 13),
	SE_DIAPOBOTTOMICONCONTAINER(30 + 14),
	SE_DIAPOBOTTOMTEXTICON(30 + 15),
	SE_DIAPOBOTTOMTEXTTITLE(30 + 16),
	SE_DIAPOBOTTOMTEXTTEXT(30 + 17),

	SE_ACTIONBARBUTTONS(30 + 11),
	SE_ACTIONBARBUTTON(30 + 12),
	SE_ACTIONMENUITEMS(30 + 13),
	SE_ACTIONMENUITEM(30 + 14),
	SE_SORT(30 + 15),
	SE_SORTBUTTONS(30 + 16),
	SE_SORTBUTTON(30 + 17),

	SE_FOOTER(40 + 11),
	SE_USERINFO_VIEW(40 + 20),
	SE_USERINFO_ANIMATION(40 + 21),
	SE_USERINFO_TEXT(40 + 22),
	SE_USERINFO_CANCEL(40 + 23),
	SE_USERINFO_VIEW_VISIBLE(40 + 24),
	SE_USERINFO_VIEW_INVISIBLE(40 + 25),
	SE_USERINFO_VIEWHOME_VISIBLE(40 + 26),
	SE_USERINFO_VIEWHOME_INVISIBLE(40 + 27),

	SE_FULLCENTER_FREETEXT(60 + 10),
	SE_FULLCENTER_PARTIAL_FREETEXT(60 + 11),
	SE_FULLCENTER_FREETEXTCANCEL(60 + 12),

	SE_FULLCENTER_PARTIAL_SORT(60 + 13),
	SE_FULLCENTER_PARTIAL_ORDER(60 + 14),
	SE_FULLCENTER_PARTIAL_AFFINE(60 + 15),

	SE_CENTERLIST_INDEX(60 + 17),
	SE_CENTERLIST_INDEXITEMS(60 + 18),

	SE_MAP(80 + 18),
	SE_MAP_BULLSEYE(80 + 19);

	// ATTRIBUTES
	private int elementId;

	// CONSTRUCTOR
	private EnumScreenElementIds(final int arg) {
		elementId = arg;
	}

	// METHODS
	public int getScreenElementId() {
		return elementId;
	}

	public static EnumScreenElementIds elementId(final String nameRef) {
		EnumScreenElementIds typeId = null;
		// A null nameRef throws here, and the comparison is exact and case-sensitive against the
		// strings Lang.str returns.
		if (nameRef.equals(Lang.str(Lang.SCREEN_ID_MENU)))
			typeId = SE_MENU;
		else if (nameRef.equals("about"))
			typeId = SE_MENU;
		else if (nameRef.equals(Lang.str(Lang.SCREEN_ID_MAPSWITCH)))
			typeId = SE_MAPBOTTOMBUTTONS;
		else if (nameRef.equals(Lang.str(Lang.SCREEN_ID_MAPBUTTON)))
			typeId = SE_MAPTOPBUTTONS;
		else if (nameRef.equals(Lang.str(Lang.SCREEN_ID_HOMEBUTTON)))
			typeId = SE_HOMETOPBUTTONS;
		else if (nameRef.equals(Lang.str(Lang.SCREEN_ID_HOMEICON)))
			typeId = SE_HOMEBOTTOMICONS;
		else if (nameRef.equals(Lang.str(Lang.SCREEN_ID_ACTIONBAR))) typeId = SE_ACTIONBARBUTTONS;
		// Null when no name matches; the literal "about" also resolves to SE_MENU.
		return typeId;
	}

	public static EnumScreenElementIds elementChildId(EnumScreenElementIds typeId) {
		if (typeId.equals(SE_MENU))
			typeId = SE_MENUICON;
		else if (typeId.equals(SE_MAPBOTTOMBUTTONS))
			typeId = SE_MAPBOTTOMBUTTON;
		else if (typeId.equals(SE_MAPTOPBUTTONS))
			typeId = SE_MAPTOPBUTTON;
		else if (typeId.equals(SE_HOMETOPBUTTONS))
			typeId = SE_HOMETOPBUTTON;
		else if (typeId.equals(SE_HOMEBOTTOMICONS))
			typeId = SE_HOMEBOTTOMICON;
		else if (typeId.equals(SE_ACTIONBARBUTTONS)) typeId = SE_ACTIONBARBUTTON;
		// Elements without a child mapping come back unchanged, for example SE_LOGO returns
		// SE_LOGO, and a null argument throws.
		return typeId;
	}

}
