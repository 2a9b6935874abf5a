// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.opengl.view;

/** Told about the render surface; there is none to report here. */
public interface IRendererListener {
}
