/*
 * Builds lists of PointObj from the local SQLite database for map and list display. The public
 * list methods each fix the criteria they don't use and funnel into pointsList. pointsList
 * assembles parenthesized SQL WHERE fragments and picks either the Main table path or the
 * Agenda/Promo period path. When fitCells is set, the town list from TownHelper.toptowns is
 * trimmed by count queries, so the town filter keeps the result count near Resource.countlimit.
 * The period path reads calendar rows first and then fetches each row's display fields from Main
 * by idCode. Every query method opens its own OpenSqliteHelper and closes the database before
 * returning.
 */
package fr.obbetec.mod.points;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.maps.MapHelpers;
import fr.obbetec.helper.routines.Dates;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.OpenSqliteHelper;
import fr.obbetec.mod.towns.TownHelper;

import java.util.ArrayList;
import java.util.List;

public class DbPoints {
	
	/**
	 * Column Indexes
	 */
    private static final String[] mainCol = new String[] {
        "idCode",		// 0	
        "cellTitle",	// 1
        "cellSubtitle",	// 2
        "image",		// 3
        "marker",		// 4
        "color",		// 5
        "action",		// 6
        "townId",		// 7
        "latitude",		// 8
        "longitude",	// 9
        "handicap",		// 10
        "search"		// 11
    };
	
	
	/**
	 * A null centerpoint gives null bounds. Otherwise the result is a box around the centerpoint,
	 * sized by Resource.delta().
	 */
	public static LatLngBounds mapBounds(LatLng centerpoint) {
		LatLngBounds bounds = null;
		if (centerpoint != null) {
			double delta = Resource.delta();
			bounds = MapHelpers.mapCenterpointBounds(centerpoint, delta);
		}
		return bounds;
	}

	/**
	 * A null table makes pointsList use "Main". The zero dates are never consulted on that path.
	 */
	public static List<PointObj> colorPointsList(String color, String handicap, LatLng centerpoint, LatLngBounds mapbounds, boolean fitCells) {
		String group = null;
		String menu = null;
		String search = null;
		int dtstart = 0;
		int dtend = 0;
		String table = null;  		
		return pointsList(table, group, color, menu, search, handicap, dtstart, dtend, centerpoint, mapbounds, fitCells);
	}
	
	public static List<PointObj> groupsPointsList(String group, String handicap, LatLng centerpoint, LatLngBounds mapbounds, boolean fitCells) {
		String color = null;
		String menu = null;
		String search = null;
		int dtstart = 0;
		int dtend = 0;
		String table = null;  		
		return pointsList(table, group, color, menu, search, handicap, dtstart, dtend, centerpoint, mapbounds, fitCells);
	}
	

