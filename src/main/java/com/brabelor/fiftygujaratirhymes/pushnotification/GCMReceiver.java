package com.brabelor.fiftygujaratirhymes.pushnotification;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Receiver for GCM messages. This extends from the GCMBroadcastReceiver
 * and sets the GCMIntentService class, which will be used
 * to handle registration, messages, etc.
 *
 */
public class GCMReceiver  extends GCMBroadcastReceiver {
	private static final String LOG_TAG = "GCMBroadcastReceiver";
  @Override
  protected String getGCMIntentServiceClassName(Context context) {
    // Tells the GCM library which service gets the messages; it must match the class declared in
    // the manifest.
    return GCMIntentService.class.getName();
  }
}
