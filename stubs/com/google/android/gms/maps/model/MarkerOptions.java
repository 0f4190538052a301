// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.MarkerOptions (Play services not on the host).
package com.google.android.gms.maps.model;

/** Only the position is kept: nothing is drawn, so title, snippet and icon do not matter. */
public final class MarkerOptions {

	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