	public static List<PointObj> menuPointsList(String menu, String search, String handicap, LatLng centerpoint, LatLngBounds mapbounds, boolean fitCells) {
		String group = null;
		String color = null;
		int dtstart = 0;
		int dtend = 0;
		String table = null; 		
		return pointsList(table, group, color, menu, search, handicap, dtstart, dtend, centerpoint, mapbounds, fitCells);
	}
   	
	
	public static List<PointObj> agendaPointsList(String handicap, int dtstart, int dtend, LatLng centerpoint, LatLngBounds mapbounds, boolean fitCells) {
		String table = "Agenda";
		String group = null;
		String color = null;
		String menu = null;
		String search = null;
		// A zero start or end date is replaced by today's value, so 0,0 restricts the agenda to
		// the current day. Dates.today() must return a numeric string, or parseInt throws.
		int today = Integer.parseInt(Dates.today());
		return pointsList(table, group, color, menu, search, handicap, dtstart==0? today:dtstart, dtend==0? today:dtend, centerpoint, mapbounds, fitCells);
	}
   	
	
	public static List<PointObj> promoPointsList(String handicap, int dtstart, int dtend, LatLng centerpoint, LatLngBounds mapbounds, boolean fitCells) {
		String table = "Promo"; 
		String group = null;
		String color = null;
		String menu = null;
		String search = null;		
		// With both dates zero, the window runs from the day before today to the day after, so
		// promotions overlapping that three-day span are kept.
		return pointsList(table, group, color, menu, search, handicap, dtstart==0? Integer.parseInt(Dates.previousDay(Dates.today())):dtstart,
					dtend==0? Integer.parseInt(Dates.nextDay(Dates.today())):dtend, centerpoint, mapbounds, fitCells);
	}
	
   	
	public static List<PointObj> pointsList(String table, String group, String color, String menu, String term, 
			String handicap,int dtstart, int dtend, LatLng centerpoint, LatLngBounds mapbounds, boolean fitCells) {
		
		
		// Any unusable table name falls back to the Main path.
		if (!Strings.stringOk(table))
			table = "Main";
		
		List<PointObj> ret = new ArrayList<PointObj>();
		// origin tags each returned PointObj with the criterion that produced it. The assignments
		// run in order group 5, menu 2, color 1 (Main only), then agenda 3 or promo 4, and the
		// last one applied wins. For example, group plus menu on Main gives 2, and any Agenda
		// query gives 3. It stays -1 when none apply.
		int origin = -1;
		
		//filtre Handicap eventuel
		String filterhand = handicapfilter(handicap);		
				
		//filtre Group eventuel
		String filtergroup="";
		if (Strings.stringOk(group)){
			origin = 5;
			// Each fragment is padded with spaces and parenthesized so that addToFilter can join
			// fragments with AND safely. User values go through sqlEscape first.
			filtergroup = " (groups='"+sqlEscape(group)+"') ";
		}
		//filtre RUBRIQUE (menu) eventuel
		String filtermenu = "";
		if (Strings.stringOk(menu)){
			origin = 2;
			filtermenu = " (menu LIKE '%"+ sqlEscape(menu) +"%') ";
		}		
		//filtre Search eventuel
		String filtersearch="";
		if (Strings.stringOk(term)){
			filtersearch = " (search LIKE '%"+ sqlEscape(term) +"%') ";
		}
		
		//MAIN GRID or LIST ================================================================================================
		if (table.equals("Main")){

			String filtercolor="";
			if (Strings.stringOk(color)){
				origin = 1;
				filtercolor = " (color='"+sqlEscape(color)+"') ";
			}
			
			String townid ="";
			
			//COUNT Limit
			boolean strict = true;
			// strict is true here and false on the period path, so each path gets its own limit
			// from Resource.countlimit.
			int maincountlimit = Resource.countlimit(strict);
			//TOWN Count
			int townscountlimit = Resource.listlimit();
			//USE of TOWNS (optional)
			if (fitCells) {
				// toptowns supplies candidate towns within the map bounds, capped by
				// Resource.listlimit(). mainCountForTowns then keeps the longest leading run of
				// them that stays within the count limit. A null result leaves townid empty, so no
				// town restriction is added.
				String [] towns = TownHelper.toptowns(mapbounds, townscountlimit);
				//puis found townids
				towns = mainCountForTowns(maincountlimit,filtergroup,filtercolor,towns, filtermenu,filtersearch,filterhand);
				if (towns!=null){
					townid = townfilter(towns);
				}
			}

			// Returns null, not an empty list, when no filter fragment was produced at all.
			ret = pointsMainList(filtergroup, filtercolor, townid, filtermenu, filtersearch, filterhand, origin, centerpoint,mapbounds);
		}
		//EVENT or PROMO =============================================================================================
		else if (table.equals("Agenda") || table.equals("Promo")){
			// Only the group, menu, handicap, period, exclusion and town filters reach this path.
			// The color and term filters are not applied.
			origin = 3;
			
			//Exclude events containing GG_34 keyword in search field
	   		String excludekey = "GG_34";
	   		if (table.equals("Promo")) {
	   			excludekey = null;
	   			origin = 4;
	   		}

	   		String filterexclude = "";

			if (Strings.stringOk(excludekey)){
				filterexclude = " (search NOT LIKE '%"+excludekey+"%') ";
			}

			// When either bound is not positive, no query runs and the empty list is returned.
			if (dtstart>0 && dtend>0){
				
				// "start-end" is handed to PointObj.evaluateDates as the comparison period for
				// each calendar row.
				String pgroups = dtstart+"-"+dtend;

				// These two conditions keep every row whose span overlaps the requested one. For
				// example, with a request of 5 to 10, an event from 8 to 12 is kept and one from
				// 11 to 15 is not.
				String filterperiod = " (dateStart<='"+dtend+"') "+
							   "AND (dateEnd>='"+dtstart+"') ";
					
				
				
				String filtertown= "";
				
				//USE of TOWNS (optional)
				if (fitCells) {
					boolean strict = false;
					int maincountlimit = Resource.countlimit(strict);
					//TOWN Count
					int townscountlimit = Resource.listlimit();
					String [] towns = TownHelper.toptowns(mapbounds, townscountlimit);
					//puis found townids
					towns = pointsCountForPeriods(maincountlimit,towns, table,filtergroup,filterperiod,filtermenu,filterexclude,filterhand,pgroups);

					if (towns!=null){
						filtertown = townfilter(towns);
					}	
				}

				// May return null if the filter or table name turns out unusable.
				ret = pointsPeriodsList(table, filtergroup, filterperiod, filtertown,filtermenu,filterexclude, filterhand, pgroups, origin, centerpoint);
			}
		}
		
		
		return ret;
		
	}



