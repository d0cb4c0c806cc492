/* Stand-in for Play Services ads' com.google.android.gms.ads.AdView (not on Maven Central):
   an empty banner view whose loads end in onAdFailedToLoad (see AdRequest). */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The library throws IllegalStateException here if the size or ad unit id is unset; this stub
	 * checks neither.
	 */
	public void loadAd(AdRequest request) {
		request.load(adUnitId, listener);
	}
}
