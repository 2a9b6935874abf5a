// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

/** A scene background drawn from a sprite. */
public class SpriteBackground {
	private final Sprite mSprite;

	public SpriteBackground(final Sprite pSprite) { mSprite = pSprite; }

	public Sprite getSprite() { return mSprite; }
}
