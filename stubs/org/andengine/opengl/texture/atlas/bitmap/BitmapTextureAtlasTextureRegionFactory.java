// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

/** Texture regions from assets under a static base path, or from a given source. */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		if(!pAssetBasePath.endsWith("/") && pAssetBasePath.length() != 0) throw new IllegalArgumentException("pAssetBasePath must end with '/' or be lenght zero.");
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		return createFromSource(pAtlas, AssetBitmapTextureAtlasSource.create(pContext.getAssets(), sAssetBasePath + pAssetPath), pTextureX, pTextureY);
	}

	public static TextureRegion createFromSource(final BitmapTextureAtlas pAtlas, final IBitmapTextureAtlasSource pSource, final int pTextureX, final int pTextureY) {
		pAtlas.addTextureAtlasSource(pSource, pTextureX, pTextureY);
		return new TextureRegion(pAtlas, pTextureX, pTextureY, pSource.getTextureWidth(), pSource.getTextureHeight());
	}

	/** The region is placed when the atlas is built. */
	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath) {
		final IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pContext.getAssets(), sAssetBasePath + pAssetPath);
		pAtlas.addTextureAtlasSource(source);
		return new TextureRegion(pAtlas, 0, 0, source.getTextureWidth(), source.getTextureHeight());
	}
}
