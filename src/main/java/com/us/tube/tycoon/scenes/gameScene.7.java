package com.us.tube.tycoon.scenes;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.sprites.videos;
import com.us.tube.tycoon.sprites.youtuber;
import java.util.HashMap;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class gameScene extends BaseScene implements IOnSceneTouchListener,OfferwallListener{
	private Supersonic mMediationAgent;
	resourceManager res = resourceManager.getInstance();
	/**
	 * These are the logical scene width and height. All layout positions are offsets from their
	 * centre (400, 240).
	 */
	private float w=800;
	private float h=480;
	private youtuber user;
	private Rectangle rctSubMenuBkg;
	private Rectangle rctSubMenu;
	private boolean shopSubMenuIsOpen;
	private Rectangle rctSubMenuShop;
	private Rectangle shopVideos;
	private Rectangle shopEquipement;
	private Rectangle shopPromote;
	private Rectangle shopCollab;
	private Rectangle shopSpecial;
	private Rectangle shopAchivements;
	
	
	private Rectangle rctVlog;
	private Rectangle rctGameplay;
	private Rectangle rctPrank;
	private Rectangle rctMakeup;
	private Rectangle rctMusic;
	private Rectangle rctSpecial;
	private Rectangle rctTotal;
	private Rectangle matrixRanking;
	private Rectangle rctLevel;

	

	private Rectangle rctSubMenuBkg2;
	private videos videoInProgress;
	private float pGoal1 = 0;
	private HashMap<Integer, videos> videosHash=new HashMap<Integer,videos>();

	private TimerHandler timerA;
	private TimerHandler timerD;
	private Text statusCaption;
	
	private boolean subMenuIsOpen;
	private boolean isVideoInProgress=false;
	private int currentPageMyVideos=1;
	private boolean isViral=false;
	private boolean isShopping=false;
	private double timeElapsed=1800;
	
	
	
	
	private boolean isAlmostViral=false;
	private Sprite goViralLabel;
	private Sprite goAlmostViralLabel;
	private boolean isRanking = false;
	
	private boolean isRenameConfirmed = false;
	private int numberOfCommentToShow=0;
	private Sprite share;
	private Text checkComments;
	private int commentsEnabled=1;
	private double revShare=0;
	private boolean sleepingInProgress=false;
	
	private int totalSubs=0;
	private int totalMoney=0;
	
	
	private Text totalSubsTxt;
	private Text totalMoneyTxt;
	
	private boolean sleepingInFront=false;
	
	private Rectangle rctSubMenuBkg3;
	
	private Rectangle rctWatchAd;
	
	private float pGoalSleep=0;
	
	private Rectangle rctSleeping;
	
	private Sprite goSleep;
	
	/**
	 * Shop touch areas are only unregistered while isShopping, and ranking areas only while
	 * isRanking. After unregistering the ranking areas, the sub-menu items are moved back.
	 * rctSubMenuBkg must already exist when this runs.
	 */
	public void hideSubMenu() {
		shopSubMenuIsOpen=false;
		if(isShopping) {
			shopSubMenuIsOpen=false;
			unregisterTouchArea(shopVideos);
			unregisterTouchArea(shopEquipement);
			unregisterTouchArea(shopPromote);
			unregisterTouchArea(shopCollab);
			unregisterTouchArea(shopSpecial);
			unregisterTouchArea(shopAchivements);
			if (rctSubMenuShop.hasParent())
			{
				rctSubMenuShop.detachSelf();
			}
		}
		unregisterTouchArea(rctVlog );
		unregisterTouchArea(rctGameplay );
		unregisterTouchArea(rctPrank );
		unregisterTouchArea(rctMakeup );
		unregisterTouchArea(rctMusic);
		unregisterTouchArea(rctSpecial);
		if(isRanking) {
			unregisterTouchArea(rctTotal );	
			unregisterTouchArea(rctLevel );	
			isRanking=false;
			moveSubMenuItemsBack();
		}
		if(matrixRanking != null) {
			if (matrixRanking.hasParent())
			{
				matrixRanking.detachSelf();
			}
		}
		isShopping=false;
		subMenuIsOpen=false;
		if(rctSubMenu != null) {
			if (rctSubMenu.hasParent())
			{
				rctSubMenu.detachSelf();
			}
		}
		if (rctSubMenuBkg.hasParent())
		{
			rctSubMenuBkg.detachSelf();
		}
	}
	
	/**
	 * The totals always accumulate. The labels are only refreshed once goSleep has created them,
	 * and totalMoneyTxt is assumed to exist whenever totalSubsTxt does.
	 */
	public void updateSubsAndMoney(int subs, int money) {
		totalSubs+=subs;
		totalMoney+=money;
		if(totalSubsTxt != null) {
			totalSubsTxt.setText(res.activity.getResources().getString(R.string.newSubscriptors)+" "+totalSubs);
			totalMoneyTxt.setText(res.activity.getResources().getString(R.string.moneyEarned)+" "+totalMoney);
		}
	}
	
	public void showPostedVideo(final videos vid) {
		hideVideos(true);
		if(rctSubMenuBkg2 == null) {
			rctSubMenuBkg2.setColor(0.94509804f, 0.94509804f, 0.94509804f,1f);
		}
		if(!rctSubMenuBkg2.hasParent())
		{
			attachChild(rctSubMenuBkg2);
		}
		revShare=vid.getRevShare();
		valorateHideArrowsVideos();
		if(res.activity.nativeFb) {
			res.activity.runOnUiThread(new Runnable() {
				public void run() {
					res.activity.showNativeAd(res.activity.currentFrameLayout);
				}
			});
			setNativeVisible();
		}else {
			setAdVisible();
		}
		currentPageMyVideos=1;
		// The posted video is rebuilt with both view arguments set to its maximum, so it shows its
		// final count and not a count still rising from 0 as in publishingNewVideo.
		videoInProgress =new videos(10, 0, 0, res.p3Txte, res.vbo, vid.getName(),  vid.getMaxNumberOfViews(), vid.getMaxNumberOfViews(),vid.getType(), vid.getSpeedIncrement(), vid.getSMarketingValue(),this, vid.getEstimatedViews(),vid.getCurrentSubs(),vid.getCurrentMoney());
		if(!videoInProgress.hasParent())
			attachChild(videoInProgress);
		goViralLabel = new Sprite(w / 2 + 300, h / 2 + 85, res.p8Txte, res.vbo);
		goAlmostViralLabel = new Sprite(w / 2 + 280, h / 2 + 95, res.p11Txte, res.vbo);
		share = new Sprite(290+w / 2 , h / 2 - 120 , res.p13Txte, res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.6f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1.4f);
					share();
				}
				return true;
			}
		};
		checkComments=new Text(290+w / 2,40, res.houseAdsFont, "COMMENTS                 ", res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.6f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1.4f);
					if(numberOfCommentToShow > 0) {
						showComments();
					}
				}
				return true;
			}
		};
		// Each viral flag is consumed once. A popular video also gets the almost-viral animation,
		// even after a viral one.
		if(isViral) {
			isViral=false;
			goViralAnimation();
		}else if(isAlmostViral){
			isAlmostViral=false;
			goAlmostViralAnimation();
		}
		if(videoInProgress.getIsPopular()) {
			goAlmostViralAnimation();
		}
		shareAnimation();
		setAdInvisible();
		showStatics();
		videoInProgress.formatViews();
	}
	
	public void publishingNewVideo(final String name, final int numberOfViews, final boolean isViral, final int speedInc, final int type, final boolean almostViral, final double sMarketing, final double revShare, final int estViews) {
		if(rctSubMenuBkg2 == null) {
			rctSubMenuBkg2.setColor(0.94509804f, 0.94509804f, 0.94509804f,1f);
		}
		if(!rctSubMenuBkg2.hasParent())
		{
			attachChild(rctSubMenuBkg2);
		}
		this.revShare=revShare;
		// The watch-ad button stops receiving touches while a video is being produced.
		if(rctWatchAd != null) {
			unregisterTouchArea(rctWatchAd);
		}
		
		isVideoInProgress=true;
		
		valorateHideArrowsVideos();
		 
		// The first call goes through renameVideo with the same arguments. Publishing only
		// proceeds when isRenameConfirmed is already true, and it is cleared so the next video
		// asks again.
		if(!isRenameConfirmed) {
			renameVideo(name,  numberOfViews,  isViral,  speedInc,  type,  almostViral,  sMarketing,  revShare,  estViews);
		}else {
			isRenameConfirmed=false;
			if(res.activity.nativeFb) {
				res.activity.runOnUiThread(new Runnable() {
					public void run() {
						res.activity.showNativeAd(res.activity.currentFrameLayout);
					}
				});
				setNativeVisible();
			}else {
				setAdVisible();
			}
			user.decreaseVideoToWork();
			updateSubsStats();
			this.isViral=isViral;
			this.isAlmostViral=almostViral;
			currentPageMyVideos=1;
			isVideoInProgress=true;
			
			videoInProgress =new videos(10, 0, 0, res.p3Txte, res.vbo, name,0, numberOfViews,type, speedInc, sMarketing,this, estViews,0,0);
			res.videoInProgress=videoInProgress;
			
			attachChild(videoInProgress);
			rctPublishing = new Rectangle(100,10, 10, 20, res.vbo);
			rctPublishing.setColor(0.8f,0.09803922f, 0.12156863f, 1f);
			attachChild(rctPublishing);
			
			goViralLabel = new Sprite(w / 2 + 300, h / 2 + 85, res.p8Txte, res.vbo);
			goAlmostViralLabel = new Sprite(w / 2 + 280, h / 2 + 95, res.p11Txte, res.vbo);
			share = new Sprite(290+w / 2 , h / 2 - 120 , res.p13Txte, res.vbo){
				@Override
				public boolean onAreaTouched(final TouchEvent pTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pTouchEvent.isActionDown()) {
						setScale(1.6f);
					}
					if (pTouchEvent.isActionUp()) {
						setScale(1.4f);
						share();
					}
					return true;
				}
			};
			checkComments=new Text(290+w / 2,40, res.houseAdsFont, "COMMENTS                 ", res.vbo){
				@Override
				public boolean onAreaTouched(final TouchEvent pTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pTouchEvent.isActionDown()) {
						setScale(1.6f);
					}
					if (pTouchEvent.isActionUp()) {
						setScale(1.4f);
						if(numberOfCommentToShow > 0) {
							showComments();
						}
					}
					return true;
				}
			};
			
			statusCaption=new Text(w / 2,35, res.houseAdsFont, "                                                                                            ", res.vbo);
			statusCaption.setText(res.activity.getResources().getString(R.string.recording));
					
			attachChild(statusCaption);
			statusCaption.setColor(0.8f,0.09803922f, 0.12156863f, 1f);
			statusCaption.setScale(1.2f);
			// pGoal1 advances by the timer interval on every firing, so it counts timer seconds.
			// Seconds 0–5 show recording, 5–10 editing and 10–15 publishing.
			this.timerA = new TimerHandler(
					0.00900f, true, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							if (pGoal1 <= 15 ) {
								if (pGoal1 <= 5 ) {
									statusCaption.setText(res.activity.getResources().getString(R.string.recording));
								}else if(pGoal1 <= 10 ){
									statusCaption.setText(res.activity.getResources().getString(R.string.editing));
								}else if(pGoal1 <= 15 ){
									statusCaption.setText(res.activity.getResources().getString(R.string.publishing));
								}
								pGoal1 += .00900f;
								// About 15 / 0.009 ≈ 1667 firings at 0.5 px each grow the bar from
								// 10 px to roughly 843 px, a little wider than the 800 px scene.
								rctPublishing.setWidth(rctPublishing.getWidth()+0.5f);
								// Entities are positioned by their centre, so setting x to half
								// the width keeps the bar's left edge at 0 while it grows.
								rctPublishing.setX(rctPublishing.getWidth()/2);
							}else{
								res.activity.getEngine().unregisterUpdateHandler(timerA);
								if (statusCaption.hasParent())
								{
									detachChild(statusCaption);	
								}
								if (rctPublishing.hasParent())
								{
									detachChild(rctPublishing);
								}
								
								if(res.isIntro) {
									nextStepIntro(5);
								}
								openMyChar();
								isVideoInProgress=false;
								videoInProgress.setInProgress(true);
								insertVideo(videoInProgress.getName(), videoInProgress.getViews(), videoInProgress.getMaxNumberOfViews(),videoInProgress.getEstimatedViews(),videoInProgress.getCurrentSubs(),videoInProgress.getCurrentMoney(),videoInProgress.getType());
								// Every finished video is stored under key 5, replacing the
								// previous one.
								videosHash.put(5,  videoInProgress);
								// The qualifier is needed because the final parameter isViral
								// shadows the field inside this callback. The field is cleared so
								// the animation plays once.
								if(gameScene.this.isViral) {
									gameScene.this.isViral=false;
									goViralAnimation();
								}else if(isAlmostViral){
									isAlmostViral=false;
									goAlmostViralAnimation();
								}
								// This is reset so the next publication starts again at the
								// recording phase.
								pGoal1=0;
							}
						}
					});
			res.activity.getEngine().registerUpdateHandler(timerA);	
			 
		}
		
	}
	private Rectangle rctPublishing;
	
	public void goSleep() {
		sleepingInFront=true;
		unregisterHomeScreenButtons();
		rctSubMenuBkg3=new Rectangle(w/2,h/2-35,w,415,res.vbo);
		rctSubMenuBkg3.setColor(0.94509804f, 0.94509804f, 0.94509804f,1f);
		if(!rctSubMenuBkg3.hasParent())
		{
			attachChild(rctSubMenuBkg3);
		}
		
		statusCaption=new Text(w / 2,120, res.houseAdsFont, "                                                                                            ", res.vbo);
		if(statusCaption != null) {
			statusCaption.setText(res.activity.getResources().getString(R.string.sleeping));
		}
		if(!statusCaption.hasParent()) {
			rctSubMenuBkg3.attachChild(statusCaption);
		}
		statusCaption.setColor(0.8f,0.09803922f, 0.12156863f, 1f);
		statusCaption.setScale(1.2f);
		
		Sprite bed=new Sprite(w/2-150, h/2 +30, res.p25Txte, res.vbo );
		rctSubMenuBkg3.attachChild(bed);		
		
		Text totalTxte = new Text(w/2+200, h/2 + 30,res.houseAdsFont, res.activity.getResources().getString(R.string.totalday), res.vbo);
		rctSubMenuBkg3.attachChild(totalTxte);
		totalTxte.setColor(Color.BLACK);
		totalTxte.setScale(1.2f);
		
		Rectangle separator=new Rectangle(600, h/2 +15,200,2,res.vbo);
		separator.setColor(Color.BLACK);
		rctSubMenuBkg3.attachChild(separator);
		
		
		
		
		// The blank padding reserves room for the text and totals set later.
		totalSubsTxt=new Text(w / 2+200,h/2, res.houseAdsFont, "                                                                                            ", res.vbo);
		totalSubsTxt.setText(res.activity.getResources().getString(R.string.newSubscriptors)+" "+totalSubs);
		rctSubMenuBkg3.attachChild(totalSubsTxt);
		totalSubsTxt.setColor(0.8f,0.09803922f, 0.12156863f, 1f);
		totalSubsTxt.setScale(1.2f);
		
		totalMoneyTxt=new Text(w / 2+200,h/2-30, res.houseAdsFont, "                                                                                            ", res.vbo);
		totalMoneyTxt.setText(res.activity.getResources().getString(R.string.moneyEarned)+" "+totalMoney);
		rctSubMenuBkg3.attachChild(totalMoneyTxt);
		totalMoneyTxt.setColor(0.8f,0.09803922f, 0.12156863f, 1f);
		totalMoneyTxt.setScale(1.2f);
		
		rctSleeping = new Rectangle(0,90,10, 20, res.vbo);
		rctSleeping.setColor(0.8f,0.09803922f, 0.12156863f, 1f);
		rctSubMenuBkg3.attachChild(rctSleeping);
		
		
		// This guard keeps a second sleep timer from starting when the screen is reopened during
		// sleep. pGoalSleep keeps its progress in that case.
		if(!sleepingInProgress) {
			sleepingInProgress=true;
			this.timerA = new TimerHandler(1, true, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// The timer fires once per second, so timeElapsed = 1800 gives a 30-minute
					// sleep. Because the check is <=, it runs 1801 times before finishing.
					if (pGoalSleep <= timeElapsed ) {
						pGoalSleep += 1;
						// The width scales to the scene width; halfway, at 900 of 1800, the bar is
						// 400 px.
						rctSleeping.setWidth((float) (pGoalSleep*w/timeElapsed));
						rctSleeping.setX(rctSleeping.getWidth()/2);
					}else{
						res.activity.getEngine().unregisterUpdateHandler(timerA);
						if (statusCaption.hasParent())
						{
							detachChild(statusCaption);	
						}
						if (rctSleeping.hasParent())
						{
							detachChild(rctSleeping);
						}
						sleepingInProgress=false;
						openMyChar();
						hideGoSleep();
						// Resetting the counter lets the next sleep start from an empty bar.
						pGoalSleep=0;
					}
				}
			});
			res.activity.getEngine().registerUpdateHandler(timerA);	
		}
		
		
		Text noWait = new Text(w/2-140, 40,res.houseAdsFont, res.activity.getResources().getString(R.string.nowait), res.vbo);
		noWait.setColor(Color.BLACK);
		noWait.setScale(1.2f);
		rctSubMenuBkg3.attachChild(noWait);
		
		
		rctWatchAd = new Rectangle(w/2+50, 40,120,40,res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.4f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1.2f);
					// Returning true below consumes the touch, so areas underneath don't also
					// react.
					mMediationAgent.showRewardedVideo();
				}
				return true;
			}
		};
		rctWatchAd.setColor(0.8f,0.09803922f, 0.12156863f, 1f);
		
		// Child coordinates are local, so half of the parent's size centres the caption on the
		// button.
		Text watchAd = new Text(rctWatchAd.getWidth()/2, rctWatchAd.getHeight()/2,res.houseAdsFont, res.activity.getResources().getString(R.string.watchAd), res.vbo);
		watchAd.setScale(1.2f);
		rctWatchAd.attachChild(watchAd);
		
		rctSubMenuBkg3.attachChild(rctWatchAd);
		
		registerTouchArea(rctWatchAd);
	}
	
	public void hideGoSleep() {
		sleepingInFront=false;
		if (rctSubMenuBkg3 != null)
		{
			if (rctSubMenuBkg3.hasParent())
			{
				// The button's touch area is removed before its parent is detached, so an
				// invisible button can't trigger a rewarded video.
				unregisterTouchArea(rctWatchAd);
				detachChild(rctSubMenuBkg3);
			}
		}
	}
	
	/**
	 * Both share and comments start at scale 0 and grow 0.01 per firing until share reaches 1.5,
	 * which takes about 150 firings.
	 */
	private void shareAnimation() {
		this.checkComments.setScale(0);
		this.share.setScale(0);
		attachChild(share);
		registerTouchArea(share);
		this.timerD = new TimerHandler(0.001f, true, new ITimerCallback()
				{
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler)
					{
						if(share.getScaleX()<1.5f){
							share.setScale(share.getScaleX()+0.01f, share.getScaleY()+0.01f);
							checkComments.setScale(checkComments.getScaleX()+0.01f, checkComments.getScaleY()+0.01f);
						}else {
							res.activity.getEngine().unregisterUpdateHandler(timerD);
						}
					}
				});
		res.activity.getEngine().registerUpdateHandler(this.timerD);
		
		// Integer division gives one comment per 10035 views; for example, 25000 views gives 2 and
		// anything under 10035 gives 0, which the touch handler treats as nothing to open.
		numberOfCommentToShow=videoInProgress.getViews()/10035;
		// The padded placeholder is trimmed before the count is appended, so the text reads like
		// "COMMENTS (2)". The trailing spaces in the constructor reserve character capacity for
		// this longer text.
		checkComments.setText(checkComments.getText().toString().trim() +" (" + String.valueOf(numberOfCommentToShow) +")");
		if(commentsEnabled==1) {
			// The label is attached even when the count is 0. It only opens comments when the
			// count is above 0.
			if(numberOfCommentToShow >= 0) {
				attachChild(checkComments);
				registerTouchArea(checkComments);
			}
		}
	}
}
