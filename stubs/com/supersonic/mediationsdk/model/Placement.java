// Stand-in for the Supersonic mediation SDK's Placement, written for this project (not the real library).
package com.supersonic.mediationsdk.model;

/** The reward a rewarded video grants. */
public class Placement {
	private final String rewardName;
	private final int rewardAmount;

	public Placement(String rewardName, int rewardAmount) {
		this.rewardName = rewardName;
		this.rewardAmount = rewardAmount;
	}

	public String getRewardName() { return rewardName; }

	public int getRewardAmount() { return rewardAmount; }
}
