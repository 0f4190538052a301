// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.Tile (Play services not on the host).
package com.google.android.gms.maps.model;

/** One map tile: its size in pixels and its encoded image (PNG/JPEG bytes). */
public final class Tile {

	public final int width;
	public final int height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}
}
