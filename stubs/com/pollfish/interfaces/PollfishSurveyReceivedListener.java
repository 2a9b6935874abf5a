// Stand-in for the PollFish SDK's PollfishSurveyReceivedListener, written for this project (not the real library).
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {
	void onPollfishSurveyReceived();
}
