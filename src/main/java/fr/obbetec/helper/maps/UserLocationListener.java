package fr.obbetec.helper.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Called after each processed fix, with null when there is no fix.
 */
public interface UserLocationListener {
	public void onLocationProcessed(LatLng location);    // Container Activity must implement this interface
}
