package fr.obbetec.helper.external;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.resources.Resource;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.maps.MapHelpers;

/**
 * Built directly with a context rather than started as a service. Forwards position fixes to a
 * LocationEvent receiver.
 */
public class GPSTrack extends Service implements LocationListener
{	

	// flag for GPS Status
	public boolean isGPSEnabled = false;

	// flag for network status
	public boolean isNetworkEnabled = false;

	// flag for GPS Tracking is enabled
	public boolean canGetLocation = false;

	LocationEvent newlocation;

	// Location
	public double latestLatitude; // latitude
	public double latestLongitude; // longitude

	public boolean updatedData;

	// The minimum distance to change Updates in meters
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

	// The minimum time between updates in milliseconds
	private static final long MIN_TIME_BW_UPDATES = 1000 * 5; // 5 seconds

	// Declaring a Location Manager
	protected LocationManager locationManager;

	// application context
	private final Context mContext;

	public String provider;

	public GPSTrack(Context context, LocationEvent location) {

		this.mContext = context;
		this.newlocation = location;

		// getting isGPSEnabled status
		isGPSEnabled = checkGPSEnabled();

		boolean retreiveLocation = false;

		if (isGPSEnabled) {
			// Returns (0,0) rather than null when there is no fix, and pointCheck then drops it,
			// so no location is reported.
			LatLng startingLocation = startingLocation();
			// if GPS Enabled get lat/long using GPS Services
			if (startingLocation != null) {
				updatedData = true;
				if (Distance.pointCheck(startingLocation)) {
					latestLatitude = startingLocation.latitude;
					latestLongitude = startingLocation.longitude;
					// The receiver is called before this constructor returns.
					this.newlocation.updateLocation(startingLocation);
				}
			} else {  // trying the far Map location
				retreiveLocation = true;
			}
		} else {
			retreiveLocation = true;
		}

		if(retreiveLocation) {
			// trying the far Map location
			LatLng userLoc = MapHelpers.retreiveUserLoc();
			if (Distance.pointCheck(userLoc)) {
				this.newlocation.updateLocation(userLoc);
			}
		}
	}

	public double getLat() {
		return latestLatitude;
	}

	public double getLon() {
		return latestLongitude;
	}

	public boolean checkGPSEnabled() {
		// Fresh lookup, independent of the locationManager field.
		LocationManager locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
		// getting GPS status
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);  
		return isGPSEnabled;
	}

	/**
	 * Function to open the location source settings.
	 */
	public void changeSettings() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		mContext.startActivity(intent);
	}

	/**
	 * Function to show settings alert dialog
	 * On pressing Settings button will launch Settings Options
	 * */
	public void showSettingsAlert(){

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

		// Setting Dialog Title
		alertDialog.setTitle(Lang.str(Lang.INFO_TITLE_GPSTRACK));

		// Setting Dialog Message
		alertDialog.setMessage(Lang.str(Lang.INFO_TXT_GPSTRACK));

		alertDialog.setIcon(Resource.ic_launcher());

		// On pressing Settings button
		alertDialog.setPositiveButton("Param\u00e8tres",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				changeSettings();
			}
		});

		// on pressing cancel button
		alertDialog.setNegativeButton("Annuler",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * Stop using GPS listener
	 * Calling this function will stop using GPS in your app
	 * **/
	public void 	stopUsingGPS() {
		if(locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	/**
	 * Reads the last known location from the best provider.
	 * @return LatLng Current starting location
	 */
	public LatLng startingLocation() {
		// Stays (0,0) when no provider is enabled, when there is no last fix, or on any exception,
		// so callers must filter with pointCheck.
		LatLng startingLocation = new LatLng(0.0, 0.0);

		try {
			locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

			// getting GPS status
			isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (!isGPSEnabled && !isNetworkEnabled) {
				// no network provider is enabled
			} else {
				this.canGetLocation = true;

				if (isGPSEnabled && !isNetworkEnabled) {
					Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location != null) {
						updatedData = true;
						latestLatitude = location.getLatitude();
						latestLongitude = location.getLongitude();
						startingLocation = new LatLng(latestLatitude, latestLongitude);
					}
				}

				if (isNetworkEnabled) {

					Criteria locCrit = new Criteria();
					// With no criteria and enabledOnly false, any provider may be picked,
					// including a disabled one.
					provider = this.locationManager.getBestProvider(locCrit, false);
					
					if (locationManager != null) {
						Location location = locationManager.getLastKnownLocation(provider);
						if (location != null) {
							updatedData = true;
							latestLatitude = location.getLatitude();
							latestLongitude = location.getLongitude();
							
							startingLocation = new LatLng(latestLatitude, latestLongitude);
						}
					}
				}
			}

		} catch (Exception e) {
		}

		return startingLocation;
	}

	/**
	 * Requests network location updates and returns the last known network location.
	 * */
	public LatLng tracking() {
		LatLng startingLocation = new LatLng(0.0, 0.0);
		
		try {
			if(locationManager == null) {
				locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
			}

			// getting GPS status
			isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (!isGPSEnabled && !isNetworkEnabled) {
				// no network provider is enabled
			} else {
				this.canGetLocation = true;
				
				if (isNetworkEnabled) {

					// Without a Looper argument, the calling thread must have a Looper, as the
					// main thread does.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					
					if (locationManager != null) {
						Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (location != null) {
							latestLatitude = location.getLatitude();
							latestLongitude = location.getLongitude();
							
							startingLocation = new LatLng(latestLatitude, latestLongitude);
						}
					}
				}
			}

		} catch (Exception e) {
		}

		return startingLocation;	
	}

	@Override
	public void onLocationChanged(Location location) {
		// Unlike the constructor, this forwards fixes without a pointCheck.
		latestLatitude = location.getLatitude();
		latestLongitude = location.getLongitude();
		newlocation.updateLocation(new LatLng(latestLatitude, latestLongitude));
		
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
