package fr.obbetec.helper.external;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from Android's ConnectivityManager (needs ACCESS_NETWORK_STATE). Nothing is sent:
 * both checks only read the active network, so they may run on the UI thread.
 */
public class Connectivity {

	/**
	 * True when a connected network may be used for downloads. noMobile is the Options switch
	 * "network" (pref ON, "Wi-Fi only"): then only Wi-Fi or Ethernet count.
	 */
	public static boolean checkAndDoHTTP(Context context, boolean noMobile) {
		boolean ok = false;
		NetworkInfo info = activeNetwork(context);
		if (info != null && info.isConnected()) {
			int type = info.getType();
			ok = !noMobile || type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET;
		}
		return ok;
	}

	/**
	 * True when any network is connected.
	 */
	public static boolean checkNetworkOk(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	private static NetworkInfo activeNetwork(Context context) {
		NetworkInfo info = null;
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				info = manager.getActiveNetworkInfo();
			}
		}
		return info;
	}
}
