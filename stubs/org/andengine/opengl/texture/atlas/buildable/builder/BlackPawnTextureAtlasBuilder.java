// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/** Packs the sources, largest first, into a binary tree of free rectangles. */
public class BlackPawnTextureAtlasBuilder<T extends IBitmapTextureAtlasSource, A extends BitmapTextureAtlas> implements ITextureAtlasBuilder<T, A> {
	private final int mBorderSpacing, mSourceSpacing, mSourcePadding;

	public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing, final int pTextureAtlasSourcePadding) {
		mBorderSpacing = pTextureAtlasBorderSpacing; mSourceSpacing = pTextureAtlasSourceSpacing; mSourcePadding = pTextureAtlasSourcePadding;
	}

	@Override
	public void build(final A pTextureAtlas, final List<T> pSources) throws TextureAtlasBuilderException {
		final List<T> sources = new ArrayList<T>(pSources);
		sources.sort((a, b) -> Integer.compare(area(b), area(a)));
		final Node root = new Node(mBorderSpacing, mBorderSpacing, pTextureAtlas.getWidth() - 2 * mBorderSpacing + mSourceSpacing, pTextureAtlas.getHeight() - 2 * mBorderSpacing + mSourceSpacing);
		for(final T source : sources) {
			// Only checks that each source fits: the node found is dropped, so nothing is added to
			// the atlas, unlike AndEngine, whose builder places each source at its node's position
			// and reports that position back.
			final Node node = root.insert(source.getTextureWidth() + 2 * mSourcePadding + mSourceSpacing, source.getTextureHeight() + 2 * mSourcePadding + mSourceSpacing);
			if(node == null) throw new TextureAtlasBuilderException("Could not build: '" + source + "' into: '" + pTextureAtlas.getClass().getSimpleName() + "'.");
		}
	}

	private static int area(final IBitmapTextureAtlasSource pSource) { return pSource.getTextureWidth() * pSource.getTextureHeight(); }

	private static class Node {
		final int mX, mY, mWidth, mHeight;
		Node mA, mB;
		boolean mUsed;

		Node(final int pX, final int pY, final int pWidth, final int pHeight) { mX = pX; mY = pY; mWidth = pWidth; mHeight = pHeight; }

		Node insert(final int pWidth, final int pHeight) {
			if(mA != null) {
				final Node node = mA.insert(pWidth, pHeight);
				return node != null ? node : mB.insert(pWidth, pHeight);
			}
			if(mUsed || pWidth > mWidth || pHeight > mHeight) return null;
			if(pWidth == mWidth && pHeight == mHeight) { mUsed = true; return this; }
			if(mWidth - pWidth > mHeight - pHeight) {
				mA = new Node(mX, mY, pWidth, mHeight); mB = new Node(mX + pWidth, mY, mWidth - pWidth, mHeight);
			} else {
				mA = new Node(mX, mY, mWidth, pHeight); mB = new Node(mX, mY + pHeight, mWidth, mHeight - pHeight);
			}
			return mA.insert(pWidth, pHeight);
		}
	}
}
