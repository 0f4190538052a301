// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.Projection (Play services not on the host).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Web Mercator for a view of width x height px centred on the camera target. x and y are world
 * fractions in [0, 1] from the north-west corner; the world is tileSize * 2^zoom px wide.
 */
public final class Projection {

	static final double MAX_LAT = 85.05112877980659;

	private final CameraPosition camera;
	private final int width;
	private final int height;
	private final float tileSize;

	Projection(CameraPosition camera, int width, int height, float tileSize) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		this.tileSize = tileSize;
	}

	static double x(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	static double y(double latitude) {
		double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude)));
		return 0.5 - Math.log(Math.tan(Math.PI / 4.0 + lat / 2.0)) / (2.0 * Math.PI);
	}

	static double longitude(double x) {
		return x * 360.0 - 180.0;
	}

	static double latitude(double y) {
		y = Math.max(0.0, Math.min(1.0, y));
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
	}

	/** The camera that shows bounds inside width x height px less padding on each side. */
	static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float tileSize, float maxZoom) {
		double west = x(bounds.southwest.longitude), east = x(bounds.northeast.longitude);
		if (east < west) east += 1.0;
		double north = y(bounds.northeast.latitude), south = y(bounds.southwest.latitude);
		LatLng centre = new LatLng(latitude((north + south) / 2.0), longitude((west + east) / 2.0));
		double zoomX = log2(Math.max(1, width - 2 * padding) / ((east - west) * tileSize));
		double zoomY = log2(Math.max(1, height - 2 * padding) / ((south - north) * tileSize));
		double zoom = Math.min(zoomX, zoomY);
		return new CameraPosition(centre, (float) Math.min(maxZoom, zoom));
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2.0);
	}

	public VisibleRegion getVisibleRegion() {
		double world = tileSize * Math.pow(2.0, camera.zoom);
		double cx = x(camera.target.longitude), cy = y(camera.target.latitude);
		double halfW = width / 2.0 / world, halfH = height / 2.0 / world;
		double north = latitude(cy - halfH), south = latitude(cy + halfH);
		double west = -180.0, east = Math.nextDown(180.0);
		if (2.0 * halfW < 1.0) {
			west = longitude(cx - halfW);
			east = longitude(cx + halfW);
		}
		return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
	}
}
