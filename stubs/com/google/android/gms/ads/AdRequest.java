/* Stand-in for Play Services ads' com.google.android.gms.ads.AdRequest (not on Maven Central).
   There is no ad service here: every load ends, on the main thread, in onAdFailedToLoad(no fill). */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	final boolean childDirected;

	AdRequest(boolean childDirected) {
		this.childDirected = childDirected;
	}

	/** Answers a load of this request for the ad unit: no ad is served, so the listener hears no fill. */
	void load(String adUnitId, final AdListener listener) {
		Log.i("Ads", "no ad for " + adUnitId + " (child-directed " + childDirected + ")");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public static final class Builder {
		private boolean childDirected;

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		/**
		 * The device id is ignored here, unlike the library, which serves test ads to that device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest(childDirected);
		}
	}
}
