/* Stand-in for Play Services ads' com.google.android.gms.ads.AdListener (not on Maven Central). */
package com.google.android.gms.ads;

/** Callbacks of one ad load; each does nothing unless overridden. */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
