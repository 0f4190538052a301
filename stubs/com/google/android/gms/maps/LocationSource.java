// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.LocationSource (Play services not on the host).
package com.google.android.gms.maps;

import android.location.Location;

/** Feeds the my-location layer: the map activates it while that layer is enabled. */
public interface LocationSource {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
