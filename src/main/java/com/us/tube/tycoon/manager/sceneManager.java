/*
 * Switches the engine between menu and game scenes through one static instance and records which
 * scene is current. createMenuScene loads the menu resources and hands a new menu scene to the
 * engine callback, then loadMenuScene makes it active. loadAndCreateGameScene loads the game
 * resources at once but builds the game scene one second later.
 */
package com.us.tube.tycoon.manager;

import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.scenes.gameScene;
import com.us.tube.tycoon.scenes.menuScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class sceneManager {
	
	
	public enum sceneType{
		SCENE_MENU,
		SCENE_LEVEL,
		SCENE_MAINGAME
	}
	
	public static final sceneManager sManager = new sceneManager();
	
	public String nameScene;
	
	public menuScene mMenuScene;
	gameScene mGameScene;
	
	/**
	 * Set together with nameScene in both loading methods.
	 */
	BaseScene currentScene;
	
	int level = 1;
	
	
	
	public void createMenuScene(IGameInterface.OnCreateSceneCallback sceneCallback){
		resourceManager.getInstance().loadMenuResources();
		mMenuScene = new menuScene();
		sceneCallback.onCreateSceneFinished(mMenuScene);
	}
	
	
	public void loadMenuScene(){
		nameScene = "Menu";
		currentScene = mMenuScene;
		resourceManager.getInstance().mEngine.setScene(mMenuScene);
	}
	
	/**
	 * The timer removes itself the first time it fires, so each call builds one game scene. The
	 * scene reads the level field when the timer fires, not when the method is called.
	 */
	public void loadAndCreateGameScene(final int lev){
		resourceManager.getInstance().loadGameResources();
		level = lev;
		// The game scene is created after a one second delay
		resourceManager.getInstance().mEngine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback(){
    		@Override
    		public void onTimePassed(final TimerHandler pTimerHandler) {
    			resourceManager.getInstance().mEngine.unregisterUpdateHandler(pTimerHandler);
    			nameScene = "Game";
    			mGameScene = new gameScene(level);
				currentScene = mGameScene;
    			resourceManager.getInstance().mEngine.setScene(mGameScene);
    		}
    	}));
	}
	
	
	public BaseScene getCurrentScene(){
		return currentScene;
	}
	
	public String getNameScene(){
		return nameScene;
	}
	
	public void setNameScene(String name){
		this.nameScene = name;
	}
	
	public static final sceneManager getSceneInstance(){
		return sManager;
	}

}
