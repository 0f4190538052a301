/*
 * Keeps the map's point list and the markers drawn for it, and brings the two into line. onCreate
 * reads saved points and an action from the bundle. An action aimed at MappingActivity becomes
 * pointAction, which updateMarkers adds to mapPoints and whose position it stores in
 * updateToCoordinates. updateMarkers draws markers for points without one, removes markers left
 * without a point, and then appends up to 100 points from newPoints. Markers are created through
 * the activity's addMarker, and the marker id it returns is stored on each point.
 */
package fr.obbetec.mod.map;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import fr.obbetec.app.activity.MappingActivity;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.maps.MapHelpers;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.points.PointObj;

import java.util.ArrayList;
import java.util.List;

public class MapVars {
	//MapsDefinitions...
	public PointObj pointAction = null;
	public String mapAction = null;
	public List<Marker> markers = new ArrayList<Marker>();
	public String zoomzeroMarkerId = null;
	public LatLng updateToCoordinates = null;
	public List<PointObj> mapPoints = new ArrayList<PointObj>();	
	public List<PointObj> newPoints = null;
	
	public float ratio = 0;

	public MapVars() {
		// MobApp.setMarkerbase runs before any marker list is created.
		MobApp.setMarkerbase();
		
		mapPoints = new ArrayList<PointObj>();		
		pointAction = null;
		markers = new ArrayList<Marker>();				
	}
	
	/**
	 * Returns the bundle's action for the caller to handle. It returns null when there is no
	 * bundle, no usable action, or the action opens MappingActivity; in that last case the action
	 * is kept in mapAction and parsed into pointAction instead. A non-empty MAPPOINTS list
	 * replaces mapPoints.
	 */
	public String onCreate(Bundle bi) {
		List<PointObj> arrayList;
		String action = null;

		if (bi != null) {
			// retrieve from bundle
			arrayList = (List<PointObj>) bi.get("MAPPOINTS");
			if ((arrayList != null) && (arrayList.size() > 0)) {
				mapPoints = arrayList;
			}				

			// retrieve from intent or bundle
			action = (String) bi.get("ACTION");
			if (Strings.stringOk(action)) {
				this.mapAction = null;
				Class<?> goTo = ActionStrings.activityToOpen(action);
				if ((goTo != null) && (goTo.equals(MappingActivity.class))) {
					this.mapAction = action;
					this.pointAction = MapHelpers.processMapAction(action);
					action = null;
				}				
			}
		}
		return action;
	}
	
	/**
	 * Walks the markers from the end, so removing index i does not shift markers that are still to
	 * be visited. For each marker, the first point with the same marker id and the given color is
	 * dropped together with that marker, and the marker is removed from the map. Always returns
	 * true.
	 */
	public boolean removeColorMarkers(String color) {
		if (Strings.stringOk(color) && (mapPoints != null) && (markers.size() > 0)) {
			for (int i = (markers.size() - 1); i >= 0; i--) {
				Marker marker = markers.get(i);
				String markerId = marker.getId();
				if (Strings.stringOk(markerId) && (mapPoints != null)) {					
					for (int j = 0; j < mapPoints.size(); j++) {
						PointObj point = mapPoints.get(j);
						Log.d("remove", "remove i:" + i + " j:" + j);
						if ((point != null) && (point.color != null) && (point.markerId != null) && (point.markerId.equals(markerId)) && (point.color.equals(color))) {
							mapPoints.remove(j);
							markers.remove(i);
							marker.remove();
							break;
						}
					}					
				}
			}
		}
		return true;
	}	
	 
	/**
	 * The ratio argument is not read. Every marker is removed from the map and from the list, back
	 * to front, and then markers is replaced by a new list. Returns true.
	 */
	public boolean pointsUpdate(float ratio) {        
		int count = 0;
		if ((markers != null) && (markers.size() > 0)) {
            count = markers.size();
            if (count > 0) {
            	for (int i = count; i > 0 ; i--) {
            		Marker marker = markers.get(i - 1);
            		marker.remove();
            		markers.remove(i - 1);
            	}
            }            
            markers = new ArrayList<Marker>();
        }
		return true;
	}

