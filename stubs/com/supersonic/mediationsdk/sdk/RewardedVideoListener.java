// Stand-in for the Supersonic mediation SDK's RewardedVideoListener, written for this project (not the real library).
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

/** Rewarded video callbacks. */
public interface RewardedVideoListener {
	void onRewardedVideoInitSuccess();
	void onRewardedVideoInitFail(SupersonicError error);
	void onRewardedVideoAdOpened();
	void onRewardedVideoAdClosed();
	void onVideoAvailabilityChanged(boolean available);
	void onVideoStart();
	void onVideoEnd();
	void onRewardedVideoAdRewarded(Placement placement);
	void onRewardedVideoShowFail(SupersonicError error);
}
