// Stand-in for Google Analytics v3 com.google.analytics.tracking.android.GoogleAnalytics (analytics SDK not on the host).
package com.google.analytics.tracking.android;

import android.content.Context;

/** One per process; its tracker keeps nothing and nothing leaves the device. */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Tracker tracker = new Tracker();
	private final Logger logger = new Logger() {
		public void setLogLevel(LogLevel level) {
			// nothing is logged
		}
	};

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return tracker;
	}

	public Logger getLogger() {
		return logger;
	}

	/** Hits never leave the device, dry run or not. */
	public void setDryRun(boolean dryRun) {
	}

	/** Nothing is sent, opted out or not. */
	public void setAppOptOut(boolean optOut) {
	}
}
