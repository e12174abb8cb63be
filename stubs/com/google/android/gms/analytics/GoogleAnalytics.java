// Stand-in for Google Analytics (analytics service, not rebuilt): hands out trackers and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	public static GoogleAnalytics getInstance(Context context) {
		// New instance each call, unlike the real singleton.
		return new GoogleAnalytics();
	}

	public void setLocalDispatchPeriod(int seconds) {
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
