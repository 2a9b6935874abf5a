/*
 * A touchable AndEngine video thumbnail that simulates a posted video gaining views and pays the
 * player subscribers and money while it does. The constructor derives from the scene's user and
 * the view cap the view speed, per-tick payouts, marketing and revenue figures, then builds its
 * labels. While inProgress, onManagedUpdate pays out each frame and raises views every fifth
 * frame. When views reach the cap, it saves the totals to the database and pushes them to the
 * scene. A gate counter shared by addNewSubs and addNewMoney paces the payouts.
 */
package com.us.tube.tycoon.sprites;

import android.widget.Toast;

import com.us.tube.tycoon.DataBase;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.scenes.gameScene;

import java.text.DecimalFormat;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class videos extends Sprite {
	private ITextureRegion txte;
	private int position;
	/**
	 * views is the current count; maxNumberOfViews is the cap at which the run ends; countSetViews
	 * counts frames between view updates.
	 */
	private int views = 0, maxNumberOfViews, styleVideo, speedIncrement,
			likes, dislikes, countSetViews, nSubs, nMoney;
	private float pX, pY;
	private DataBase db;
	private String title;
	private gameScene gameSce;
	private boolean inProgress = false, isPopular;
	private int countSubs;
	/**
	 * sMarketing ends up holding the value derived in the constructor, not the constructor
	 * argument.
	 */
	private double sMarketing, sMarketingValue, sMarketingPercentage;
	
	 String id;
	private int estimatedVisits;

	/**
	 * Running totals earned by this video, starting from the currentSubs and currentMoney passed
	 * in.
	 */
	private int newSubs, newMoney;
	private int countMoney;
	/**
	 * Payout gate: only addNewMoney advances it, and both payout methods act only when it is at
	 * least 2.
	 */
	private int subsControl = 0;
	private Text titleText, viewsText;
	private Sprite dislikeSprite, likeSprite;
	private Text likesText, dislikesText;
	private int revShare;
	/**
	 * Starts at 0 and grows by 0.1 per frame in onManagedUpdate, giving a grow-in animation.
	 */
	private float scale;
	resourceManager res = resourceManager.getInstance();

	public videos(int position, float pX, float pY, ITextureRegion txte,
			VertexBufferObjectManager vbo, String title, int views,
			int maxNumberOfViews, int styleVideo, int speedInc,
			double sMarketing, gameScene gameSce, int estViews, int currentSubs,
			int currentMoney) {
		super(pX, pY, txte, vbo);

this.position = position;
		this.pX = 0; this.pY = 0;

		
		speedIncrement = speedInc;

		estimatedVisits = estViews;
		
		newSubs = currentSubs;
		newMoney = currentMoney;
		
		// Positions 1 to 6 form a 3 by 2 grid, and 10 is a centered, enlarged slot; any other
		// value keeps the pX, pY given to super.
		switch (position) {
		case 1:
			setPosition(200,310);
			break;
		case 2:
			setPosition(400,310);
			break;
		case 3:
			setPosition(600,310);
			break;
		case 4:
			setPosition(200,120);
			break;
		case 5:
			setPosition(400,120);
			break;
		case 6:
			setPosition(600,120);
			break;
		case 10:
			setScale(1.5f);
			setPosition(400,210);
			break;

		}

		this.pX = pX;
		this.pY = pY;
		this.title = title;
		this.views = views;
		this.maxNumberOfViews = maxNumberOfViews;
		this.styleVideo = styleVideo;
		// Initial ratios: 5000 views give 50 likes and 5 dislikes. setViews later divides by 99
		// and 2200 instead.
		likes = this.views / 100;
		dislikes = this.views / 1000;
		this.sMarketing = sMarketing;
		this.gameSce = gameSce;
		db = new DataBase(res.activity);
		sMarketingPercentage = gameSce.getUser().getSMarketing()*gameSce.getUser().getPMarketing();
		// Marketing percentage times the view cap, plus the user's subscribers, all over 100.
		this.sMarketing = ((sMarketingPercentage*getMaxNumberOfViews())+gameSce.getUser().getSubs())/100;
		// The video counts as popular when the tier from estimatedViews plus current subscribers
		// is below the cap.
		int groupedViews = estimatedViews()+gameSce.getUser().getSubs();
		if(groupedViews<getMaxNumberOfViews()){
			isPopular = true;
		}
		// Replaces the speedInc argument with a tier taken from the view cap.
		speedIncrement = getSpeedIncrementValue(getMaxNumberOfViews());
		/** Definimos la cantidad de suscriptores ganados segun las 
		 * vistas actuales.*/
		nSubs = (int) gameSce.getUser().getPsubs()*(getSpeedIncrement()/100);
		/** Definimos la cantidad de money ganados segun las vistas actuales.*/
		nMoney = (getSpeedIncrement()/(int)gameSce.getUser().getPMoney());
		// Unlike nSubs and nMoney above, this uses double division. Those two use int division:
		// speedIncrement/100 is 0 for speeds under 100, and nMoney throws if PMoney truncates to
		// 0. A zero nSubs or nMoney sends onManagedUpdate down its counter-based path.
		double revShareAdjustment = ((((estimatedViews()*2.0)+gameSce.getUser().getSubs())/gameSce.getUser().getPMoney()));
		revShare = (int) (gameSce.getUser().getPRevShare()*(revShareAdjustment));
		// The non-short-circuit & evaluates both sides but gives the same result as &&; a video
		// with no views yet, or already at the cap, starts idle.
		if(getViews()>0&getViews()<getMaxNumberOfViews()) inProgress = true;
		
		// Runs last because the labels need title and views already set.
		defineValues();
	}
	
	
	public void setInProgress(boolean b){
		
		inProgress = b;
	}
	
	public boolean getInProgress(){
		
		return inProgress;
		
		
	}
	
	
	public boolean getIsPopular(){
		
		return isPopular;
		
	}
	
	public double getRevShare(){
		
		return revShare;
		
	}
	
	
	public int getEstimatedViews(){
		
		return estimatedVisits;
		
	}
	
	private void defineValues() {
		// Every pattern ends in ,##0, and DecimalFormat uses only the last grouping interval, so
		// each branch groups by threes: 1234567 prints as 1,234,567 in the default locale.
		DecimalFormat df = new DecimalFormat("##,##,##,##,##,##,##0");

		if (views < 99999) {
			df = new DecimalFormat("##,##,##,##,##,##,##0");
		} else if (views < 999999) {
			df = new DecimalFormat("##,##,##,##,##,###,##0");
		}else if (views < 1999999999) {
			df = new DecimalFormat("##,##,##,##,###,###,##0");
		}



		titleText = new Text(getWidth()/2, -10, res.houseAdsFont,
				title, res.vbo);

		// AndEngine sizes a Text's character buffer from its initial string, so the trailing
		// spaces reserve room for longer text set later.
		viewsText = new Text(getWidth()/2, -30, res.houseAdsFont,
				views + " Views                                                                         ",res.vbo);

// Any exception is swallowed, which leaves the placeholder text showing.
try{
	viewsText.setText(df.format(views)+" "+res.activity.getResources().getString(R.string.views));
	}catch(Exception e){}

	
		likesText = new Text(getWidth()/2-20, -45,  res.houseAdsFont,
				likes+ "                                              ", res.vbo);
		// Both icons use one texture, with the dislike copy turned 180 degrees. These four objects
		// are attached only on the first setViews call.
		likeSprite = new Sprite(getWidth()/2-35, -45,  res.p16Txte, res.vbo);
		likesText.setText(df.format(likes));
		dislikesText = new Text(getWidth()/2+30, -45,  res.houseAdsFont,
				dislikes+ "                                           ", res.vbo);
		dislikeSprite = new Sprite(getWidth()/2+15, -45,  res.p16Txte, res.vbo);
		dislikesText.setText(df.format(dislikes));

		likeSprite.setScale(0.3f);
		likeSprite.setAlpha(0.6f);
		dislikeSprite.setScale(0.3f);
		dislikeSprite.setAlpha(0.6f);

		dislikeSprite.setRotation(-180);
		
		attachChild(titleText);
		attachChild(viewsText);
		titleText.setColor(Color.BLACK);
		titleText.setScale(0.8f);
		likesText.setColor(0,0,0,0.6f);
		likesText.setScale(0.6f);
		likesText.setScale(0.6f);
		dislikesText.setColor(0,0,0,0.6f);
		dislikesText.setScale(0.6f);
		dislikesText.setScale(0.6f);
		viewsText.setColor(0,0,0,0.6f);
		viewsText.setScale(0.8f);

	}
	
	/**
	 * Moves a grid slot 50 units right of its constructor spot. Other positions, including 10,
	 * stay put, and the position field is not changed.
	 */
	public void relocate(int position){
		
		switch (position) {
		case 1:
			setPosition(250,310);
			break;
		case 2:
			setPosition(450,310);
			break;
		case 3:
			setPosition(650,310);
			break;
		case 4:
			setPosition(250,120);
			break;
		case 5:
			setPosition(450,120);
			break;
		case 6:
			setPosition(650,120);
			break;

		}

	}
	
	/**
	 * Makes the thumbnail and every label and icon fully transparent without detaching them.
	 */
	public void setAlpha(){
		setAlpha(0);
		titleText.setAlpha(0.0f);
		viewsText.setAlpha(0.0f);
		likesText.setAlpha(0.0f);
		likeSprite.setAlpha(0.0f);
		dislikesText.setAlpha(0.0f);
		dislikeSprite.setAlpha(0.0f);
		
	}

	public int getPosition() {
		return position;
	}
	
	public void incrementLikes(){
		
		likes = likes+1;
		
	}
	

	public void incrementDislikes(){
		
		dislikes = dislikes+1;
		
	}
	
	public double getSMarketingValue(){
		
		return sMarketing;
	}

/**
 * Recomputes likes and dislikes from the new count: 9900 views give 100 likes and 4 dislikes. The
 * label here is written without grouping; formatViews adds it.
 */
public void setViews(int v){
	this.views = v;
	likes = this.views / 99;
	dislikes = this.views / 2200;
	// The hasParent check keeps the four like/dislike children from being attached twice.
	if(!likesText.hasParent()){
		attachChild(likesText);
		attachChild(likeSprite);
		attachChild(dislikeSprite);
		attachChild(dislikesText);
	}
	likesText.setText(String.valueOf(likes));
	// Shifts each count right by a third of its new width, so longer numbers stay near their icon.
	likesText.setX(getWidth()/2-30+likesText.getWidth()/3);
	dislikesText.setText(String.valueOf(dislikes));
	dislikesText.setX(getWidth()/2+20+dislikesText.getWidth()/3);
	try{
	viewsText.setText(views +" "+res.activity.getResources().getString(R.string.views));
	}catch(Exception e){}
}

public void formatViews(){
	DecimalFormat df = new DecimalFormat("##,##,##,##,##,##,##0");

	if (views < 99999) {
		df = new DecimalFormat("##,##,##,##,##,##,##0");
	} else if (views < 999999) {
		df = new DecimalFormat("##,##,##,##,##,###,##0");
	}else if (views < 1999999999) {
		df = new DecimalFormat("##,##,##,##,###,###,##0");
	}
	
	viewsText.setText(df.format(views) +" "+res.activity.getResources().getString(R.string.views));
}

public int getViews(){
	
	return views;
}

public int getMaxNumberOfViews(){
	
	return maxNumberOfViews;
	
}

public String getName(){
	
	return title;
}

public int getSpeedIncrement(){
	
	return speedIncrement;
}

public int getType(){
	
	return styleVideo;
}

/**
 * Credits this video and the user only when the gate is open, and neither resets nor advances
 * subsControl.
 */
private void addNewSubs(int nsubs){
	if(subsControl>=2){
	newSubs = newSubs+nsubs; 
	countSubs = 0;
	gameSce.getUser().setSubs(gameSce.getUser().getSubs()+nsubs);
	}
}

/**
 * Runs after addNewSubs in the same frame, so it closes the gate that addNewSubs just read. When
 * both run every frame, the gate opens on the third call and then every second call.
 */
private void addNewMoney(int nMoney){
	if(subsControl>=2){
	subsControl = 0;
	newMoney = newMoney+nMoney;
	countMoney = 0;
	gameSce.getUser().setMoney(gameSce.getUser().getMoney()+nMoney);
	}
	subsControl++;
}

public int getCurrentSubs(){
	
	return newSubs;
}

public int getCurrentMoney(){
	
	return newMoney;
}

/**
 * Adds a bonus of (int)(SSales*PSales) percent of the money earned: 200 money at 15 percent adds
 * 30, credited here and to the user.
 */
public void addSalesNewMoney(){
	int newPercentage = (int) (gameSce.getUser().getSSales()*gameSce.getUser().getPSales());
	
	
	int nMoney = (newMoney * newPercentage) / 100;
	newMoney = newMoney+nMoney;
	gameSce.getUser().setMoney(gameSce.getUser().getMoney()+nMoney);
}



@Override
public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY) {
	if (pTouchEvent.isActionDown()) {
		setScale(1.1f);
	}
	if (pTouchEvent.isActionUp()) {
		setScale(1.0f);

		// Idle videos open their details in the scene. Running ones show a toast, which Android
		// requires on the UI thread.
		if(!getInProgress())
		gameSce.showPostedVideo(this);
	else res.activity.runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
	        Toast.makeText(res.activity.getApplicationContext(), res.activity.getResources().getString(R.string.videoInProgress), Toast.LENGTH_LONG).show();
	    }
	});
	}
	
	return true;
}

