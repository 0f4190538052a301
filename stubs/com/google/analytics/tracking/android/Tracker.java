// Stand-in for Google Analytics v3 com.google.analytics.tracking.android.Tracker (analytics SDK not on the host).
package com.google.analytics.tracking.android;

import java.util.Map;

/** Hits go nowhere: nothing leaves the device. */
public class Tracker {

	Tracker() {
	}

	public void set(String key, String value) {
	}

	public void send(Map<String, String> params) {
	}
}