    /**
     * Trims towns to the longest leading prefix whose matching row count stays within countlimit.
     * The same algorithm as mainCountForTowns runs here, but counts rows in the given calendar
     * table. Because ifPeriod is always set by pointsList, the filter string is never empty on
     * that path. Returns null when the unfiltered count is already within the limit, when towns is
     * null or empty, or when the filter or table name is unusable.
     */
    public static String[] pointsCountForPeriods(int countlimit, String[] towns, String calendar, String groups, String ifPeriod, String menu, String search, String handicap, String comparisonPeriod) {
        String[] array = null;
        String[] array1 = null;
        if (towns != null && towns.length > 0) {
            OpenSqliteHelper db = new OpenSqliteHelper(MobApp.getContext());
            db.openDataBase();
            int len = towns.length;
            // Pass -1 counts with no town restriction. Each later pass i adds towns[0..i] to the
            // filter, and array1 keeps the previous prefix.
            for (int i = -1; i < len; i++) {
                String townid = "";
                if (i > -1) {
                    array1 = array;
                    array = new String[i + 1];
                    for (int j = 0; j <= i; j++) {
                        array[j] = towns[j];
                    }
                    townid = townfilter(array);
                }
                String s = addToFilter(null, handicap);
                s = addToFilter(s, groups);
                s = addToFilter(s, ifPeriod);
                s = addToFilter(s, menu);
                s = addToFilter(s, search);
                s = addToFilter(s, townid);
                if (!Strings.stringOk(s) || !Strings.stringOk(calendar)) {
                    db.database.close();
                    return null;
                }
                String sql = "SELECT count(*) FROM " + calendar + " WHERE " + s + ";";
                Cursor c = db.database.rawQuery(sql, null);
                c.moveToFirst();
                int count = c.getInt(0);
                c.close();
                // Once the limit is passed, the previous prefix is restored. Example: limit 100
                // with cumulative counts of 40, 90 and 130 for towns A, B and C returns [A, B]. If
                // A alone exceeds the limit, array1 is null and [A] is kept. If no prefix exceeds
                // the limit, all towns are returned.
                if (count > countlimit) {
                    if (i > -1) {
                        if (array1 != null) {
                            array = array1;
                        }
                        break;
                    }
                } else if (i == -1) {
                    break;
                }
            }
            db.database.close();
            return array;
        }
        return array;
    }	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Returns null when the combined filter or calendar is unusable; otherwise it returns a
	 * possibly empty list. A calendar row is kept only if evaluateDates accepts it against
	 * comparisonPeriod and the matching Main row has a usable title.
	 */
	public static List<PointObj> pointsPeriodsList(String calendar, String groups, String ifPeriod, String townids, String menusearch, String exclusion, String handicap, String comparisonPeriod, int origin, LatLng centerpoint) {
		
		//GROUPS, RUBRIQUE (menu search) is optional
		String s = addToFilter(null, handicap);
		s = addToFilter(s, groups);
		s = addToFilter(s, ifPeriod);
		s = addToFilter(s, menusearch);
		s = addToFilter(s, exclusion);
 		s = addToFilter(s, townids);
		List<PointObj> ret = null;

		if (Strings.stringOk(s) && Strings.stringOk(calendar)){		

			ret = new ArrayList<PointObj>();					
			OpenSqliteHelper db = new OpenSqliteHelper(MobApp.getContext());
			db.openDataBase();			

			String calendarsql = "SELECT "+ 
						"uniqueId" + "," +
						"idCode" + "," +
						"weekdays" + "," +
						"dateStart" + "," +
						"dateEnd" + 
						" FROM "+calendar+" WHERE "+s+";";


			Cursor calcur = db.database.rawQuery(calendarsql, null);

			//evaluate Events first
			if (!calcur.isAfterLast()){
				calcur.moveToFirst();		
				while (!calcur.isAfterLast()) {
					PointObj mi = new PointObj();
					mi.origin = origin;
					mi.id = calcur.getString(calcur.getColumnIndex("idCode"));
					mi.uniqueId = calcur.getString(calcur.getColumnIndex("uniqueId"));
					mi.weekdays  = calcur.getString(calcur.getColumnIndex("weekdays"));
					mi.start = calcur.getInt(calcur.getColumnIndex("dateStart"));
					mi.end = calcur.getInt(calcur.getColumnIndex("dateEnd"));

					//DATE PERIODES
					boolean keep = mi.evaluateDates(comparisonPeriod)!= null? true:false;



					// Rows rejected by evaluateDates skip the Main lookup altogether.
					if (keep){

						//Now from MAIN table
						String where = String.format("(%s = '%s')", "idCode", mi.id);
						// The query requests the mainCol columns. Values are read by name through
						// getColumnIndex, so the index comments on mainCol do not drive the reads.
						// If several Main rows share the idCode, the last row read overwrites the
						// earlier ones.
						Cursor innercursor = db.database.query("Main", mainCol, where , null, null, null, null);
						if (!innercursor.isAfterLast()) {
							innercursor.moveToFirst();
							while (!innercursor.isAfterLast()) {
								mi.setTitle(innercursor.getString(innercursor.getColumnIndex("cellTitle")));
								mi.subtitle = innercursor.getString(innercursor.getColumnIndex("cellSubtitle"));
								mi.image = Strings.databaseComposedImagePrefix(innercursor.getString(innercursor.getColumnIndex("image")));
								mi.marker = innercursor.getString(innercursor.getColumnIndex("marker"));
								mi.color = innercursor.getString(innercursor.getColumnIndex("color"));
								mi.lat = innercursor.getString(innercursor.getColumnIndex("latitude"));
								mi.lon = innercursor.getString(innercursor.getColumnIndex("longitude"));
								mi.setTownId(innercursor.getString(innercursor.getColumnIndex("townId")));
								if (Strings.stringOk(innercursor.getString(innercursor.getColumnIndex("handicap")))) {
                                    mi.handicap=true;
                                }
								mi.action = innercursor.getString(innercursor.getColumnIndex("action"));
								mi.search = innercursor.getString(innercursor.getColumnIndex("search"));
								innercursor.moveToNext();
							}
						}
						innercursor.close();
						//Events must have a TITLE or will be excluded. 
						if (Strings.stringOk(mi.title)){
							if (centerpoint!=null) {
								mi.distanceText = mi.distance(centerpoint);
							}
							mi.evaluateGroupSection();
							ret.add(mi);
						}
					}
					calcur.moveToNext();
				}
			}
			calcur.close();

			db.database.close();	
		}
		return ret;

	}
	
	
	
