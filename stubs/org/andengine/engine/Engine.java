// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Runs the game: a frame loop posted on the main looper (about 60 frames a second, time from
 * SystemClock.uptimeMillis) updates the engine's handlers and then the shown scene. No renderer.
 */
public class Engine implements View.OnTouchListener {
	private static final long FRAME_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if(!mRunning) return;
			final long now = SystemClock.uptimeMillis();
			final float elapsed = (now - mLastTick) / 1000f;
			mLastTick = now;
			onUpdate(elapsed);
			if(mRunning) { mHandler.removeCallbacks(this); mHandler.postDelayed(this, FRAME_MILLIS); }
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
	}

	public EngineOptions getEngineOptions() { return mEngineOptions; }
	public Camera getCamera() { return mCamera; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

	public Scene getScene() { return mScene; }
	public void setScene(final Scene pScene) { mScene = pScene; }

	public boolean isRunning() { return mRunning; }

	/** Starts the frame loop (the activity calls this in onResume). */
	public synchronized void start() {
		if(mRunning) return;
		mRunning = true;
		mLastTick = SystemClock.uptimeMillis();
		mHandler.removeCallbacks(mFrame);
		mHandler.postDelayed(mFrame, FRAME_MILLIS);
	}

	/** Stops the frame loop (the activity calls this in onPause). */
	public synchronized void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.remove(pUpdateHandler); }

	/** There is no separate update thread: the runnable runs on the main looper. */
	public void runOnUpdateThread(final Runnable pRunnable) { mHandler.post(pRunnable); }

	/** One frame: the engine's update handlers, then the scene tree. */
	public void onUpdate(final float pSecondsElapsed) {
		for(final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			// a handler unregistered by an earlier one this frame is skipped
			if(mUpdateHandlers.contains(handler)) handler.onUpdate(pSecondsElapsed);
		}
		if(mScene != null) mScene.onUpdate(pSecondsElapsed);
	}

	/** A touch on the render surface: view pixels to scene coordinates (y up), then to the scene. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final int index = pMotionEvent.getActionIndex();
		final float x = pMotionEvent.getX(index), y = pMotionEvent.getY(index);
		final float w = mCamera.getWidth(), h = mCamera.getHeight();
		final float sceneX, sceneY;
		if(pView != null && pView.getWidth() > 0 && pView.getHeight() > 0) {
			sceneX = mCamera.getXMin() + x / pView.getWidth() * w;
			sceneY = mCamera.getYMin() + h - y / pView.getHeight() * h;
		} else {
			sceneX = mCamera.getXMin() + x;
			sceneY = mCamera.getYMin() + h - y;
		}
		final int action;
		switch(pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN: action = TouchEvent.ACTION_DOWN; break;
			case MotionEvent.ACTION_POINTER_UP: action = TouchEvent.ACTION_UP; break;
			default: action = pMotionEvent.getActionMasked();
		}
		onTouchEvent(TouchEvent.obtain(sceneX, sceneY, action, pMotionEvent.getPointerId(index), pMotionEvent));
		return true;
	}

	/** Hands a touch in scene coordinates to the current scene. */
	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		return mScene != null && mScene.onSceneTouchEvent(pTouchEvent);
	}
}
