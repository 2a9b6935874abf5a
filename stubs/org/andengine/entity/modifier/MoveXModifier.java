// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends SingleValueSpanEntityModifier {
	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) { super(pDuration, pFromX, pToX); }
	@Override protected void onSetValue(final IEntity pEntity, final float pX) { pEntity.setPosition(pX, pEntity.getY()); }
}
