// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.texture;

/** Nothing to upload without a renderer; passed around as in the real engine. */
public class TextureManager {
}
