// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves one value linearly from a start to an end value over a duration in seconds. */
public abstract class SingleValueSpanEntityModifier implements IEntityModifier {
	private final float mDuration, mFromValue, mToValue;
	private float mSecondsElapsed;
	private boolean mStarted, mFinished;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		mDuration = pDuration; mFromValue = pFromValue; mToValue = pToValue;
	}

	protected abstract void onSetValue(IEntity pEntity, float pValue);

	@Override public boolean isFinished() { return mFinished; }

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if(mFinished) return 0;
		if(!mStarted) { mStarted = true; onSetValue(pEntity, mFromValue); }
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		if(mSecondsElapsed >= mDuration) { mSecondsElapsed = mDuration; mFinished = true; }
		onSetValue(pEntity, mDuration <= 0 ? mToValue : mFromValue + (mToValue - mFromValue) * (mSecondsElapsed / mDuration));
		return used;
	}
}
