// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.PolylineOptions (Play services not on the host).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Only the points are kept: nothing is drawn, so width and colour do not matter. */
public final class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions width(float width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
