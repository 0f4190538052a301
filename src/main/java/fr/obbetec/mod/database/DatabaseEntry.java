package fr.obbetec.mod.database;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.points.PointObj;

/********************************************************************************************************************************************************************
 * 
 *                                                                             Java class DatabaseEntry
 *                                                                             ========================
 *                                                                              
 *  Description : Class to hold the data from series and detail screens.
 * 
 ********************************************************************************************************************************************************************/

public class DatabaseEntry {

	public String handicap;
	public String idCode;
	public String color;
	public String cellTitle;
	public String cellSubtitle;
	public String latitude;
	public String longitude;
	public String images;
	public String action;
	public String search;
	public String marker;
	public String townId;
	public String contact;
	public String htmltext;
	public String cellImage;
	
	boolean database = true;

	/**
	 * Make a point object from this database entry, without distance.
	 * 
	 * @return object from a row database
	 */
	public PointObj toPoint(){
		// With a null position no distance is evaluated.
		return toPoint(null);
	}
	/**
	 * Make a point object from this database entry. 
	 * 
	 * <p>The distance to the given position is evaluated if both are known.
	 * 
	 * @param myPosition
	 * @return object from a row database
	 * 
	 */
	public PointObj toPoint(LatLng myPosition){
		
		// Coordinates are passed on as the stored strings, not parsed here.
		PointObj poi = new PointObj();
		poi.origin = 6; // database origin
		
		poi.id = idCode;		
		// cell display
		poi.setTitle(cellTitle);
		poi.subtitle = cellSubtitle; 
		poi.image = cellImage;
		// marker
		poi.marker = marker;
		poi.color = color;
				
		// coordinates
		poi.lat = latitude;
		poi.lon = longitude;
		poi.townId = townId;
		poi.action = action;
		
		// search
		poi.search = search;
		// groups
		poi.evaluateGroupSection();
		// handicap
		poi.handicap = false;
		// Any handicap text that passes Strings.stringOk sets the flag to true, whatever its
		// content.
		if(Strings.stringOk(handicap)){
			poi.handicap = true;
		}
		
		// The distance is evaluated only when the point has a position and myPosition is given.
		// Otherwise it is left as PointObj sets it.
		if(poi.hasPosition()){
			if(null != myPosition){
				poi.distance(myPosition);
			}
		}

		return poi;
	}	
}
