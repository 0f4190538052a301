// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.Polyline (Play services not on the host).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on the in-memory map: it lives in its map's polyline list until remove(). */
public final class Polyline {

	private final List<Polyline> owner;
	private final List<LatLng> points;
	private final float width;
	private final int color;
	private float zIndex;

	/** Built by GoogleMap.addPolyline, which passes the map's own list. */
	public Polyline(PolylineOptions options, List<Polyline> owner) {
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.width = options.getWidth();
		this.color = options.getColor();
		this.zIndex = options.getZIndex();
		this.owner = owner;
		owner.add(this);
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void setZIndex(float zIndex) {
		this.zIndex = zIndex;
	}

	public void remove() {
		owner.remove(this);
	}
}
