// Stand-in for AndEngine (GLES2 AnchorCenter), written for this project: not the real engine.
package org.andengine.ui;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/** The steps a game goes through when it starts, each finished through its callback. */
public interface IGameInterface {
	EngineOptions onCreateEngineOptions();
	Engine onCreateEngine(EngineOptions pEngineOptions);
	void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException;
	void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws IOException;
	void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException;
	void onGameCreated();

	interface OnCreateResourcesCallback { void onCreateResourcesFinished(); }
	interface OnCreateSceneCallback { void onCreateSceneFinished(Scene pScene); }
	interface OnPopulateSceneCallback { void onPopulateSceneFinished(); }
}
