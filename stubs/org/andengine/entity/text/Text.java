// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Keeps its string. No glyphs are measured: each character is 0.6 of the font size wide, each
 * line ('\n') one font size high. The centre stays put when the text changes.
 */
public class Text extends Entity {
	private static final float CHARACTER_WIDTH = 0.6f;

	private final Font mFont;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	/** A text longer than pCharactersMaximum is not refused here (the real engine throws). */
	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mFont = pFont;
		setText(pText);
	}

	public CharSequence getText() { return mText; }

	public void setText(final CharSequence pText) {
		if(pText == null) throw new IllegalArgumentException("pText must not be null.");
		mText = pText;
		final String[] lines = pText.toString().split("\n", -1);
		int longest = 0;
		for(final String line : lines) longest = Math.max(longest, line.length());
		final float size = mFont.getLineHeight();
		setSize(CHARACTER_WIDTH * size * longest, size * lines.length);
	}
}
