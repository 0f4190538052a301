/*
 * Holds string constants naming the SQLite tables and columns, so that queries such as
 * DatabaseNdbColor.colors() build their SQL by concatenating these values instead of repeating
 * literals. Each value is placed verbatim and unquoted into the SQL text. It must therefore match
 * the name stored in the database file exactly and stay a plain identifier without spaces or
 * quotes. Renaming a constant only touches Java references, but changing its value breaks every
 * query that uses it unless the database file changes with it.
 */
package fr.obbetec.mod.database;

/********************************************************************************************************************************************************************
 *
 *                                                                             Java class Database
 *                                                                             =====================
 *
 * Description : names of the tables and fields in the databases
 *
 ********************************************************************************************************************************************************************/

public class Database {

    // tables in database
    public static final String TABLE_MAIN = "Main";       
    /**
     * Table name constants are plain strings; nothing here ties a table to the columns listed
     * further down, so which columns a table holds is fixed only by the database file and the
     * queries that read it.
     */
    public static final String TABLE_FICHES = "Fiches";
    public static final String TABLE_SLIDES = "Slides";
    public static final String TABLE_VIEWOBJECTS = "ViewObjects";
    public static final String TABLE_SLIDEOBJECTS = "SlideObjects";

    public static final String TABLE_AGENDA = "Agenda";       
    public static final String TABLE_DETAILS = "Details";
    public static final String TABLE_PROMO = "Promo";       
    public static final String TABLE_TOWNS = "Towns";      
    public static final String TABLE_MENU = "Menu";       
    public static final String TABLE_GROUPS = "Groups";       
    public static final String TABLE_PERIODS = "Periods";
    public static final String TABLE_IMAGESIZES = "ImageSizes";
    public static final String TABLE_DRAWCOLORS = "DrawColors";
    
    public static final String TABLE_DIAPO = "Diapo";
    public static final String TABLE_HTMLFRAGMENTS = "HtmlFragments";        // resides in ndb file  
    /**
     * DatabaseNdbColor.colors() selects FIELD_UNIQUEID, FIELD_HEX and FIELD_ALPHA from this table
     * and drops any row where one of the three fails Strings.stringOk.
     */
    public static final String TABLE_HEXCOLORS = "HexColors";           // resides in ndb file
    
    public static final String TABLE_THESAURUS = "Thesaurus";
    public static final String TABLE_KEYS = "Keys";
    
	/*
	 *  ======================================================
	 *  common field names for the databases
	 *  ======================================================
	 */
	// database internal id's
	public static final String FIELD_SLIDEGROUP = "slidegroup";
	public static final String FIELD_GROUPNAME = "groupname";
	public static final String FIELD_SEQUENCE = "sequence";
	public static final String FIELD_LAYOUT = "layout";
	/**
	 * The constant is named FIELD_GROUP but the column it names is groupid; queries see only the
	 * value.
	 */
	public static final String FIELD_GROUP = "groupid";
	public static final String FIELD_NDBFIELD = "ndbfield";
	
	public static final String FIELD_FIELD = "field";
	public static final String FIELD_WIDTH = "width";
	public static final String FIELD_HEIGHT = "height";
	public static final String FIELD_MARGIN = "margin";
	
	public static final String FIELD_LASTMODIF = "lastModif";
	
	// objects in viewControllers
	public static final String FIELD_VIEW = "screen";
	
	// object's common name
	public static final String FIELD_IDREF = "idRef";
	public static final String FIELD_ACTION = "action";
	public static final String FIELD_POSITION = "position";
	public static final String FIELD_STYLE = "style";

