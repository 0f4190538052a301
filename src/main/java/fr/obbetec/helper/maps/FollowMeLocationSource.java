/*
 * Supplies device positions both to a Google Map's my-location layer and to the hosting activity.
 * The constructor casts the context to both UserLocationListener and Activity, so the host must be
 * both. getBestAvailableProvider must run before activate. If it has not, or it found no enabled
 * provider, activate skips live updates: it shows the stored location and a "no location" popup
 * instead. Every fix goes through update, which notifies the map, the host and
 * MapHelpers.updateLocation. deactivate unsubscribes and detaches the map listener.
 */
package fr.obbetec.helper.maps;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.language.Lang;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.view.dialogs.Dialogs;

public class FollowMeLocationSource implements LocationSource, LocationListener{
	private final Criteria criteria = new Criteria();
	private UserLocationListener userLocationListener;
	private final int minTime= 10000;  //10000= 10 seconds
	private final int minDistance= 10; //10 metres
	private Context mContext;
	public boolean userUpdate= false;
	private Activity mActivity;
	public LatLng mUserlocation;
	private OnLocationChangedListener mListener;
	private LocationManager locationManager;
	private String bestAvailableProvider;

	public FollowMeLocationSource(Context context) {
		userLocationListener= (UserLocationListener) context;
		mContext = context;
		mActivity= (Activity) context;
		locationManager= (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// Fine accuracy with low power is the preference handed to getBestProvider.
		this.criteria.setAccuracy(Criteria.ACCURACY_FINE); 
		this.criteria.setPowerRequirement(Criteria.POWER_LOW);
	}
	
	public void getBestAvailableProvider(){
		// Passing true limits the choice to enabled providers, so the result can be null.
		bestAvailableProvider = locationManager.getBestProvider(this.criteria, true);
	}
	
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (bestAvailableProvider!=null){
			// Updates arrive at most every 10 s and only after a 10 m move; the cached fix is
			// pushed at once so the map has a position before the first update.
			locationManager.requestLocationUpdates(bestAvailableProvider, minTime , minDistance, this);
			lastKnownLocation();
		}
		else{
			// Fallback: the stored user location, or the zoomzero default, is sent with a null
			// Location, so update takes its host-only branch.
			LatLng oldUserData= MapHelpers.retreiveUserLoc(); 
			boolean userlocationValid= Distance.pointCheck(oldUserData);
			if (userlocationValid)update((Location)null, oldUserData);
			Dialogs.popup(mActivity, Lang.str(Lang.INFO_TXT_NOLOCATION),true,Toast.LENGTH_SHORT);
		}
	}
	
	private void lastKnownLocation(){	
		Location location;
		// GPS is tried first and network only when GPS has no cached fix; with neither, nothing is
		// sent.
		String updateProvider="gps";//Try GPS first, fall back to network
		location = locationManager.getLastKnownLocation(updateProvider);
		if (location==null){
			updateProvider="network";
			location= locationManager.getLastKnownLocation(updateProvider); 
		}
		if (location!=null){
			update(location, null);//we have one
		}
		
	}
	/**
	 * With a Location, update forwards it to the map, sets userUpdate and stores mUserlocation. It
	 * tells the host only when latitude plus longitude is non-zero, so a fix at (0,0) is not
	 * reported. It persists only when Distance.pointCheck accepts the point. With a null Location,
	 * the given latlon replaces mUserlocation only if it is non-null, and the host is called even
	 * with null.
	 */
	private void update(Location location, LatLng latlon) {
	    boolean userlocationValid=false;
		if(location != null) {
			if (mListener!=null)mListener.onLocationChanged(location);
			latlon= new LatLng(location.getLatitude(),location.getLongitude()); 
			userUpdate=true;
			userlocationValid= (latlon!=null) & ((latlon.latitude + latlon.longitude)!=0);
			if (userlocationValid) userLocationListener.onLocationProcessed(latlon);
			mUserlocation= latlon; //always re-set
			userlocationValid= Distance.pointCheck(latlon);
			if (userlocationValid)MapHelpers.updateLocation(mUserlocation);
		}
		else{
			if (latlon!=null) mUserlocation= latlon;
			userLocationListener.onLocationProcessed(latlon);  //trigger even if location null
		}
	}
	@Override
	public void onLocationChanged(Location location) {
		update(location, null);
	}
	@Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
    @Override
    public void onProviderEnabled(String provider) { }
    @Override
    public void onProviderDisabled(String provider) { }

	@Override
	public void deactivate() {
		// Cleared so that userUpdate is true only once a new fix arrives after reactivation.
		userUpdate=false;
		locationManager.removeUpdates(this);
		mListener = null;
	}
}
