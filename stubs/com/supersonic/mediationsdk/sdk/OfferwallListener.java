// Stand-in for the Supersonic mediation SDK's OfferwallListener, written for this project (not the real library).
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

/** Offerwall callbacks. */
public interface OfferwallListener {
	void onOfferwallInitSuccess();
	void onOfferwallInitFail(SupersonicError error);
	void onOfferwallOpened();
	void onOfferwallShowFail(SupersonicError error);
	/** credits: earned since the last report; totalCredits: all earned so far. */
	boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);
	void onGetOfferwallCreditsFail(SupersonicError error);
	void onOfferwallClosed();
}
