// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.LatLngBounds (Play services not on the host).
package com.google.android.gms.maps.model;

/** A lat/lng rectangle; when southwest.longitude > northeast.longitude it crosses the 180th meridian. */
public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		if (southwest.latitude > northeast.latitude)
			throw new IllegalArgumentException("southern latitude exceeds northern latitude");
		this.southwest = southwest;
		this.northeast = northeast;
	}

	private boolean containsLng(double lng) {
		if (southwest.longitude <= northeast.longitude)
			return southwest.longitude <= lng && lng <= northeast.longitude;
		return southwest.longitude <= lng || lng <= northeast.longitude;
	}

	public boolean contains(LatLng point) {
		return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
				&& containsLng(point.longitude);
	}

	public LatLng getCenter() {
		double west = southwest.longitude, east = northeast.longitude;
		if (west > east) east += 360.0;
		return new LatLng((southwest.latitude + northeast.latitude) / 2.0, (west + east) / 2.0);
	}

	/** Smallest bounds holding this one and point; grows east or west, whichever is shorter. */
	private LatLngBounds including(LatLng point) {
		// including is private in this stub, so only the Builder can widen a bounds, unlike the
		// Maps API, where LatLngBounds.including is public and returns the widened bounds.
		double south = Math.min(southwest.latitude, point.latitude);
		double north = Math.max(northeast.latitude, point.latitude);
		double west = southwest.longitude, east = northeast.longitude, lng = point.longitude;
		if (!containsLng(lng)) {
			double toWest = ((west - lng) % 360.0 + 360.0) % 360.0;
			double toEast = ((lng - east) % 360.0 + 360.0) % 360.0;
			if (toWest < toEast) west = lng; else east = lng;
		}
		return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LatLngBounds && southwest.equals(((LatLngBounds) o).southwest)
				&& northeast.equals(((LatLngBounds) o).northeast);
	}

	@Override
	public int hashCode() {
		return 31 * southwest.hashCode() + northeast.hashCode();
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}

	public static final class Builder {
		private LatLngBounds bounds;

		public Builder include(LatLng point) {
			bounds = bounds == null ? new LatLngBounds(point, point) : bounds.including(point);
			return this;
		}

		public LatLngBounds build() {
			if (bounds == null) throw new IllegalStateException("no included points");
			return bounds;
		}
	}
}
