// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Holds an image's size, read from its bounds when created. */
public abstract class BaseBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final String mName;
	private final int mTextureWidth, mTextureHeight;

	protected BaseBitmapTextureAtlasSource(final String pName, final int[] pSize) {
		mName = pName; mTextureWidth = pSize[0]; mTextureHeight = pSize[1];
	}

	@Override public int getTextureWidth() { return mTextureWidth; }
	@Override public int getTextureHeight() { return mTextureHeight; }
	@Override public String toString() { return getClass().getSimpleName() + "(" + mName + ")"; }

	/** Width and height of the image in the stream (closed here). */
	static int[] readSize(final InputStream pIn) throws IOException {
		try(final InputStream in = pIn) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			if(options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("Not a decodable image");
			return new int[] { options.outWidth, options.outHeight };
		}
	}
}
