// Stand-in for the MoPub SDK's MoPubInterstitial, written for this project (not the real library).
package com.mopub.mobileads;

import android.app.Activity;

/** An interstitial that loads nothing and shows nothing. */
public class MoPubInterstitial {
	private final Activity activity;
	private final String adUnitId;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void load() {}
}
