/* Stand-in for Google Analytics v3's com.google.analytics.tracking.android.GoogleAnalytics (not on
   Maven Central): hands out trackers that log their hits (see Tracker). */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
