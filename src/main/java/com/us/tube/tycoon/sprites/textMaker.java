package com.us.tube.tycoon.sprites;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

import com.us.tube.tycoon.manager.resourceManager;

/**
 * A line of text that a scene keeps at one place and rewrites with setText. It is attached to
 * the scene on its layer (z-index) and shown only when visible is true.
 */
public class textMaker {

	private Text mText;

	public textMaker(float pX, float pY, Scene pScene, int pZIndex, boolean pVisible, Font pFont) {
		mText = new Text(pX, pY, pFont, "", resourceManager.getInstance().vbo);
		mText.setZIndex(pZIndex);
		mText.setVisible(pVisible);
		pScene.attachChild(mText);
		pScene.sortChildren();
	}

	public void setText(String pText) {
		mText.setText(pText);
	}
}
