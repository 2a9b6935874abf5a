// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity.util;

import android.graphics.Bitmap;

import org.andengine.entity.Entity;

/** No renderer: a grab answers on the grabber's next update with a plain bitmap of the asked size. */
public class ScreenGrabber extends Entity {
	private int mGrabWidth, mGrabHeight;
	private IScreenGrabberCallback mCallback;

	public void grab(final int pGrabX, final int pGrabY, final int pGrabWidth, final int pGrabHeight, final IScreenGrabberCallback pCallback) {
		mGrabWidth = pGrabWidth;
		mGrabHeight = pGrabHeight;
		mCallback = pCallback;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		final IScreenGrabberCallback callback = mCallback;
		if(callback == null) return;
		mCallback = null;
		final Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(mGrabWidth, mGrabHeight, Bitmap.Config.ARGB_8888);
		} catch(final Exception e) {
			callback.onScreenGrabFailed(e);
			return;
		}
		callback.onScreenGrabbed(bitmap);
	}

	public interface IScreenGrabberCallback {
		void onScreenGrabbed(Bitmap pBitmap);
		void onScreenGrabFailed(Exception pException);
	}
}
