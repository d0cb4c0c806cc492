/* Stand-in for Play Services ads' com.google.android.gms.ads.InterstitialAd (not on Maven Central):
   loads end in onAdFailedToLoad (see AdRequest), so there is never an ad to show. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** The listener may be set after this call: the answer comes later, on the main thread. */
	public void loadAd(final AdRequest request) {
		// The library throws IllegalStateException here if the ad unit id is unset; this stub
		// doesn't check.
		request.load(adUnitId, new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (listener != null) {
					listener.onAdFailedToLoad(errorCode);
				}
			}
		});
	}

	public void show() {
		Log.i("Ads", "no interstitial loaded for " + adUnitId);
	}
}
