// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

/**
 * AnchorCenter entity: x/y is the centre, a child's x/y is measured from its parent's bottom-left
 * corner, y grows upward. Scale and rotation (degrees, clockwise) turn about the centre.
 */
public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	protected float mScaleX = 1, mScaleY = 1, mRotation;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected boolean mVisible = true;
	protected int mZIndex;
	protected IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() { this(0, 0); }
	public Entity(final float pX, final float pY) { this(pX, pY, 0, 0); }
	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX; mY = pY; mWidth = pWidth; mHeight = pHeight;
	}

	// tree

	@Override public IEntity getParent() { return mParent; }
	@Override public boolean hasParent() { return mParent != null; }
	@Override public int getChildCount() { return mChildren.size(); }
	@Override public IEntity getChildByIndex(final int pIndex) { return mChildren.get(pIndex); }

	@Override
	public void attachChild(final IEntity pEntity) {
		if(pEntity.hasParent()) throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '" + pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + getClass().getSimpleName() + "'!");
		// Nothing runs on attach here; AndEngine's attachChild also calls the child's onAttached,
		// and its detachChild and detachChildren call onDetached.
		mChildren.add(pEntity);
		((Entity) pEntity).mParent = this;
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if(pEntity == null || !mChildren.remove(pEntity)) return false;
		((Entity) pEntity).mParent = null;
		return true;
	}

	@Override
	public boolean detachSelf() { return mParent != null && mParent.detachChild(this); }

	@Override
	public void detachChildren() {
		for(final IEntity child : mChildren) ((Entity) child).mParent = null;
		mChildren.clear();
	}

	/** Stable sort of the children by z-index (lower first, drawn below). */
	public void sortChildren() { java.util.Collections.sort(mChildren, (a, b) -> Integer.compare(((Entity) a).mZIndex, ((Entity) b).mZIndex)); }
	public void setZIndex(final int pZIndex) { mZIndex = pZIndex; }

	// position, size, scale, rotation

	@Override public float getX() { return mX; }
	@Override public float getY() { return mY; }
	public void setX(final float pX) { mX = pX; }
	public void setY(final float pY) { mY = pY; }
	@Override public void setPosition(final float pX, final float pY) { mX = pX; mY = pY; }
	@Override public float getWidth() { return mWidth; }
	@Override public float getHeight() { return mHeight; }
	public void setWidth(final float pWidth) { mWidth = pWidth; }
	public void setSize(final float pWidth, final float pHeight) { mWidth = pWidth; mHeight = pHeight; }
	public float getScaleX() { return mScaleX; }
	public float getScaleY() { return mScaleY; }
	public void setScale(final float pScale) { mScaleX = mScaleY = pScale; }
	public void setScale(final float pScaleX, final float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }
	public float getRotation() { return mRotation; }
	public void setRotation(final float pRotation) { mRotation = pRotation; }

	// colour, alpha, visibility

	public Color getColor() { return new Color(mRed, mGreen, mBlue, mAlpha); }
	public float getAlpha() { return mAlpha; }
	public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }
	public void setColor(final float pRed, final float pGreen, final float pBlue) { mRed = pRed; mGreen = pGreen; mBlue = pBlue; }
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) { setColor(pRed, pGreen, pBlue); mAlpha = pAlpha; }
	public void setColor(final Color pColor) { setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha()); }
	/** An ARGB packed int, as android.graphics.Color gives. */
	public void setColor(final int pARGBPackedInt) {
		setColor(((pARGBPackedInt >> 16) & 0xFF) / 255f, ((pARGBPackedInt >> 8) & 0xFF) / 255f, (pARGBPackedInt & 0xFF) / 255f, ((pARGBPackedInt >>> 24) & 0xFF) / 255f);
	}
	@Override public boolean isVisible() { return mVisible; }
	@Override public void setVisible(final boolean pVisible) { mVisible = pVisible; }

	// updates

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }
	public void registerEntityModifier(final IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }
	public void clearEntityModifiers() { mEntityModifiers.clear(); }

	/** Called by the parent (or the engine, for a scene) once a frame. */
	public void onUpdate(final float pSecondsElapsed) { onManagedUpdate(pSecondsElapsed); }

	/** Modifiers, then update handlers, then children. Subclasses override it and call super. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for(final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			if(!mEntityModifiers.contains(modifier)) continue;
			modifier.onUpdate(pSecondsElapsed, this);
			if(modifier.isFinished()) mEntityModifiers.remove(modifier);
		}
		for(final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if(mUpdateHandlers.contains(handler)) handler.onUpdate(pSecondsElapsed);
		}
		// a copy, so children may detach themselves or others while updating
		for(final IEntity child : new ArrayList<IEntity>(mChildren)) {
			if(child.getParent() == this) ((Entity) child).onUpdate(pSecondsElapsed);
		}
	}

	// coordinates and touch

	/** A point of this entity (from its bottom-left corner) in the parent's coordinates. */
	private float[] toParent(final float pX, final float pY) {
		final float dx = (pX - mWidth * 0.5f) * mScaleX, dy = (pY - mHeight * 0.5f) * mScaleY;
		final double a = Math.toRadians(-mRotation);
		final float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
		return new float[] { mX + dx * cos - dy * sin, mY + dx * sin + dy * cos };
	}

	/** A point in the parent's coordinates, from this entity's bottom-left corner; null if scaled to nothing. */
	private float[] fromParent(final float pX, final float pY) {
		if(mScaleX == 0 || mScaleY == 0) return null;
		final float px = pX - mX, py = pY - mY;
		final double a = Math.toRadians(mRotation);
		final float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
		return new float[] { (px * cos - py * sin) / mScaleX + mWidth * 0.5f, (px * sin + py * cos) / mScaleY + mHeight * 0.5f };
	}

	/**
	 * Each call here builds a new array; AndEngine's Entity returns one shared array that its next
	 * conversion call overwrites, so code meant for the real engine must copy any values it keeps.
	 */
	@Override
	public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY) {
		final float[] p = toParent(pX, pY);
		return mParent == null ? p : mParent.convertLocalCoordinatesToSceneCoordinates(p[0], p[1]);
	}

	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY) {
		if(mParent == null) return fromParent(pX, pY);
		final float[] p = mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return p == null ? null : fromParent(p[0], p[1]);
	}

	/** The centre of this entity in scene coordinates. */
	public float[] getSceneCenterCoordinates() { return convertLocalCoordinatesToSceneCoordinates(mWidth * 0.5f, mHeight * 0.5f); }

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] p = convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return p != null && p[0] >= 0 && p[0] <= mWidth && p[1] >= 0 && p[1] <= mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { return false; }
}
