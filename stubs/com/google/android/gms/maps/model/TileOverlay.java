// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.TileOverlay (Play services not on the host).
package com.google.android.gms.maps.model;

import java.util.List;

/** A tile layer on the in-memory map: it lives in its map's overlay list until remove(). */
public final class TileOverlay {

	private final List<TileOverlay> owner;
	private final TileProvider tileProvider;
	private final float zIndex;

	/** Built by GoogleMap.addTileOverlay, which passes the map's own list. */
	public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
		if (options.getTileProvider() == null) throw new IllegalArgumentException("tile overlay needs a provider");
		this.tileProvider = options.getTileProvider();
		this.zIndex = options.getZIndex();
		this.owner = owner;
		owner.add(this);
	}

	/** The provider the map reads its tiles from. */
	public TileProvider getTileProvider() {
		return tileProvider;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void remove() {
		owner.remove(this);
	}
}
