// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

/** The root of a tree the engine shows, with its background, touch areas and touch listener. */
public class Scene extends Entity {
	private SpriteBackground mBackground;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;

	public SpriteBackground getBackground() { return mBackground; }
	public void setBackground(final SpriteBackground pBackground) { mBackground = pBackground; }

	public void registerTouchArea(final ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(final ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }
	public void clearTouchAreas() { mTouchAreas.clear(); }

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) { mOnSceneTouchListener = pOnSceneTouchListener; }

	/**
	 * The registered touch areas under the point that are in this scene's tree get the touch in
	 * AndEngine's default order, back to front: the first registered first. The first that returns
	 * true consumes it; otherwise the scene touch listener gets it.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		for(final ITouchArea area : mTouchAreas.toArray(new ITouchArea[0])) {
			if(!mTouchAreas.contains(area) || !isInTree(area) || !area.contains(x, y)) continue;
			final float[] local = area.convertSceneCoordinatesToLocalCoordinates(x, y);
			if(area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) return true;
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	/** A touch area that is not an entity attached (through its parents) to this scene is not hit. */
	private boolean isInTree(final ITouchArea pTouchArea) {
		if(!(pTouchArea instanceof IEntity)) return true;
		IEntity entity = (IEntity) pTouchArea;
		while(entity.getParent() != null) entity = entity.getParent();
		return entity == this;
	}
}
