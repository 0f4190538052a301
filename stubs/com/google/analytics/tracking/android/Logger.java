// Stand-in for Google Analytics v3 com.google.analytics.tracking.android.Logger (analytics SDK not on the host).
package com.google.analytics.tracking.android;

public interface Logger {

	enum LogLevel {
		INFO
	}

	void setLogLevel(LogLevel level);
}
