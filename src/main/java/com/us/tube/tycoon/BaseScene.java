package com.us.tube.tycoon;

import com.us.tube.tycoon.manager.sceneManager;

import org.andengine.entity.scene.Scene;

/**
 * Superclass of the game's scenes. The activity hands the back key to the current scene.
 */
public abstract class BaseScene extends Scene {

	public abstract void onBackKeyPressed();

	public abstract sceneManager.sceneType getSceneType();

	public abstract void disposeScene();
}
