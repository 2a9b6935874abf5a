// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

/** A font made from a TTF asset: only its size matters here (Text measures with it). */
public class Font {
	private final ITexture mTexture;
	private final float mSize;

	Font(final ITexture pTexture, final float pSize) {
		mTexture = pTexture; mSize = pSize;
	}

	public float getLineHeight() { return mSize; }
	public void load() { mTexture.load(); }
}
