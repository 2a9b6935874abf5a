// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Changes an entity over time; the entity drops it once finished. */
public interface IEntityModifier {
	float onUpdate(float pSecondsElapsed, IEntity pEntity);
	boolean isFinished();
}
