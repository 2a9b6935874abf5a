// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture.atlas.bitmap.source;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** An image from a file; a missing or unreadable file fails at once. */
public class FileBitmapTextureAtlasSource extends BaseBitmapTextureAtlasSource {
	private FileBitmapTextureAtlasSource(final File pFile, final int[] pSize) { super(pFile.getPath(), pSize); }

	public static FileBitmapTextureAtlasSource create(final File pFile) {
		try {
			return new FileBitmapTextureAtlasSource(pFile, readSize(new FileInputStream(pFile)));
		} catch(final IOException e) {
			throw new IllegalArgumentException("Failed loading Bitmap in FileBitmapTextureAtlasSource. File: " + pFile, e);
		}
	}
}
