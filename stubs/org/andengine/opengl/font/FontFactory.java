// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;

/** Fonts from assets under a static base path; the asset must exist. */
public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		if(!pAssetBasePath.endsWith("/") && pAssetBasePath.length() != 0) throw new IllegalStateException("pAssetBasePath must end with '/' or be lenght zero.");
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		checkAsset(pAssetManager, sAssetBasePath + pAssetPath);
		return new Font(pTexture, pSize);
	}

	public static Font createStrokeFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		checkAsset(pAssetManager, sAssetBasePath + pAssetPath);
		return new Font(pTexture, pSize);
	}

	/** As Typeface.createFromAsset does on a device, a missing font fails. */
	private static void checkAsset(final AssetManager pAssetManager, final String pPath) {
		try {
			final InputStream in = pAssetManager.open(pPath);
			in.close();
		} catch(final IOException e) {
			throw new RuntimeException("Font asset not found " + pPath, e);
		}
	}
}
