// Stand-in for Google Play services com.google.android.gms.common.GooglePlayServicesUtil (Play services not on the host).
package com.google.android.gms.common;

import android.content.Context;

/** The stand-ins of stubs/ play the services here, so they are always available. */
public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** Missing, outdated or disabled services can be fixed by the user (install, update, enable). */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING
				|| errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED;
	}
}
