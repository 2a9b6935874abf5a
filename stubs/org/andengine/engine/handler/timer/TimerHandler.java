// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Calls its callback once when its seconds have passed, or every time they pass when auto-reset. */
public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private float mTimerSecondsElapsed;
	private boolean mTimerCallbackTriggered;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;

	public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
		this(pTimerSeconds, false, pTimerCallback);
	}

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		if(pTimerSeconds < 0) throw new IllegalStateException("pTimerSeconds must not be < 0!");
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(mAutoReset) {
			mTimerSecondsElapsed += pSecondsElapsed;
			// a zero period fires once a frame instead of looping forever
			if(mTimerSeconds == 0) { mTimerSecondsElapsed = 0; mTimerCallback.onTimePassed(this); return; }
			while(mTimerSecondsElapsed >= mTimerSeconds) {
				mTimerSecondsElapsed -= mTimerSeconds;
				mTimerCallback.onTimePassed(this);
			}
		} else if(!mTimerCallbackTriggered) {
			mTimerSecondsElapsed += pSecondsElapsed;
			if(mTimerSecondsElapsed >= mTimerSeconds) {
				mTimerCallbackTriggered = true;
				mTimerCallback.onTimePassed(this);
			}
		}
	}

	@Override
	public void reset() {
		mTimerCallbackTriggered = false;
		mTimerSecondsElapsed = 0;
	}
}
