package fr.obbetec.helper.external;

import com.google.android.gms.maps.model.LatLng;

/**
 * Receives positions from GPSTrack, possibly during its constructor.
 */
public interface LocationEvent {
	
	/**
	 * Update location on GPS event
	 * @param location
	 */
	void updateLocation(LatLng location);

}
