// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.engine.handler;

/** Something updated once a frame with the seconds elapsed since the last frame. */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
	void reset();
}
