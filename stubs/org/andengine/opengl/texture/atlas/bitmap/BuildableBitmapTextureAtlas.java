// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

/** An atlas whose images are placed by a builder when build() runs. */
public class BuildableBitmapTextureAtlas implements ITexture {
	private final BitmapTextureAtlas mBitmapTextureAtlas;
	private final ArrayList<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mBitmapTextureAtlas = new BitmapTextureAtlas(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	@Override public int getWidth() { return mBitmapTextureAtlas.getWidth(); }
	@Override public int getHeight() { return mBitmapTextureAtlas.getHeight(); }
	@Override public void load() { mBitmapTextureAtlas.load(); }

	/** Queues an image for build(), which fails if they don't all fit. */
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource) { mSources.add(pSource); }
	public void clearTextureAtlasSources() { mSources.clear(); }

	public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
		pTextureAtlasBuilder.build(mBitmapTextureAtlas, mSources);
		mSources.clear();
		return this;
	}
}
