// Stand-in for Google Analytics v3 com.google.analytics.tracking.android.Tracker (analytics SDK not on the host).
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Keeps the values set on it and merges them into each hit; hits go nowhere (the last one is kept for read-back). */
public class Tracker {

	private final GoogleAnalytics owner;
	private final Map<String, String> fields = new HashMap<String, String>();
	private Map<String, String> lastHit;

	Tracker(GoogleAnalytics owner, String trackingId) {
		this.owner = owner;
		fields.put("&tid", trackingId);
	}

	public void set(String key, String value) {
		if (value == null) fields.remove(key); else fields.put(key, value);
	}

	/** Dropped when the user opted out; not sent anywhere otherwise either. */
	public void send(Map<String, String> params) {
		if (owner.getAppOptOut()) return;
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		lastHit = hit;
	}

	public Map<String, String> getLastHit() {
		return lastHit;
	}
}
