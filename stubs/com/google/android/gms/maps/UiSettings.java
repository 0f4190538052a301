// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.UiSettings (Play services not on the host).
package com.google.android.gms.maps;

/** The map's control and gesture switches: nothing is drawn and no gesture reaches the map, so they change nothing. */
public final class UiSettings {

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setAllGesturesEnabled(boolean enabled) {
	}
}
