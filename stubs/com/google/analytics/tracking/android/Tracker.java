/* Stand-in for Google Analytics v3's com.google.analytics.tracking.android.Tracker (not on Maven
   Central): there is no analytics service here, so each hit is written to the log. */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.i("GAv3", trackingId + " " + hit);
	}
}
