/*
 * Implements only the map fragment's ready callback. When the map is ready it disables every
 * gesture and the my-location button, then moves the camera at once, without animation, to a fixed
 * coordinate at zoom 16.
 */
package fr.obbetec.helper.maps;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMapsActivity implements GoogleMapFragment.OnGoogleMapFragmentListener {
 
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.initMap(googleMap);
    }
 
    private void initMap(GoogleMap googleMap) {

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.4005502611301, -5.98233461380005), 16));
    }
}
