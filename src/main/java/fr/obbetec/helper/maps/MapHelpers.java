/*
 * Static helpers shared by the map screens. They build bounds around a point and query the visible
 * region. They parse map action strings with the $MP|O[ or $MP|U[ prefix into a PointObj and
 * persist the chosen point. They animate the camera to an absolute zoom by working out the change
 * from the current zoom. They save and restore the user location, map centre and zoom in
 * preferences, with the zoomzero app setting as the default everywhere.
 */
package fr.obbetec.helper.maps;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.obbetec.app.language.UidInfo;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.distance.TownData;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.database.DatabaseEntry;
import fr.obbetec.mod.database.DbDetailData;
import fr.obbetec.mod.database.TableGroups;
import fr.obbetec.mod.options.Proximity;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.mod.towns.DbTowns;
import fr.obbetec.xml.settings.SettingsFiles;

public class MapHelpers {
	public static LatLngBounds mapCenterpointBounds(LatLng location){
		 double latRange=0.01; return mapCenterpointBounds(location, latRange);
	}
	/**
	 * The box reaches latRange degrees on each side in both axes; for example, (48.0, 2.0) with
	 * 0.01 gives SW (47.99, 1.99) and NE (48.01, 2.01).
	 */
	public static LatLngBounds mapCenterpointBounds(LatLng location, double latRange){
		LatLng southwest = new LatLng(location.latitude - latRange, location.longitude - latRange);
	    LatLng northeast = new LatLng(location.latitude + latRange, location.longitude + latRange);
	    return new LatLngBounds(southwest, northeast);
	}
	public static LatLngBounds mapBounds(GoogleMap mapView){
		return mapView.getProjection().getVisibleRegion().latLngBounds;
	}	
	public static LatLng mapcenter(GoogleMap mapView){
		return mapBounds(mapView).getCenter();
	}	
	public static boolean hasPoint(GoogleMap mapView, LatLng location){
		LatLngBounds bounds= mapBounds(mapView);
		return(bounds.contains(location));
	}
	public static boolean hasPoint(LatLngBounds bounds, LatLng location){
		return(bounds.contains(location));
	}
	/**
	 * Returns the part extracted by decomposeSimpleAction when the action starts with $MP|O[ or
	 * $MP|U[ (any case). It returns null for a null or unusable string, six or fewer characters,
	 * the exact value "$MP|U[|0]", or any other prefix. The length check keeps substring(0, 6) in
	 * range.
	 */
	public static String ficheId(String pageAction){ 
		String action= null;
		if (Strings.stringOk(pageAction)){
			if ((pageAction.length()>6) && (!pageAction.equalsIgnoreCase("$MP|U[|0]"))) {
				if (pageAction.substring(0, 6).equalsIgnoreCase("$MP|O[")) action= ActionStrings.decomposeSimpleAction("$MP|O[", pageAction, false);
				else{
					if (pageAction.substring(0, 6).equalsIgnoreCase("$MP|U[")) action= ActionStrings.decomposeSimpleAction("$MP|U[", pageAction, false);			
				}
			}
		}
		return action;
	}
	/**
	 * Accepts the same inputs as ficheId, but rebuilds the extracted part into a full action with
	 * the same prefix through composeSimpleAction.
	 */
	public static String pageAction(String mapAction){
		String action= null;
		if (Strings.stringOk(mapAction)){
			if ((mapAction.length()>6) && (!mapAction.equalsIgnoreCase("$MP|U[|0]"))) {
				if (mapAction.substring(0, 6).equalsIgnoreCase("$MP|O[")) {
					action= ActionStrings.decomposeSimpleAction("$MP|O[", mapAction, false);
					action= ActionStrings.composeSimpleAction("$MP|O[", action, 1);
				}
				else{
					if (mapAction.substring(0, 6).equalsIgnoreCase("$MP|U[")){ 
						action= ActionStrings.decomposeSimpleAction("$MP|U[", mapAction, false);
						action= ActionStrings.composeSimpleAction("$MP|U[", action, 1);		
					}
				}
			}
		}
		return action;
	}
	/**
	 * An $MP|O[ action is looked up in the database (origin 6, source "3"). An $MP|U[ action comes
	 * from MobApp.pointData (origin 7, with a rebuilt action). Only a point that has a position
	 * and a surviving id is written to preferences, but the PointObj is returned either way.
	 */
	public static PointObj processMapAction(String mapAction){
		PointObj pointObj= null;
		String  fiche= ficheId(mapAction), town=null, source="4";
		boolean isDb= false;
		if (Strings.stringOk(mapAction)){
			if ((mapAction.length()>6) && (!mapAction.equalsIgnoreCase("$MP|U[|0]")) && (mapAction.substring(0, 6).equalsIgnoreCase("$MP|O["))) 
				isDb=true; 
		}
		if (Strings.stringOk(fiche)){
			if (isDb){				
				String tablegroup= TableGroups.currentTableGroup(fiche);
				DatabaseEntry fdbData= DbDetailData.fullDetails(tablegroup, fiche);
				// Set even when the lookup fails; pointObj then stays null, so nothing is
				// persisted.
				source="3";
				if (fdbData!=null){
					String groupName= UidInfo.groupFromUid(fiche, true, fdbData.color);
					if (!Strings.stringOk(groupName))groupName= "Divers";
					town= fdbData.townId;
					pointObj= new PointObj(fiche, fdbData.latitude, fdbData.longitude, fdbData.marker, fdbData.color, fdbData.cellImage, fdbData.cellTitle, fdbData.cellSubtitle, groupName, fdbData.search, fdbData.action);
					pointObj.origin= 6;
				}
			}
			else{
				pointObj= MobApp.pointData(fiche);
				if (pointObj!=null){
					pointObj.origin= 7;
					pointObj.action= ActionStrings.composeSimpleAction("$MP|U[", fiche, 1);
				} //if not found stays null
			}
		}		
		if (pointObj!=null){
			if (source.equals("4") && pointObj.hasPosition()) { //non-database entries: look up the nearest town
					String currentTownId= TownData.townIdLookup(DbTowns.townsList(), pointObj.position());
					// A point outside every town clears fiche, which blocks the preference writes
					// below but still returns the point.
					if (currentTownId.equals("OUT_OF_RANGE")) fiche=null; 
					else town= currentTownId;
			}
			if ((Strings.stringOk(fiche)) && (pointObj.hasPosition())){
				String locationText= Strings.convertLatLngToString(pointObj.position());  
				SettingsFiles.writePrefs("pointname", pointObj.title); //write point name and location
				SettingsFiles.writePrefs("pointid", fiche);
				SettingsFiles.writePrefs("pointlocation", locationText);
				SettingsFiles.writePrefs("pointtownid", town);
				SettingsFiles.writePrefs("pointsource", source); //3=db, 4=other
			}
		}
		return pointObj;
	}
	
