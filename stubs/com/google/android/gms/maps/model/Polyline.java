// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.Polyline (Play services not on the host).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on the in-memory map: it lives in its map's polyline list until remove(). Only its points are kept. */
public final class Polyline {

	private final List<Polyline> owner;
	private final List<LatLng> points;

	/** Built by GoogleMap.addPolyline, which passes the map's own list. */
	public Polyline(PolylineOptions options, List<Polyline> owner) {
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.owner = owner;
		owner.add(this);
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	/** Nothing is drawn, so the drawing order is not kept. */
	public void setZIndex(float zIndex) {
	}

	public void remove() {
		owner.remove(this);
	}
}
