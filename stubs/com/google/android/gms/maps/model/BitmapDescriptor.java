// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.BitmapDescriptor (Play services not on the host).
package com.google.android.gms.maps.model;

/** A marker image; nothing is drawn here, so the image itself is not kept. */
public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
