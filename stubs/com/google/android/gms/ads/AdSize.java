/* Stand-in for Play Services ads' com.google.android.gms.ads.AdSize (not on Maven Central). */
package com.google.android.gms.ads;

public final class AdSize {

	/** A banner as wide as the screen. */
	public static final AdSize SMART_BANNER = new AdSize();
}
