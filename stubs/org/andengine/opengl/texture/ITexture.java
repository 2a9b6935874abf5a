// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();
	int getHeight();
	/** Nothing to upload here. */
	void load();
}
