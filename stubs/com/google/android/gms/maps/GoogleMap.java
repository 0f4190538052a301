// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.GoogleMap (Play services not on the host).
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An in-memory map: nothing is drawn, but what the app adds is kept, the camera moves for real
 * (Web Mercator, 256 dp tiles) and the listeners get the events. As on a device, camera changes
 * and the location source's activation reach the app later, from the main looper.
 * Host/test side: getMarkers, getPolylines, getTileOverlays read back;
 * clickMarker, clickInfoWindow play a user's tap.
 */
public final class GoogleMap {

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	private static final float MIN_ZOOM = 2.0f;
	private static final float MAX_ZOOM = 21.0f;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		/** true: the app handled the tap; false: the map shows the info window and centres on the marker. */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private final SupportMapFragment fragment;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<TileOverlay> tileOverlays = new ArrayList<TileOverlay>();
	private final UiSettings uiSettings = new UiSettings();
	private int nextMarkerId = 0;
	private int mapType = MAP_TYPE_NORMAL;
	private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM);
	private boolean cameraChangePending;

	private LocationSource locationSource;
	private LocationSource activeSource;
	private boolean myLocationEnabled;

	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnCameraChangeListener cameraChangeListener;

	GoogleMap(SupportMapFragment fragment) {
		this.fragment = fragment;
	}

	// Content

	public Marker addMarker(MarkerOptions options) {
		return new Marker("m" + nextMarkerId++, options, markers);
	}

	public Polyline addPolyline(PolylineOptions options) {
		return new Polyline(options, polylines);
	}

	public TileOverlay addTileOverlay(TileOverlayOptions options) {
		return new TileOverlay(options, tileOverlays);
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	// Camera

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public void moveCamera(CameraUpdate update) {
		CameraPosition next = update.apply(camera, tileSize(), MAX_ZOOM);
		camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
		if (!cameraChangePending) {
			cameraChangePending = true;
			handler.post(new Runnable() {
				public void run() {
					cameraChangePending = false;
					if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
				}
			});
		}
	}

	/** No animation here: the camera lands at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Projection getProjection() {
		int w = 0, h = 0;
		View view = fragment.getView();
		if (view != null) {
			w = view.getWidth();
			h = view.getHeight();
		}
		if (w <= 0 || h <= 0) {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			w = dm.widthPixels > 0 ? dm.widthPixels : 480;
			h = dm.heightPixels > 0 ? dm.heightPixels : 800;
		}
		return new Projection(camera, w, h, tileSize());
	}

	private static float tileSize() {
		return 256.0f * Resources.getSystem().getDisplayMetrics().density;
	}

	// My location

	public void setLocationSource(LocationSource source) {
		if (source == locationSource) return;
		stopLocation();
		locationSource = source;
		startLocation();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) startLocation(); else stopLocation();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	private void startLocation() {
		handler.post(new Runnable() {
			public void run() {
				if (!myLocationEnabled || locationSource == null || activeSource != null) return;
				activeSource = locationSource;
				activeSource.activate(new LocationSource.OnLocationChangedListener() {
					public void onLocationChanged(Location location) {
						// the my-location dot is not drawn here
					}
				});
			}
		});
	}

	private void stopLocation() {
		if (activeSource != null) {
			LocationSource source = activeSource;
			activeSource = null;
			source.deactivate();
		}
	}

	// Listeners

	/** No tap lands on the map away from markers here. */
	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	// Host/test side: read back what the app added, play taps

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	public List<Polyline> getPolylines() {
		return Collections.unmodifiableList(new ArrayList<Polyline>(polylines));
	}

	public List<TileOverlay> getTileOverlays() {
		return Collections.unmodifiableList(new ArrayList<TileOverlay>(tileOverlays));
	}

	public void clickMarker(Marker marker) {
		if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
		marker.showInfoWindow();
		animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
	}

	/** A tap on the marker's open info window. */
	public void clickInfoWindow(Marker marker) {
		if (marker.isInfoWindowShown() && infoWindowClickListener != null)
			infoWindowClickListener.onInfoWindowClick(marker);
	}
}
