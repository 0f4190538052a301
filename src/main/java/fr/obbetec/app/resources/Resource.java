/*
 * Holds per-client presentation settings and resource-id accessors. Each call reads the client
 * code from the app settings through client(). Colors, logo and action bar colors, the favorite
 * icon and the list limit branch on that code, with defaults for any client not listed. The
 * remaining methods wrap generated R ids so other code reaches resources through this class.
 */
package fr.obbetec.app.resources;

import fr.zalbetia.bymobilus.R;
import fr.obbetec.app.routines.Constants;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.colors.HexColor;
import fr.obbetec.helper.routines.Strings;

public class Resource {
	public static final int RETRIEVELIMIT = 150;

	/**
	 * An unset or unusable setting becomes the empty string, so callers can call equals on the
	 * result without a null check.
	 */
	public static String client(){
		String client = ((MobApp)MobApp.getContext()).appSetting(Constants.APP_CLIENT);
		if (!Strings.stringOk(client)) {
            client = "";
        }
		return client;
	}
	public static String[]colors() {
		// Each listed client gets three color strings; any other client code, including the empty
		// string, gets null, so callers must handle null.
		String[]colors = null;
		String client = client();
		if (client.equals(Constants.CLIENT_ADT34))      colors = new String[]{"#FFFFFF","#CE1248","#484045"};
		else if (client.equals(Constants.CLIENT_ZALBETIA)) colors = new String[]{"#04043D","#428DE8","#FFFFFF"};
        else if (client.equals(Constants.CLIENT_MIM))       colors = new String[]{"#B1B0B5","#E50505","#F9EC4B"};
		else if (client.equals(Constants.CLIENT_ASC))       colors = new String[]{"#FFFFFF","#C69A10","#636362"};
		return colors;
	}
	public static int logoBackgroundColor() {
		// Clients not listed hand the default text 0 to HexColor; the int returned is HexColor's
		// parsed color field.
		String color = "0";
		String client = client();
		if (client.equals(Constants.CLIENT_ADT34))          color = "#FFFFFF";
		else if (client.equals(Constants.CLIENT_ZALBETIA)) color = "#151551";
		else if (client.equals(Constants.CLIENT_MIM))       color = "#FFFFFF";
		else if (client.equals(Constants.CLIENT_ASC))       color = "#FFFFFF";
		return new HexColor(color).color;
	}
	public static HexColor actionbarColor() {
		HexColor color;
		String client = client();
		// Only client asc gets its own action bar color; every other client shares the 0 value.
		if (client.equals(Constants.CLIENT_ASC))     color = new HexColor("#C69A10");
		else                                         color = new HexColor("0");
		return color;
	}
	public static int actionbarTotal() {
		return 3;
	}
	public static int favoriteIcon(boolean selected) {
		// Base icon number, which only client adt34 changes; the selected variant is the next
		// number, e.g. adt34 selected gives 363 and other clients give 361.
		int icon = 360;
		String client = client();
		if (client.equals(Constants.CLIENT_ADT34))          icon = 362;
		else if (client.equals(Constants.CLIENT_ZALBETIA)) icon = 360;
		else if (client.equals(Constants.CLIENT_MIM))       icon = 360;
		else if (client.equals(Constants.CLIENT_ASC))       icon = 360;
		if (selected) icon++;
		return icon;		
	}
	public static double delta() {
		return 0.3;		
	}
	public static int listlimit() {
        int limit = 15;
        String client = client();
        // Client cbt14 lists 3 items; all others list 15.
        if (client.equals(Constants.CLIENT_ZALBETIA)) limit = 3;
		return limit;
	}
	public static int countlimit(boolean fewresults) {
        // Returns 40 when fewresults is true, otherwise 60.
        int limit = 60;
        if (fewresults) limit = 40;
        return limit;
	}
	public static int transfercountlimit() {
		return 100;
	}
	/**
	 * These wrappers return generated R resource ids unchanged, so code outside this class reaches
	 * raw files, layouts, views, colors and styles through these methods.
	 */
	public static int rawgpx() {
		return R.raw.gpx;
	}		
	public static int rawhtml() {
		return R.raw.html;
	}		
	public static int rawxml() {
		return R.raw.xml;
	}
	public static int appsettings() {
		return R.raw.xml_appsettings;
	}
	public static int db5_a_fr() {
		return R.raw.db5_a_fr;
	}
	public static int db5_a_en() {
		return R.raw.db5_a_en;
	}
	public static int db5_ndba_fr() {
		return R.raw.db5_ndba_fr;
	}
	public static int db5_ndba_en() {
		return R.raw.db5_ndba_en;
	}

	public static int ic_launcher() {
		return R.drawable.ic_launcher;
	}
	public static int animrotate() {
		return R.anim.rotate;
	}
	public static int styleAnimations_PopDownMenu_Left() {
		return R.style.Animations_PopDownMenu_Left;
	}
	public static int styleAnimations_PopDownMenu_Right() {
		return R.style.Animations_PopDownMenu_Right;		
	}
	public static int list_section() {
		return R.layout.list_section;		
	}
	public static int image_cell() {
		return R.layout.image_cell;		
	}
	public static int list_cell() {
		return R.layout.list_cell;		
	}
	public static int activity_map() {
		return R.layout.activity_map;
	}
	public static int idmapcontainer() {
		return R.id.mapcontainer;		
	}
	public static int idheader() {
		return R.id.header;		
	}
	public static int idmapfooter() {
		return R.id.mapfooter;		
	}
	public static int idmap() {
		return R.id.map;		
	}
	public static int idicon() {
		return R.id.icon;		
	}
	public static int idtitle() {
		return R.id.title;		
	}
	public static int idsubtitle() {
		return R.id.subtitle;		
	}
	public static int iddistance() {
		return R.id.distance;		
	}
	public static int idrightimage() {
		return R.id.rightimage;		
	}
	public static int idleftimage() {
		return R.id.leftimage;		
	}
	public static int idfavorite() {
		return R.id.favorite;		
	}
	public static int screenBackground() {
		return R.color.screenbackground;		
	}
}
