// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.TileOverlay (Play services not on the host).
package com.google.android.gms.maps.model;

import java.util.List;

/** A tile layer on the in-memory map: it lives in its map's overlay list until remove(). */
public final class TileOverlay {

	private final List<TileOverlay> owner;
	private final TileProvider tileProvider;

	/** Built by GoogleMap.addTileOverlay, which passes the map's own list. */
	public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
		if (options.getTileProvider() == null) throw new IllegalArgumentException("tile overlay needs a provider");
		this.tileProvider = options.getTileProvider();
		this.owner = owner;
		owner.add(this);
	}

	/** The provider the map reads its tiles from. */
	public TileProvider getTileProvider() {
		return tileProvider;
	}

	/** TileOverlayOptions here sets no z-index: every overlay stays at the default, 0. */
	public float getZIndex() {
		return 0.0f;
	}

	public void remove() {
		owner.remove(this);
	}
}
