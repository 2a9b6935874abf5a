// Stand-in for the Supersonic mediation SDK's Supersonic agent, written for this project (not the real library).
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.model.Placement;

/**
 * No ad network: a rewarded video plays at once and always rewards; the offerwall opens and closes
 * at once. Offerwall credits are 0 unless a test sets some with setPendingOfferwallCredits.
 */
public class Supersonic {
	private RewardedVideoListener videoListener;
	private OfferwallListener offerwallListener;
	private int pendingCredits;
	private int totalCredits;

	Supersonic() {}

	public void setRewardedVideoListener(RewardedVideoListener listener) { videoListener = listener; }

	public void setOfferwallListener(OfferwallListener listener) { offerwallListener = listener; }

	public void initRewardedVideo(Activity activity, String appKey, String userId) {
		if (videoListener == null) return;
		videoListener.onRewardedVideoInitSuccess();
		videoListener.onVideoAvailabilityChanged(true);
	}

	public void initOfferwall(Activity activity, String appKey, String userId) {
		if (offerwallListener != null) offerwallListener.onOfferwallInitSuccess();
	}

	/** Opened, rewarded, closed, in that order, before returning. */
	public void showRewardedVideo() {
		if (videoListener == null) return;
		videoListener.onRewardedVideoAdOpened();
		videoListener.onRewardedVideoAdRewarded(new Placement("Coins", 100));
		videoListener.onRewardedVideoAdClosed();
	}

	public void showOfferwall() {
		if (offerwallListener == null) return;
		offerwallListener.onOfferwallOpened();
		offerwallListener.onOfferwallClosed();
	}

	/** Reports the credits earned since the last call, if any. */
	public void getOfferwallCredits() {
		if (offerwallListener == null || pendingCredits <= 0) return;
		int credits = pendingCredits;
		pendingCredits = 0;
		totalCredits += credits;
		offerwallListener.onOfferwallAdCredited(credits, totalCredits, false);
	}

	public void onPause(Activity activity) {}

	/** For tests: credits the next getOfferwallCredits reports. */
	public void setPendingOfferwallCredits(int credits) { pendingCredits = credits; }
}
