// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/** A texture of a fixed size that images are placed on; nothing is uploaded. */
public class BitmapTextureAtlas implements ITexture {
	private final int mWidth, mHeight;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mWidth = pWidth; mHeight = pHeight;
	}

	@Override public int getWidth() { return mWidth; }
	@Override public int getHeight() { return mHeight; }
	@Override public void load() {}

	/** As the real atlas does, an image placed past its bounds is refused. */
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final int pTextureX, final int pTextureY) {
		if(pTextureX < 0 || pTextureY < 0) throw new IllegalArgumentException("Illegal negative pTextureX or pTextureY supplied: '" + pTextureX + "' '" + pTextureY + "'");
		if(pTextureX + pSource.getTextureWidth() > mWidth || pTextureY + pSource.getTextureHeight() > mHeight) throw new IllegalArgumentException("Supplied pTextureAtlasSource must not exceed bounds of Texture.");
	}
}
