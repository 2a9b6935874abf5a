// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

/** The largest size of the given ratio that fits in the space offered (letterboxed). */
public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}

	@Override
	public void onMeasure(final RenderSurfaceView pView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final int w = MeasureSpec.getSize(pWidthMeasureSpec), h = MeasureSpec.getSize(pHeightMeasureSpec);
		if(w / (float) h < mRatio) pView.setMeasuredDimensionProxy(w, Math.round(w / mRatio));
		else pView.setMeasuredDimensionProxy(Math.round(h * mRatio), h);
	}
}
