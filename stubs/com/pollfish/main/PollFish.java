// Stand-in for the PollFish SDK's PollFish, written for this project (not the real library).
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.interfaces.PollfishSurveyReceivedListener;

/** Says a survey is available once initialised; shows none. */
public class PollFish {
	private PollFish() {}

	/** Posts onPollfishSurveyReceived on the main looper. */
	public static void customInit(Activity activity, String apiKey, final PollfishSurveyReceivedListener listener) {
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() { listener.onPollfishSurveyReceived(); }
		});
	}

	public static void show() {}
}
