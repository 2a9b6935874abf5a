// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity;

import org.andengine.entity.scene.ITouchArea;

/** A node of the scene tree. Entity is the one implementation. */
public interface IEntity extends ITouchArea {
	IEntity getParent();
	boolean hasParent();
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	boolean detachSelf();
	void detachChildren();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);

	float getX();
	float getY();
	void setPosition(float pX, float pY);
	float getWidth();
	float getHeight();
	boolean isVisible();
	void setVisible(boolean pVisible);
	float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);
}
