/*
 * Loads a list of points on a background thread and passes it to a listener when done. A non-empty
 * groupRef selects the group query; otherwise a non-empty color selects the color query; otherwise
 * the result is an empty list. Both queries receive the handicap marker, the center, the bounds
 * and the town filter. No result is delivered after cancellation.
 */
package fr.obbetec.mod.map;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.points.DbPoints;
import fr.obbetec.mod.points.PointObj;

import java.util.ArrayList;
import java.util.List;

public class OffThreadPointsList extends AsyncTask<Void, Void, Void> {
    PointsListThreadListener listener = null;
    LatLng centerpoint = null;
    LatLngBounds bounds = null;
    boolean townIdsFilter = false;
    private String groupRef = null;
    private String color = null;
    private String handicap = null;
    private List<PointObj> newObjects = null;
    private boolean cancel = false;


    public OffThreadPointsList(PointsListThreadListener listener, boolean handicap, String groupRef, String color, LatLng centerpoint, LatLngBounds bounds, boolean townIdsFilter) {
    	this.listener = listener;
    	// A true handicap is passed to the queries as "H"; false leaves it null.
    	if (handicap) {
    		this.handicap = "H";
    	}
    	this.groupRef = groupRef;
    	this.color = color;    	
    	this.centerpoint = centerpoint;
    	this.bounds = bounds;
    	this.townIdsFilter = townIdsFilter;
    }


    @Override
    public Void doInBackground(Void... voids) {
        if (Strings.stringOk(groupRef)) {
        	this.newObjects = DbPoints.groupsPointsList(groupRef, handicap, centerpoint, bounds, townIdsFilter);
		} else if (Strings.stringOk(color)) {
			this.newObjects = DbPoints.colorPointsList(color, handicap, centerpoint, bounds, townIdsFilter);
		} else {
			this.newObjects = new ArrayList<PointObj>();
		}
        return null;
    }

    @Override
    protected void onCancelled() {
        cancel = true;
    }

    @Override
    public void onPostExecute(Void nothing) {
        if (! cancel) {        	
        	// groupRef and color are returned unchanged, so the listener can tell which request
        	// produced the rows.
        	listener.onPointsListThreadProcessed(newObjects, groupRef, color);
        }
    }    
}
