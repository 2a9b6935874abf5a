// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;

import java.io.IOException;

/** An image from the app's assets; a missing or unreadable asset fails at once. */
public class AssetBitmapTextureAtlasSource extends BaseBitmapTextureAtlasSource {
	private AssetBitmapTextureAtlasSource(final String pAssetPath, final int[] pSize) { super(pAssetPath, pSize); }

	public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath) {
		try {
			return new AssetBitmapTextureAtlasSource(pAssetPath, readSize(pAssetManager.open(pAssetPath)));
		} catch(final IOException e) {
			throw new IllegalArgumentException("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
		}
	}
}
