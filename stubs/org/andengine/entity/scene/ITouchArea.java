// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	/** Whether the point, in scene coordinates, lies on this area. */
	boolean contains(float pX, float pY);
	float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY);
	/** Local coordinates are measured from the area's bottom-left corner. True consumes the touch. */
	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
