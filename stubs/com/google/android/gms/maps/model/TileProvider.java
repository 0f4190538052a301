// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.TileProvider (Play services not on the host).
package com.google.android.gms.maps.model;

public interface TileProvider {

	/** x, y: tile column and row counted from the north-west corner at this zoom; null for no tile. */
	Tile getTile(int x, int y, int zoom);
}