	public static void zoomTo(float zoomtoSet, LatLng coordinate, GoogleMap map){ 
		zoom(deltaZoom(zoomtoSet, map),coordinate, map);  
	}	
	public static float deltaZoom(float zoomtoSet, GoogleMap map){
		CameraPosition mapsettings= map.getCameraPosition();
		return deltaZoom(zoomtoSet, mapsettings);
	}
	/**
	 * Returns current minus target; for example, current 12 and target 14 give -2, and zoom then
	 * uses 12 - (-2) = 14. A gap under 0.05 either way becomes 0, so the camera only pans.
	 */
	public static float deltaZoom(float zoomtoSet, CameraPosition mapsettings){
		float currentzoom= mapsettings.zoom;
		float deltaZoom= currentzoom-zoomtoSet;
		if ((deltaZoom<0.05)&& (deltaZoom>-0.05))deltaZoom=0; //ignore tiny zoom changes
		return deltaZoom;
	}
	private static void zoom(float deltaZoom, LatLng coordinate, GoogleMap map){
		CameraPosition mapsettings= map.getCameraPosition();
		float  currentzoom= mapsettings.zoom;
		if (deltaZoom==0) map.animateCamera(CameraUpdateFactory.newLatLng(coordinate));
		else map.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, currentzoom-deltaZoom));
	}
	/**
	 * Saves only when Proximity finds a town for the location; the return value is true in every
	 * case.
	 */
	public static boolean updateLocation(LatLng userlocation){ //centralise this one place, don't do elsewhere
		String townid= Proximity.lookupTownIdFilter(userlocation);
		if (Strings.stringOk(townid)){
			String userloc= Strings.convertLatLngToString(userlocation);  
			SettingsFiles.writePrefs("userlatlng", userloc);
			MobApp.options.updateUser(userlocation);
		}
		return true;
	}

	/**
	 * Uses the stored userlatlng, or the zoomzero setting when none is stored or it cannot be
	 * converted.
	 */
	public static LatLng retreiveUserLoc(){
		LatLng  zoomzeroLocation= Strings.convertStringToLatLng(((MobApp) MobApp.getContext()).appSetting("zoomzero")); //default place if no stored location
		String zoomzeroLocationStr= Strings.convertLatLngToString(zoomzeroLocation);
		String ustr= SettingsFiles.retreivePrefs("userlatlng", zoomzeroLocationStr); //if no current loc use this
		LatLng userloc = Strings.convertStringToLatLng(ustr);
		if (userloc==null) userloc= zoomzeroLocation;
		return userloc;
	}	
	public static void saveMapData(GoogleMap map){
		CameraPosition mapsettings= map.getCameraPosition();
		float zoom = mapsettings.zoom;
		LatLng centerpoint= mapsettings.target;
		double mapprecision= 0.75;
		if (zoom< 10) {
			// Tolerance is 0.75 at zoom 10 and above and grows below it, e.g. zoom 9 gives 0.75*2
			// = 1.5.
			mapprecision=mapprecision*(11-zoom);
		}
		LatLng  zoomzeroLocation= MapHelpers.zoomZeroCoordinates();
		boolean withinrange;
		if (zoom> 10)withinrange= Distance.inRange(centerpoint, zoomzeroLocation, mapprecision);
		else withinrange= Distance.inRange(centerpoint, zoomzeroLocation, mapprecision); 
		// A centre outside the tolerance is replaced by the zoomzero point before saving.
		if (!withinrange)centerpoint= zoomzeroLocation;  
		String maploc= Strings.convertLatLngToString(centerpoint);
		if (Strings.stringOk(maploc)){
			SettingsFiles.writePrefs("maplatlng", maploc); //mapcentre
			MobApp.options.updateMap(centerpoint);
			String zoomstr = Strings.convertFloatToString(zoom);
			// If the zoom cannot be turned into a string, "12" is stored instead.
			if (!Strings.stringOk(zoomstr)) zoomstr = "12";
			SettingsFiles.writePrefs("mapzoom", zoomstr);
		}
	}
	public static LatLng zoomZeroCoordinates(){
		return  Strings.convertStringToLatLng(((MobApp) MobApp.getContext()).appSetting("zoomzero")); 
	}
    /**
     * The stored zoom is used only when it is above 3 and below the map's maximum; otherwise 11 is
     * used. For example, "2.5" becomes 11.
     */
    public static CameraUpdate retreiveMapData(GoogleMap map){
		LatLng mapcentre= retreiveMapCenter(); //always have one
		float zoom = 11;
		String z = SettingsFiles.retreivePrefs("mapzoom", Strings.convertFloatToString(zoom));
		float zf= Float.parseFloat(z);
		if ((zf>3.0)&&(zf<map.getMaxZoomLevel()))zoom=zf;
		
        return CameraUpdateFactory.newLatLngZoom( mapcentre, zoom);
	}
	public static LatLng retreiveMapCenter(){
		LatLng  zoomzeroLocation= zoomZero(); //default place if no stored location
		String zoomzeroLocationStr= Strings.convertLatLngToString(zoomzeroLocation);
		String prefsLocation = SettingsFiles.retreivePrefs("maplatlng", zoomzeroLocationStr);
		LatLng mapcentre = Strings.convertStringToLatLng(prefsLocation);
		// An unconvertible stored centre resets both maplatlng and mapzoom to the defaults, so
		// later reads agree.
		if (mapcentre==null) {
			mapcentre= zoomzeroLocation;
			float zoom = 11;
			SettingsFiles.writePrefs("maplatlng", zoomzeroLocationStr);
			SettingsFiles.writePrefs("mapzoom", Strings.convertFloatToString(zoom));
		}
		return mapcentre;
	}
	
	public static LatLng zoomZero(){
		return Strings.convertStringToLatLng(((MobApp) MobApp.getContext()).appSetting("zoomzero")); 
	}
	public static boolean validMapBounds(LatLngBounds bounds){
		boolean is_ok= false;
		if (bounds!=null){
			// Accepts bounds only when the sum of their four coordinates exceeds 0.01, so all-zero
			// bounds are rejected.
			if ((bounds.northeast.latitude+bounds.northeast.longitude+bounds.southwest.latitude+bounds.southwest.longitude)>0.01) is_ok= true;
		}
		return is_ok;
	}	
}
