/* Stand-in for Google Analytics v3's com.google.analytics.tracking.android.EasyTracker (not on Maven
   Central): the app's tracker, logging each hit (see Tracker). */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	private EasyTracker() {
		super("EasyTracker");
	}

	/**
	 * The context goes unused; the real one reads its settings from the app's resources.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		send(MapBuilder.createAppView().set("&cd", activity.getClass().getName()).build());
	}

	public void activityStop(Activity activity) {
		send(MapBuilder.createEvent("Activity", "stop", activity.getClass().getName(), null).build());
	}
}