	/**
	 * Reads matching Main rows straight into PointObj values. Rows without a usable id or title
	 * are dropped. Rows of a specific client are filtered on their id prefix. The result is capped
	 * by map bounds when the query is large.
	 */
	public static List<PointObj> pointsMainList(String groups, String color, String townids, String menusearch, String termsearch, String handicap, int origin, LatLng centerpoint, LatLngBounds mapbounds) {
		
		String s = addToFilter(null, handicap);
		s = addToFilter(s, groups);
   		s = addToFilter(s, color);
   		s = addToFilter(s, menusearch);
   		s = addToFilter(s, termsearch);
   		s = addToFilter(s, townids);
		
   		List<PointObj> ret = null;

		// No filter at all returns null, so an unrestricted query on Main never runs.
		if (!Strings.stringOk(s))
			return ret;
		
		//Exclude FMA points unless their search field contains GG_34 or BEB01
   		String excludebuskey = "BEB01";
   		String excludecalkey = "GG_34";

		boolean isSpecialAdt34 = false;

		// The prefix filter below applies only when Resource.client() returns this identifier.
		if (Resource.client().equals("adt34")){
			isSpecialAdt34 = true;
		}

		
		ret = new ArrayList<PointObj>();					
		OpenSqliteHelper db = new OpenSqliteHelper(MobApp.getContext());
		db.openDataBase();			

		String mainsql = "SELECT "+ 
					"idCode" + "," +
					"cellTitle" + "," +
					"cellSubtitle" + "," +
					"image" + "," +
					"marker" + "," +
					"color" + "," +
					"latitude" + "," +
					"longitude" + "," +
					"townId" + "," +
					"handicap" + "," +
					"search" + "," +			
					"action" +
					" FROM Main WHERE "+s+";";

		Cursor maincur = db.database.rawQuery(mainsql, null);


		int counter = 150;

		if (!maincur.isAfterLast()){
			maincur.moveToFirst();		

			int maxBusiness = maincur.getCount();

			while (!maincur.isAfterLast()) {
				PointObj mi = new PointObj();
				mi.origin = origin;
				mi.id = maincur.getString(maincur.getColumnIndex("idCode"));
				mi.setTitle(maincur.getString(maincur.getColumnIndex("cellTitle")));

				mi.subtitle = maincur.getString(maincur.getColumnIndex("cellSubtitle"));
				mi.image = Strings.databaseComposedImagePrefix(maincur.getString(maincur.getColumnIndex("image")));
				mi.marker = maincur.getString(maincur.getColumnIndex("marker"));
				mi.color = maincur.getString(maincur.getColumnIndex("color"));
				mi.lat = maincur.getString(maincur.getColumnIndex("latitude"));
				mi.lon = maincur.getString(maincur.getColumnIndex("longitude"));
				mi.setTownId(maincur.getString(maincur.getColumnIndex("townId")));
				mi.action = maincur.getString(maincur.getColumnIndex("action"));
				if (Strings.stringOk(maincur.getString(maincur.getColumnIndex("handicap")))) {
                    mi.handicap=true;
                }

				mi.search = maincur.getString(maincur.getColumnIndex("search"));

				if (isSpecialAdt34){
					if (mi.id!=null){
						// Only ids longer than three characters are checked, so an id of exactly
						// "FMA" is not filtered.
						if (mi.id.length()>3){
							if (mi.id.substring(0, 3).equals("FMA")){
								if (mi.search!=null && (mi.search.contains(excludecalkey)
								||  mi.search.contains(excludebuskey))) {
									//good pass
								}
								else{
									mi = null;
								}
							}
						}
					}
				}

				if (mi!=null) {

					if (Strings.stringOk(mi.getTitle())
                    &&  Strings.stringOk(mi.getId())){
						
						boolean keep = true;

						//LIMITED POINTS per bounds (150 only)
						if (keep){
							// The cap applies only when the query returned more than 150 rows.
							// Positioned points inside mapbounds use up the budget, positioned
							// points outside are dropped, and points without a position are kept
							// for free. For example, with 400 rows the loop stops right after the
							// 150th in-bounds point, so later rows are never read.
							if (maxBusiness>150){
								if (mi.hasPosition() && counter>0){
									if (MapHelpers.hasPoint(mapbounds,mi.position())) {
										counter--;
									}
									else {
										keep=false;
									}
								}																
							}
						}

						if (keep) {

							//PRECALCULATE distance according again reference centerpoint (user ou map view)
							if (centerpoint!=null) {
								mi.distanceText = mi.distance(centerpoint);
							}

							mi.evaluateGroupSection();							
							ret.add(mi);
						}
						
					}

				}
						
				// counter only changes inside the over-150 branch, so this break is only reached
				// when the cap is active.
				if (counter<1) {
					break;
				}	
				
				maincur.moveToNext();
			}
			

		
		}
		maincur.close();
		
		db.database.close();
		

		
		return ret;
		
	}
	
	
	
	
	
	
	
	
	/*
	 * Count per Towns
	 */
    public static String[] mainCountForTowns(int countlimit, String groups, String color, String[] towns, String menusearch, String termsearch, String handicap) {
        // Works like pointsCountForPeriods, but counts rows in Main using the group, color, menu,
        // term and handicap fragments. A null result means the caller adds no town restriction.
        String[] array = null;
        String[] array1 = null;
        if (towns != null && towns.length > 0) {
            OpenSqliteHelper db = new OpenSqliteHelper(MobApp.getContext());
            db.openDataBase();
            int len = towns.length;
            for (int i = -1; i < len; i++) {
                String townid = "";
                if (i > -1) {
                    array1 = array;
                    array = new String[i + 1];
                    for (int j = 0; j <= i; j++) {
                        array[j] = towns[j];
                    }
                    townid = townfilter(array);
                }
                String s = addToFilter(null, handicap);
                s = addToFilter(s, groups);
                s = addToFilter(s, color);
                s = addToFilter(s, menusearch);
                s = addToFilter(s, termsearch);
                s = addToFilter(s, townid);
                // With no handicap, group, color, menu or term fragment, the first pass has an
                // empty filter and the method returns null, so town trimming is skipped.
                if (!Strings.stringOk(s)) {
                    db.database.close();
                    return null;
                }
                String sql = "SELECT count(*) FROM Main WHERE " + s + ";";
                Cursor c = db.database.rawQuery(sql, null);
                c.moveToFirst();
                int count = c.getInt(0);
                c.close();
                if (count > countlimit) {
                    if (i > -1) {
                        if (array1 != null) {
                            array = array1;
                        }
                        break;
                    }
                } else if (i == -1) {
                    break;
                }
            }
            db.database.close();
            return array;
        }
        return array;
    }	
	
	
	
	
		
	
	
	
	
	
	
	
	
	
	/* ================================================================================================
	 * SQL Filter Routines
	 * ================================================================================================
	 */
	

