// Stand-in for Google Analytics v3 com.google.analytics.tracking.android.Logger (analytics SDK not on the host).
package com.google.analytics.tracking.android;

public interface Logger {

	enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}

	void setLogLevel(LogLevel level);
}
