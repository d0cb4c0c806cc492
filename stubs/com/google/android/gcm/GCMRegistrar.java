/* Stand-in for the GCM client library's com.google.android.gcm.GCMRegistrar (not on Maven Central).
   There is no push service here: register makes a registration id on this device, stores it and
   hands the app a REGISTRATION intent carrying it; offline, the intent carries an error instead. */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public final class GCMRegistrar {

	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String REGISTRATION_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device here can take push messages. */
	public static void checkDevice(Context context) {
	}

	/** The manifest is read by the host that delivers the intents. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" before a registration succeeded. */
	public static String getRegistrationId(Context context) {
		// Unlike the library, a stored id is kept after the app's version changes, where the
		// library clears it.
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent result = new Intent(REGISTRATION).setPackage(context.getPackageName())
				.addCategory(context.getPackageName());
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			String registrationId = "local-" + UUID.randomUUID();
			preferences(context).edit().putString(REGISTRATION_ID, registrationId).commit();
			result.putExtra("registration_id", registrationId);
		} else {
			result.putExtra("error", "SERVICE_NOT_AVAILABLE");
		}
		context.sendBroadcast(result);
	}

	/** Nothing tells this library of the app's own server registration. */
	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
