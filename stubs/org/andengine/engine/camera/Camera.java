// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.engine.camera;

/** The visible part of the scene: x/y of its bottom-left corner, width and height in scene units. */
public class Camera {
	private final float mXMin, mYMin, mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mXMin = pX; mYMin = pY; mWidth = pWidth; mHeight = pHeight;
	}

	public float getXMin() { return mXMin; }
	public float getYMin() { return mYMin; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
}