	public void zoomzeroSet(MappingActivity parent) {		
		// Keeps the id of the marker added at the zoomzero point.
		zoomzeroMarkerId = parent.addMarker(zoomzero());
	}
	
	/**
	 * A point at the "zoomzero" setting's position with no id or color.
	 */
	public PointObj zoomzero() {		
		PointObj mapPoint = new PointObj(null, null, MapHelpers.zoomZeroCoordinates().latitude, MapHelpers.zoomZeroCoordinates().longitude);
		return mapPoint;
	}
	
	public GoogleMap updateMarkers(MappingActivity parent, GoogleMap mMap) {
		boolean mapAllowed = (mMap != null);
		// A pending pointAction with a position is added to mapPoints unless a point with the same
		// id already exists (ignoring case). In either case its position becomes
		// updateToCoordinates and pointAction is cleared, even when mMap is null.
		if ((pointAction != null) && (pointAction.hasPosition()) && (mapPoints != null)) {							
			boolean centerpointRetain = false;
			int count = mapPoints.size();
			if (count > 0) {						
				for (int i = 0; i < count; i++) {
					PointObj point = mapPoints.get(i);
					if (point.id.equalsIgnoreCase(pointAction.id)) {
						centerpointRetain = true;
						break;
					}
				}					
			}
			if (! centerpointRetain) {
				mapPoints.add(pointAction);
			}
			updateToCoordinates = pointAction.position();
			pointAction = null;				
		}
		
		if (mapAllowed && (mapPoints != null)) {
			// MarkerIds starts with the ids of all current markers. Each point that finds its id
			// removes that entry, so the ids left over belong to markers with no point.
			List<String> MarkerIds = new ArrayList<String>();
				        	
        	int count = markers.size();
        	int i = 0;
        	if (count > 0) {
        		for (Marker marker : markers) {
        			MarkerIds.add(marker.getId());
        		}
        	}                    

        	count = mapPoints.size();        	
        	for (i = 0; i < count; i++) {
        		PointObj point = mapPoints.get(i);        		
        		int listindex = -1; 						
        		for (int j = 0; j < MarkerIds.size(); j++) {
        			if (MarkerIds.get(j).equals(point.markerId)) {
        				listindex = j;
        				MarkerIds.remove(listindex);
        				break;
        			}
        		}
        		// A point whose marker id was not found gets a new marker, and that marker's id is
        		// written back to the point.
        		if (listindex < 0) {
        			String id = parent.addMarker(point);
        			point.setMarkerId(id);
        			mapPoints.set(i, point);
        		}
        	}
        	
        	// remove markers whose point is no longer listed
        	count = MarkerIds.size();        	
        	if (count > 0) {	        		
        		for (i = 0; i < count; i++) {        				
        			String pointMarkerId = MarkerIds.get(i);        				
        			for (int j = 0; j < markers.size(); j++) {
        				Marker pointMarker = markers.get(j);
        				if (pointMarker.getId().equals(pointMarkerId)) { 
        					pointMarker.remove();
        					markers.remove(j);
        				}
        			}
        		}	        		
        	}					        	
        	
        	// newCount stays -1 when there is no newPoints list and is capped at 100. Only the
        	// first 100 new points get markers; the rest are lost when newPoints is cleared.
        	int newCount = -1;
        	if (newPoints != null) {
        		newCount = newPoints.size();
    			if (newCount > 100) {
    				newCount = 100;
    			}
        	}			
        	if (newCount > 0) {        			        		
        		for (i = 0; i < newCount; i++) {        				
        			PointObj point = newPoints.get(i);        			
        			String id = parent.addMarker(point);        			
        			point.setMarkerId(id);        			
        			mapPoints.add(point);
        		}
        	}
        	newPoints = null;
		}
        return mMap;
	}	
}
