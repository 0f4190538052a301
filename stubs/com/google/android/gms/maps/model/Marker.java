// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.Marker (Play services not on the host).
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on the in-memory map: it lives in its map's marker list until remove(). */
public final class Marker {

	private final String id;
	private final LatLng position;
	private final List<Marker> owner;
	private boolean infoWindowShown;

	/** Built by GoogleMap.addMarker, which passes the map's own list. */
	public Marker(String id, MarkerOptions options, List<Marker> owner) {
		if (options.getPosition() == null) throw new IllegalArgumentException("marker needs a position");
		this.id = id;
		this.position = options.getPosition();
		this.owner = owner;
		owner.add(this);
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	/** Only one info window is open on a map: the others close. */
	public void showInfoWindow() {
		if (!owner.contains(this)) return;
		for (Marker other : owner)
			other.infoWindowShown = false;
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		infoWindowShown = false;
		owner.remove(this);
	}
}
