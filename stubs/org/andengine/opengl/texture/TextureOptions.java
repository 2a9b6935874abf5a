// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture;

/** Filtering choices; kept only as names. */
public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions(false, false);
	public static final TextureOptions BILINEAR = new TextureOptions(true, false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);

	public final boolean mBilinear, mPreMultiplyAlpha;

	private TextureOptions(final boolean pBilinear, final boolean pPreMultiplyAlpha) {
		mBilinear = pBilinear; mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
