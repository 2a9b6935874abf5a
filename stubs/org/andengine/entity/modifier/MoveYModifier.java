// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends SingleValueSpanEntityModifier {
	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) { super(pDuration, pFromY, pToY); }
	@Override protected void onSetValue(final IEntity pEntity, final float pY) { pEntity.setPosition(pEntity.getX(), pY); }
}
