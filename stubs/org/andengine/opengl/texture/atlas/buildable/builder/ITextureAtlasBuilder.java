// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/** Places sources in an atlas; throws when they don't all fit. */
public interface ITextureAtlasBuilder<T extends IBitmapTextureAtlasSource, A extends BitmapTextureAtlas> {
	void build(A pTextureAtlas, List<T> pSources) throws TextureAtlasBuilderException;

	class TextureAtlasBuilderException extends Exception {
		private static final long serialVersionUID = 1L;
		public TextureAtlasBuilderException(final String pMessage) { super(pMessage); }
	}
}
