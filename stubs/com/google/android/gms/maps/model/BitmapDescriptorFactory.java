// Stand-in for Google Maps Android API v2 com.google.android.gms.maps.model.BitmapDescriptorFactory (Play services not on the host).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		if (image == null) throw new NullPointerException("null bitmap");
		return new BitmapDescriptor();
	}
}
