// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.UiSettings (Play services not on the host).
package com.google.android.gms.maps;

/** The map's control and gesture switches, kept for read-back (nothing is drawn). */
public final class UiSettings {

	private boolean compass = true;
	private boolean zoomControls = true;
	private boolean myLocationButton = true;
	private boolean gestures = true;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		gestures = enabled;
	}

	public boolean isCompassEnabled() {
		return compass;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControls;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButton;
	}

	/** Scroll, zoom, tilt and rotate gestures, all switched together by setAllGesturesEnabled. */
	public boolean isScrollGesturesEnabled() {
		return gestures;
	}
}
