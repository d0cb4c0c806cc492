/* Stand-in for the GCM client library's com.google.android.gcm.GCMBroadcastReceiver (not on Maven
   Central): hands each push intent it receives to the intent service it names. */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// No wake lock is taken and no result is set here, unlike the library's receiver, which
		// holds one while the service runs.
		Intent work = new Intent(intent).setClassName(context, getGCMIntentServiceClassName(context));
		context.startService(work);
	}

	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
