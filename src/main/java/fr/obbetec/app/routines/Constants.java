/*
 * Holds shared constants: client codes, setting and preference keys and values, and upper-case
 * tokens. Code compares stored or passed text against these values, as Resource.client does with
 * APP_CLIENT and the client codes. The string value, not the constant name, is what must match.
 */
package fr.obbetec.app.routines;

public class Constants {
	/**
	 * Static final primitives and strings with constant initializers are inlined by Java into the
	 * classes that use them, so a changed value only takes effect once those classes are
	 * recompiled.
	 */
	public static final int currentversion     = 10107;
	public static final int versionupdatedate  = 140704;

	public static final int QA_UID              = 0;
	public static final int HEADER              = 5;
	public static final int UID_LOGOBACK        = 9;

	/**
	 * Client codes matched against the APP_CLIENT setting. Resource branches only on cbt14, adt34,
	 * mim and asc, so lalo, lano and su get its default settings.
	 */
	public static final String CLIENT_ZALBETIA = "cbt14";
	public static final String CLIENT_ADT34     = "adt34";
	public static final String CLIENT_MIM       = "mim";
	public static final String CLIENT_ASC       = "asc";
	public static final String CLIENT_LALO      = "lalo";
	public static final String CLIENT_LANO      = "lano";
	public static final String CLIENT_SINGLEUSER= "su";

	/**
	 * Setting keys; Resource reads APP_CLIENT through MobApp.appSetting. Keys match by exact text,
	 * so APP_ONE_LANG must be looked up as foreceonelang, spelled as written.
	 */
	public static final String APP_ONE_LANG     = "foreceonelang";
	public static final String APP_NDB_NAME     = "appndb";
	public static final String APP_DB_NAME      = "appdb";
	public static final String APP_DB_NAME_EXT  = "appdbext";
	public static final String APP_CLIENT       = "appclient";
	public static final String APP_ROOT_FOLDER  = "approotfolder";
	public static final String APP_SETUP_DIAPO  = "diapo";

	public static final String PREFERENCES      = "preferencevalues";

	/**
	 * Preference values; PREFVAL_NO and the later NO hold the same text, so a value written with
	 * one compares equal to the other.
	 */
	public static final String PREFVAL_LANG_FR  = "_fr";
	public static final String PREFVAL_LANG_EN  = "_en";
	public static final String PREFVAL_OFF      = "OFF";
	public static final String PREFVAL_ON       = "ON";
	public static final String PREFVAL_NO       = "NO";
	public static final String PREFVAL_NONE     = "NONE";
	public static final String PREFVAL_EMPTY    = "EMPTY";

	/**
	 * Key values do not always echo the constant name; e.g. PREFKEY_TELEPHONE is network and
	 * PREFKEY_USER is userlatlng, so text lookups must use the value.
	 */
	public static final String PREFKEY_LANGUAGE     = "language";
	public static final String PREFKEY_TELEPHONE    = "network";
	public static final String PREFKEY_HISTORYRETAIN= "historyretain";
	public static final String PREFKEY_PERIOD       = "period";
	public static final String PREFKEY_PERIODTEXT   = "periodtext";
	public static final String PREFKEY_PROXIMITY    = "proximity";
	public static final String PREFKEY_PHOTOS       = "photos";
	public static final String PREFKEY_MAPZOOM      = "mapzoom";

	public static final String PREFKEY_MAPLATLNG    = "maplatlng";
	public static final String PREFKEY_USER        = "userlatlng";
	public static final String PREFKEY_USER_TOWNID = "usertownid";
	
	public static final String PREFKEY_TOWN_ID      = "townid";
	public static final String PREFKEY_MAP_TOWNID   = "maptownid";
	public static final String PREFKEY_TOWN_LOC     = "townlocation";
	public static final String PREFKEY_TOWN_NAME    = "townname";

	/**
	 * Each point key has a town key above with the same suffix, except PREFKEY_POINT_SOURCE.
	 */
	public static final String PREFKEY_POINT_ID     = "pointid";
	public static final String PREFKEY_POINT_NAME   = "pointname";
	public static final String PREFKEY_POINT_TOWNID = "pointtownid";
	public static final String PREFKEY_POINT_LOC    = "pointlocation";
	public static final String PREFKEY_POINT_SOURCE = "pointsource";