@Override
public void onManagedUpdate(final float pSecondsElapsed) {
	super.onManagedUpdate(pSecondsElapsed);

	if(inProgress){
		
		if(getViews()<getMaxNumberOfViews()){
			// When a per-tick amount truncated to 0, payout waits until its counter, which grows
			// by speedIncrement each frame, passes 50 for subscribers or the truncated PMoney for
			// money. It then pays Psubs or 1.
			if(nSubs==0){
				 if(countSubs>50)addNewSubs((int) (gameSce.getUser().getPsubs()));}else addNewSubs(nSubs);
			 if(nMoney==0){
				 if(countMoney>(int)gameSce.getUser().getPMoney())addNewMoney(1);}else addNewMoney(nMoney);
			 countSubs = countSubs+getSpeedIncrement();
			 countMoney += getSpeedIncrement();
			 
			 
			 // countSetViews runs from 0 to 4, so views rise by speedIncrement every fifth frame,
			 // and the last step may pass the cap.
			 if(countSetViews>3){
				 countSetViews = 0;
				 setViews(getViews()+getSpeedIncrement());
			 }
			 
			 else countSetViews++;
		}
		else {
			 // Cleared first so completion runs once. The scene receives newMoney before
			 // addSalesNewMoney adds its bonus straight to the user.
			 inProgress = false;
			 db.open();
			 db.updateVideo(getMaxNumberOfViews(),getViews(), getCurrentSubs(), getCurrentMoney());
			 db.close();
			 gameSce.updateSubsAndMoney(newSubs,newMoney);
			 gameSce.getUser().incrementLevel(getType(), newSubs);
			 gameSce.updateCharValues();
			 addSalesNewMoney();
			 gameSce.updateStats();
			 gameSce.updateSubsStats();
			 gameSce.checkNewLevel();
		 }
	
	}
	// Normal slots stop once scale passes 1, at about 1.1; slot 10 keeps growing until it passes
	// 1.5.
	if (scale <= 1) {
		incrementScale();
		setScale(scale);
	} else if (position == 10) {
		if (scale <= 1.5f) {
			incrementScale();
			setScale(scale);
		}
	}
}

