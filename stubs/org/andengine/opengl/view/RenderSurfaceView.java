// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/**
 * The view the game is drawn in (a plain View: nothing is drawn). Sized by the engine's resolution
 * policy; touches on it go to the engine, which hands them to its scene.
 */
public class RenderSurfaceView extends View {
	private Engine mEngine;
	private IRendererListener mRendererListener;

	public RenderSurfaceView(final Context pContext) { super(pContext); }
	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) { super(pContext, pAttrs); }

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		mEngine = pEngine;
		mRendererListener = pRendererListener;
	}

	public Engine getEngine() { return mEngine; }

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		if(isInEditMode() || mEngine == null || mEngine.getEngineOptions().getResolutionPolicy() == null) super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
		else mEngine.getEngineOptions().getResolutionPolicy().onMeasure(this, pWidthMeasureSpec, pHeightMeasureSpec);
	}

	public void setMeasuredDimensionProxy(final int pMeasuredWidth, final int pMeasuredHeight) { setMeasuredDimension(pMeasuredWidth, pMeasuredHeight); }

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		return mEngine != null ? mEngine.onTouch(this, pMotionEvent) : super.onTouchEvent(pMotionEvent);
	}
}