	public static final String PREFKEY_HANDICAP     = "handicap";
	public static final String PREFKEY_SCREENWIDTH  = "screenwidth";
	public static final String PREFKEY_SCREENHEIGHT = "screenheight";
	public static final String PREFKEY_SCREENSIZE   = "screensize";
	public static final String PREFKEY_OPTOUT       = "optout";
	public static final String PREFKEY_UPDATEDATE   = "updatedate";

	/**
	 * Holds a key name, not a property id itself.
	 */
	public static final String GA_PROPERTY_ID       = "googleanaliticsid";

	public static final String HTMLBODY_CONTENTS    = "contents";
	public static final String HTMLBODY_OPENIMG     = "openimages";
	public static final String HTMLBODY_CLOSE       = "close";
	
	public static final String ZZ_MARKER            = "zzmarker";
	public static final String ZZ_COLOR             = "zzcolor";

	public static final String MAPMARKERBASE        = "markerbase";
	public static final String MAPZOOMLEVELS        = "zoomlevels";
	public static final String MAPZOOMLIMIT         = "mapzoomlimit";
	public static final String ZOOMZERO             = "zoomzero";
	public static final String IMAGEHEADER          = "imageheader";
	public static final String IMAGEHEADEROPEN      = "imageheaderopen";
	public static final String IMAGEHEADERCLOSE     = "imageheaderclose";
	public static final String GPXICON              = "gpxicon";

	/**
	 * These hold key names such as webroot rather than paths or file names.
	 */
	public static final String WEBDIR_ROOT          = "webroot";
	public static final String WEBFILE_UPDATEINFO   = "fileupdateinfo";
	public static final String WEBDIR_UPDATE        = "webdirupdate";
	public static final String WEBDIR_UPDATEZIP     = "webdirupdatezip";
	public static final String WEBDIR_GPX           = "webdirbalades";
	public static final String WEBDIR_XML           = "webdirxmlsettings";
	public static final String DBTABLEGROUP         = "dbtablegroup";
	
	public static final String ABOUT_CONTACT        = "about";
	public static final String CLEARIMAGES          = "clearimages";
	
	/**
	 * One-letter codes W, T and E; a new code here must use a different letter to stay distinct.
	 */
	public static final String WEB_ID                = "W";
	public static final String TEL_ID                = "T";
	public static final String MAIL_ID               = "E";
	
	/**
	 * From here on each value is the text of its own constant name, e.g. ROUTEDATA is ROUTEDATA,
	 * so a received value maps straight back to its constant.
	 */
	public static final String ACTION       = "ACTION";
	public static final String PAGE         = "PAGE";
	public static final String PARENT       = "PARENT";
	public static final String MENULIST     = "MENULIST";
	public static final String TOWNID       = "TOWNID";
	public static final String TOWNNAME     = "TOWNNAME";

	public static final String FAVORITE_UID   = "FAVORITE_UID";
	public static final String FAVORITE_STATE = "FAVORITE_STATE";

	public static final String LATLNG       = "LATLNG";
	public static final String MAPPOINTS    = "MAPPOINTS";

	public static final String USERLOC      = "USERLOC";

	public static final String YES      = "YES";
	public static final String NO       = "NO";
	public static final String UPDATE   = "UPDATE";
	public static final String HOME     = "HOME";
	public static final String ROUTEDATA= "ROUTEDATA";
	public static final String MAP      = "MAP";
	public static final String LIST     = "LIST";
	public static final String PROXIMITY= "PROXIMITY";
	public static final String DATES    = "DATES";
	public static final String PERIOD   = "PERIOD";
	public static final String AGENDA   = "AGENDA";
	public static final String UPDATEDATE= "UPDATEDATE";
	public static final String DEFLECTFROM= "DEFLECTFROM";
	public static final String DEFLECTTOMAP= "DEFLECTTOMAP";
	public static final String DEFLECTTOLIST= "DEFLECTTOLIST";
	public static final String BROWSING = "BROWSING";
	public static final String HANDICAP = "HANDICAP";
	public static final String PROMO    = "PROMO";
}
