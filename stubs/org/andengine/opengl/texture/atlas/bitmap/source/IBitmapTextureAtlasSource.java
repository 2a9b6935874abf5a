// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture.atlas.bitmap.source;

/** An image that goes into an atlas; only its size is read. */
public interface IBitmapTextureAtlasSource {
	int getTextureWidth();
	int getTextureHeight();
}
