// Stand-in for the Facebook Audience Network SDK's InterstitialAd, written for this project (not the real library).
package com.facebook.ads;

import android.content.Context;

/** An interstitial that loads nothing and shows nothing. */
public class InterstitialAd {
	private final Context context;
	private final String placementId;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void loadAd() {}
}
