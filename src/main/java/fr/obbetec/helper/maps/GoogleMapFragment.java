package fr.obbetec.helper.maps;

import com.google.android.gms.maps.GoogleMap;

/**
 * Holds the callback that GoogleMapsActivity implements: told once the map is ready.
 */
public class GoogleMapFragment {

	public interface OnGoogleMapFragmentListener {
		void onMapReady(GoogleMap googleMap);
	}
}
