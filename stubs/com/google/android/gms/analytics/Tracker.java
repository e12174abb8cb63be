// Stand-in for Google Analytics (analytics service, not rebuilt): a tracker that records nothing.
package com.google.android.gms.analytics;

public class Tracker {
	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}
}
