/*
 * Holds one player character's state as an AndEngine sprite: subscribers, money, five per-category
 * video levels, four skill counters, character level and spare skill points. updateParameters
 * loads saved profile values and asks gameScene to redraw the stats. updateParametersGame stores
 * per-game tuning values in the p-prefixed fields, which level-ups and video resets later scale or
 * divide by. Gameplay then changes the state through setSubs, incrementLevel, setSkill,
 * decreaseVideoToWork and incrementeLevelChar, and several of these call back into gameScene to
 * refresh the display. Call updateParametersGame before resetVideosToWork or incrementeLevelChar,
 * because both read values that only it sets.
 */
package com.us.tube.tycoon.sprites;

import com.us.tube.tycoon.scenes.gameScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class youtuber extends Sprite {
	private String name ; 
	private int subscriptors = 0; 
	private int money = 100; 
	private int levelVlog = 0;
	private int levelGameplay = 0;
	private int levelPrank = 0;
	private int levelMakeup = 0;
	private int levelMusic = 0;
	private int sViral; 
	private int sMarketing;
	private int sSales; 
	private int sPublisher;
	/**
	 * Kept as a double but always read through getLevel(), which truncates it to an int.
	 */
	private double level; 
	private double currentPointsToDistribute;
	private int videosToWork = 5; 
	private double nextSubsGoal = 15;
	/**
	 * Counts setSubs calls since the last screen refresh, so redraws are throttled.
	 */
	private int countSetSubs ;
	/**
	 * Default rate, used until updateParametersGame supplies the game's own value.
	 */
	private double revShare = 0.15;
	private double pMarketing; 
	private double pSViral ; 
	private double pSales; 
	private double pPublisher;
	private double pointsToDistribute;
	private double newLevelPercentage; 
	
	/**
	 * The p-prefixed values are written only by updateParametersGame; this class stores them and
	 * returns them through getters.
	 */
	private double pviews ; 
	private double psubs ; 
	private double pmoney; 
	private int pvideos; 
	private double pviral1; 
	private double pviral2; 
	private double pviral3; 
	private double pviral4;
	private int pviralValue;
	private int timenextvideos; 
	private gameScene gameSce; 
	private String parseId;


	/**
	 * The category levels, videosToWork and parseId are not set here, so they keep their field
	 * defaults until updateParameters runs. The pointsToDistribute argument goes into
	 * currentPointsToDistribute, the spendable balance, not into the per-level grant field of the
	 * same name.
	 */
	public youtuber(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager vbo, String name, int subs, int money, gameScene gameSce, int sViral, int sMarketing, int sSales, int sPublisher, int level, int pointsToDistribute, int nextSubsGoal)
	{
		super(pX ,pY,pTextureRegion,vbo);
		this.money = money;
		this.subscriptors = subs;
		this.name = name;
		this.gameSce = gameSce;
		this.sViral = sViral; 
		this.sMarketing = sMarketing;
		this.sSales = sSales;
		this.sPublisher = sPublisher;
		this.level = level; 
		this.currentPointsToDistribute = pointsToDistribute; 
		this.level = level;
		this.nextSubsGoal = nextSubsGoal; 
	}
		
	/**
	 * Overwrites every profile value at once, then redraws the stats so the screen matches the
	 * loaded data.
	 */
	public void updateParameters(String name, int subs, int money, int vlog , int gameplay, int prank, int makeup, int music, int videosToWork, String parseId, int sViral, int sMarketing, int sSales, int sPublisher, int level, int nextSubsGoal, int pointsToDistribute) { 
		this.subscriptors = subs;
		this.money = money;
		this.levelVlog = vlog;
		this.levelGameplay = gameplay;
		this.levelPrank = prank;
		this.levelMakeup = makeup;
		this.levelMusic= music;
		this.parseId = parseId; 
		
		this.videosToWork = videosToWork;
		
		this.sViral = sViral; 
		this.sMarketing = sMarketing;
		this.sSales = sSales;
		this.sPublisher = sPublisher;
		
		
		this.level = level; 
		this.nextSubsGoal = nextSubsGoal; 
		this.currentPointsToDistribute = pointsToDistribute; 
		
		gameSce.updateStats();
	}
	
	public void updateParametersGame(double views, double subs, double money, int videos, double viral1, double viral2, double viral3, double viral4, int timenextvideos, int viralValue, 
	double pMarketing, double pSViral, double pSales, double pPublisher, double newLevelPercentage, double pointsToDistribute, double revShare) { 
		this.pviews = views;
		this.psubs= subs ;
		this.pmoney = money; 
		this.pvideos = videos; 
		this.pviral1 = viral1; 
		this.pviral2 = viral2; 
		this.pviral3 = viral3; 
		this.pviral4 = viral4; 
		this.timenextvideos = timenextvideos; 
		this.pviralValue = viralValue;
		this.pMarketing = pMarketing;
		this.pSViral = pSViral;
		this.pSales = pSales;
		this.pPublisher = pPublisher;
		this.newLevelPercentage = newLevelPercentage;
		this.pointsToDistribute = pointsToDistribute; 
		
		this.revShare = revShare;
		
		// Adds the whole part of sPublisher / pPublisher on every call, so repeated calls keep
		// adding. For example, sPublisher 7 and pPublisher 2.0 give 3.5, which adds 3 videos.
		this.videosToWork += (int) (sPublisher / pPublisher) ; 
	}
	
	public void setParseId(String parseId) {
		this.parseId = parseId; 
	}
	
	public String getParseId() {
		return parseId;
	}
	
	public int getTotal() { 

		// The sum of the five category levels that incrementLevel raises.
		return levelVlog + levelGameplay + levelPrank + levelMakeup + levelMusic; 
	}
	
	public double getPRevShare() { 
		return this.revShare; 
	}
	
	
	public double getPMarketing() { 
		return this.pMarketing; 
	}
	
	public double getPSViral() { 
		return this.pSViral; 
	}
	
	public double getPSales() { 
		return this.pSales; 
	}
	
	public double getPPublisher() { 
		return this.pPublisher; 
	}
	
	public double getPointsToDistribute() { 
		return this.pointsToDistribute;
	}
	
	public double getNewLevelPercentage() { 
		return this.newLevelPercentage;
	}
	
	public double getPViews() { 
		return this.pviews;    
	}
	
	public double getPsubs() { 
		return this.psubs;    
	}
	
	public double getPMoney() { 
		return this.pmoney;    
	}
	
	public int getPVideos() { 
		return this.pvideos;    
	}
	
	public double getPViral1() { 
		return this.pviral1;    
	}
	
	public double getPViral2() { 
		return this.pviral2; 
	}
	
	public double getPViral3() { 
		return this.pviral3;    
	}
	
	public double getPViral4() { 
		return this.pviral4;    
	}
	
	public int getPViralValue() { 
		return this.pviralValue;    
	}
    
	
	public int getTimeNextVideos() { 
		return this.timenextvideos; 
	}
	
	public void setSubs(int subs) {
		this.subscriptors = subs ;
		// The counter climbs from 0 to 6 over six calls, so only every seventh call resets it and
		// refreshes the character values and stats.
		if(countSetSubs>5) {
			countSetSubs = 0;
			gameSce.updateCharValues();
			gameSce.updateStats();
		}else 
			countSetSubs ++;
	}
	public void setMoney(int money) { 
		this.money = money;
	} 
	
	public void incrementMoney(int money) { 
		this.money += money;
	} 
	
	public void setLevel(int level) {

	}
	
	/**
	 * Type 1 to 5 selects vlog, gameplay, prank, makeup or music. Any other type changes nothing.
	 */
	public void incrementLevel(int type,int subs) { 
		switch (type) {
		case 1:
			levelVlog += subs; 
			break;
		case 2:
			levelGameplay+= subs;
			break;
		case 3: 
			levelPrank += subs;
			break;
		case 4: 
			levelMakeup += subs; 
			break;
		case 5:
			levelMusic += subs;
			break;
		}
		
	}
	
	public void incrementeLevelChar() { 
		this.level += 1; 
		// Grants the per-level points set by updateParametersGame. This is a double, so the
		// balance can hold fractions.
		this.currentPointsToDistribute += pointsToDistribute;
		// The next goal is current subscribers grown by newLevelPercentage percent. For example,
		// 200 subscribers at 25 gives 250.
		this.nextSubsGoal = this.subscriptors + (this.subscriptors * this.newLevelPercentage / 100) ;
	}
	
	public void resetVideosToWork() { 
		 // Replaces the count rather than adding to it: the game's base video count plus the
		 // publisher bonus. For example, pvideos 5, sPublisher 4 and pPublisher 2.0 give 7.
		 this.videosToWork = pvideos + (int) ((this.sPublisher / this.pPublisher));
	}
	
	public void setVideosToWork(int vid) { 
		this.videosToWork = vid;
	}
	
	public void decreaseVideoToWork() { 
		this.videosToWork -- ;
		// Both scene refreshes follow the decrement so the displayed count stays current.
		this.gameSce.updateVideosLeft();
		this.gameSce.updateCharValues();
	}
	
	public int getSubs() { 
		return this.subscriptors; 
	}
	
	public int getMoney() { 
		return this.money;
	}
	
	public int getSViral() { 
		return this.sViral;
	}
	
	public int getSMarketing() { 
		return this.sMarketing;
	}
	
	public int getSSales() { 
		return this.sSales;
	}
	
	public int getSPublisher() { 
		return this.sPublisher;
	}

	public int getLevel() {
		return (int) this.level;
	}
	
	public int getNextSubsGoal() { 
		// Truncates the fractional goal produced by the percentage growth.
		return (int)this.nextSubsGoal; 
	}
	
	public int getCurrentPointsToDistribute() { 
		return (int) this.currentPointsToDistribute;
	}
	
	public void setSkill(int type) {
		// The point is deducted before the switch, so it is spent whatever the type. Types 1 to 4
		// raise viral, marketing, sales or publisher.
		this.currentPointsToDistribute --; 
		switch (type) {
			case 1:
				this.sViral ++ ; 
				break;
			case 2:
				this.sMarketing++;
				break;
			case 3: 
				this.sSales ++;
				break;
			case 4: 
				this.sPublisher++; 
				break;
		}
	}
	
	public int getLevel(int type) { 
		// An unknown type returns this default of 1; types 1 to 5 return the same categories that
		// incrementLevel uses.
		int toReturn = 1 ; 
		switch (type) {
		case 1:
			toReturn = levelVlog ; 
			break;
		case 2:
			toReturn =  levelGameplay;
			break;
		case 3: 
			toReturn =  levelPrank;
			break;
		case 4: 
			toReturn = levelMakeup; 
			break;
		case 5:
			toReturn =  levelMusic;
			break;
		}
		
		return toReturn;
	}
	
	public int getVideosToWork() { 
		return this.videosToWork; 
	}
	
	public String getName() { 
		return this.name;
	}
}
