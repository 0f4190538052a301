// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.CameraUpdate (Play services not on the host).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move built by CameraUpdateFactory; GoogleMap applies it to its current camera. */
public final class CameraUpdate {

	private final LatLng target;
	private final float zoom; // NaN: keep the current zoom
	private final LatLngBounds bounds;
	private final int width, height, padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}

	CameraPosition apply(CameraPosition current, float tileSize, float maxZoom) {
		if (bounds != null)
			return Projection.fit(bounds, width, height, padding, tileSize, maxZoom);
		return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom);
	}
}