	private static String addToFilter(String base, String filter) {
		// Joins non-empty fragments with AND. addToFilter(null, " (a) ") gives " (a) ", and adding
		// " (b) " then gives " (a)  AND  (b) ". When both arguments are unusable the result is
		// null, which callers test with stringOk.
		if (!Strings.stringOk(base)){
			if (Strings.stringOk(filter)){
				base = filter;
			}
			else {
				base = null;
			}
		}
		else{
			if (Strings.stringOk(filter)){
				base = base+" AND "+filter;
			}
		}
		return base;
	}

	
	// Doubles single quotes so a value can sit inside an SQL string literal
	private static String sqlEscape(String value) {
		// value must be non-null; every caller checks it with stringOk first.
		return value.replace("'", "''");
	}

	
	private static String handicapfilter(String handicap) {
		String s = "";
		// Any usable handicap value, whatever its content, selects the same filter on handicap
		// codes starting with "H".
		if (Strings.stringOk(handicap)) {
			s = " (handicap LIKE 'H%') ";					
		}	
		return s;
	}	
	
	
	/**
	 * Builds an OR of townId equalities and skips unusable entries. For example, ["12", "34"]
	 * gives "((townId='12') OR (townId='34'))". A null or empty array, or one with only unusable
	 * entries, gives "", which addToFilter then ignores.
	 */
	public static String townfilter(String[] townscar) {
		String ret="";
		if (townscar!=null) {
			if (townscar.length>0){
				for (String t:townscar){
					if (Strings.stringOk(t)) {
						if (Strings.stringOk(ret)) {
							ret = ret + " OR (townId='"+t+"')";
						}
						else{
							ret = "(townId='"+t+"')";
						}
					}
				}
				// The outer parentheses keep the OR chain grouped when it is ANDed with the other
				// fragments.
				if (Strings.stringOk(ret)) {
					ret = "(" + ret + ")";
				}
			}
		}
		
		return ret;
	}	
}
