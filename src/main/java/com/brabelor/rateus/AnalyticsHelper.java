package com.brabelor.rateus;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Sends the app's screen views and events to Google Analytics through the app's EasyTracker.
 */
public class AnalyticsHelper {

	private static AnalyticsHelper instance;
	private final EasyTracker tracker;

	private AnalyticsHelper(Context context) {
		tracker = EasyTracker.getInstance(context);
	}

	/**
	 * The first caller's context sets up the tracker. Keeping only the application context means
	 * the singleton never holds on to an activity.
	 */
	public static synchronized AnalyticsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void TrackEvent(String category, String action, String label, Long value) {
		tracker.send(MapBuilder.createEvent(category, action, label, value).build());
	}

	public void TrackScreen(String screenName) {
		// "&cd" carries the screen name on the app-view hit.
		tracker.send(MapBuilder.createAppView().set("&cd", screenName).build());
	}
}