	// shapes and text 
	public static final String FIELD_ROTATE = "rotate";
	public static final String FIELD_IMAGE = "image";
	public static final String FIELD_IMAGES = "images";
	public static final String FIELD_TILE = "tile";
	public static final String FIELD_CELLTITLE = "cellTitle";
	public static final String FIELD_CELLSUBTITLE = "cellSubtitle";
	public static final String FIELD_TOWNID = "townId";
	public static final String FIELD_COLORD = "colord";
	public static final String FIELD_SECONDACTION = "secondAction";
	public static final String FIELD_SECONDACTIONTEXT = "secondActionText";
	public static final String FIELD_KEYID = "keyId";
	public static final String FIELD_KEYINFO = "keyInfo";
	public static final String FIELD_PERIODINFO = "periodInfo";
	public static final String FIELD_DETAILINFO_PK = "detailinfo_pk";
	public static final String FIELD_HTMLTEXT = "htmlText";
	public static final String FIELD_DATESTART = "dateStart";
	public static final String FIELD_DATEEND = "dateEnd";
	public static final String FIELD_EXTRA = "extra";
	public static final String FIELD_WEEKDAYS = "weekdays";
	public static final String FIELD_LANGUAGE = "language";
	public static final String FIELD_THESAURUS_PK = "thesaurus_pk";
	public static final String FIELD_DATAELEMENTS_PK = "dataelements_pk";
	public static final String FIELD_TOWNS_PK = "towns_pk";
	/**
	 * The constant name says AGENDADATES, yet the column is agenda_pk, so searching the database
	 * for agendadates finds nothing.
	 */
	public static final String FIELD_AGENDADATES_PK = "agenda_pk";
	public static final String FIELD_SORT = "sort";
	/**
	 * FIELD_ORDER holds arrange, so a query using this constant names a column called arrange,
	 * never one called order.
	 */
	public static final String FIELD_ORDER = "arrange";
	public static final String FIELD_SUBSTITUTE = "substitute";
	
	// colors
	public static final String FIELD_COLORC = "colorc";
	public static final String FIELD_FILLB = "fillb";
	public static final String FIELD_STROKEA = "strokea";
	
	// images coordinates
	public static final String FIELD_T = "t";
	public static final String FIELD_H = "h";
	public static final String FIELD_W = "w";
	public static final String FIELD_L = "l";
	public static final String FIELD_R = "r";
	public static final String FIELD_B = "b";
	public static final String FIELD_HD = "hd";
	
	// maps
	public static final String FIELD_TYPE = "type";
	/**
	 * FIELD_ALPHA is grouped with the map columns, but DatabaseNdbColor.colors() also reads it
	 * from HexColors, so changing this value affects both uses.
	 */
	public static final String FIELD_ALPHA = "alpha";
	public static final String FIELD_LATITUDE = "latitude";
	public static final String FIELD_LONGITUDE = "longitude";
	public static final String FIELD_GPX = "gpx";
	
	public static final String FIELD_COLOR = "color";
	/**
	 * colors() passes this column's text as the first HexColor constructor argument, ahead of the
	 * uid and alpha.
	 */
	public static final String FIELD_HEX = "hex";
	
	// series
	public static final String FIELD_CONTACT = "contact";
	public static final String FIELD_HANDICAP = "handicap";
	public static final String FIELD_UID = "uid";
	/**
	 * FIELD_UID (uid) and FIELD_UNIQUEID (uniqueId) name two different columns; colors() reads
	 * uniqueId from HexColors, so the two are not interchangeable.
	 */
	public static final String FIELD_UNIQUEID = "uniqueId";
	public static final String FIELD_MARKER = "marker";
	public static final String FIELD_SIZE = "size";	
	public static final String FIELD_IDCODE = "idCode";
	public static final String FIELD_SEARCH = "search";
	public static final String FIELD_SECTION = "section";
	public static final String FIELD_REFINE = "refine";
	public static final String FIELD_ICONID = "iconId";
	public static final String FIELD_TITLE = "title";
	
	public static final String FIELD_HTML = "html";
	
	public static final String FIELD_GROUPS = "groups";
	public static final String FIELD_MENU = "menu";
	
	public static final String FIELD_VIEWTYPE = "viewtype";
}