private void incrementScale() {
	scale += .1f;
}

/**
 * Speed tiers by view cap: a cap of 1,000,000 gives 2405/2 = 1202 views per update, a cap under
 * 500 gives 3, and a negative cap gives 1.
 */
private int getSpeedIncrementValue(int max) {
	int value;
	int inc = 2;
	if (max >= 1000000000) {
		value = 2010101;
		value = value/inc;
	}else if (max >= 500000000) {
		value = 400101;
		value = value/inc;
	} else if (max >= 100000000) {
		value = 201001;
		value = value/inc;
	}else if (max >= 50000000) {
		value = 100101;
		value = value/inc;
	}else if (max >= 10000000) {
		value = 20100;
		value = value/inc;
	}else if (max >= 5000000) {
		value = 10002;
		value = value/inc;
	}else if (max >= 1000000) {
		value = 2405;
		value = value/inc;
	}else if (max >= 500000) {
		value = 1401;
		value = value/inc;
	}else if (max >= 100000) {
		value = 601;
		value = value/inc;
	}else if (max >= 50000) {
		value = 110;
		value = value/inc;
	}else if (max >= 10000) {
		value = 25;
		value = value/inc;
	}
	else if (max >= 5000) {
		value = 15;
		value = value/inc;
	}else if (max >= 1000) {
		value = 11;
		value = value/inc;
	}else if (max >= 500) {
		value = 9;
		value = value/inc;
	}else if (max >= 0) {
		value = 3;
		value = value/1;
	}
	
	else

		value = 1;
	return value;
}

/** Maps the estimated visits tier to the next view count tier. */
private int estimatedViews(){
	
	// Any estimatedVisits value not listed, including 0, yields 500.
	int estViews = 500;
	DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");

	switch(estimatedVisits){
	
	case 5:  estViews = 1000;   break;
	case 10:  estViews = 5000;   break;
	case 50: estViews = 10000;    break;
	case 100: estViews = 50000;    break;
	case 500: estViews = 100000; break;
	case 1000: estViews = 500000;  break;
	case 5000: estViews = 1000000;   break;
	case 10000: estViews = 5000000; break;
	case 50000:   estViews = 10000000; break;
	case 100000:  estViews = 50000000;  break;
	case 500000:  estViews = 100000000;  break;
	case 1000000: estViews = 500000000;  break;
	case 5000000: estViews = 1000000000;  break;
	case 10000000: estViews = 2000000000;  break;
		
	}
	
	return estViews;
}




}
