// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
