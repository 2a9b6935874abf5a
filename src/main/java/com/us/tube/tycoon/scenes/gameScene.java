package com.us.tube.tycoon.scenes;

import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.parse.ParseObject;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.DataBase;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.manager.sceneManager;
import com.us.tube.tycoon.sprites.myVideo;
import com.us.tube.tycoon.sprites.preguntas;
import com.us.tube.tycoon.sprites.textMaker;
import com.us.tube.tycoon.sprites.videos;
import com.us.tube.tycoon.sprites.youtuber;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Main game scene. The constructor builds the whole home screen and registers this scene as its
 * own touch listener and as the offerwall listener, so it receives those callbacks.
 */
public class gameScene extends BaseScene implements IOnSceneTouchListener,OfferwallListener{

	resourceManager res = resourceManager.getInstance();
	sceneManager sce = sceneManager.getSceneInstance();
	
	//botones de la escena
	
	private Rectangle rctPublish,rctSpecial,rctWatchAd,rctSubMenuBkg2,rctSubMenuBkg3,rctPublishing,rctSubMenuBkg,rctSubMenu,rctLevel,hate,rctShop,rctNew,rctMyVideos;
	private Sprite lines,s1,s2,sWhiteText,sBlackText,sMeme,sSave,sShare,tubersLife,goAlmostViralLabel,stopAds,share,or,like,dislike;
	private Sprite goViralLabel,back=null,next=null,backMyVideos=null,nextMyVideos=null,goSleep;
	private Sprite[] currentSprite;
	private Rectangle rctPhoto,rctMore,rctMusic,rctPrank,rctMakeup,rctVlog,rctSubMenuShop;
	private Rectangle rctGameplay,rctSleeping,rctTotal;
	private Text yesTxt,noTxt,textTimeLeft,money,subscriptors,musicLvl,prankLvl,makeupLvl,vlogLvl,videosToWorkCaption,videosToWork,gameplayLvl,promote,payYourBill,hateTxt,
	sLevel,statusCaption,totalSubsTxt,totalMoneyTxt,sPoints,sMarketingRctLabel,sSalesPersonRctLabel,sPublisherRctLabel,sViralRctLabel,userComment,checkComments,commentComment;
	private IEntity currentEntity;
	private ITextureRegion currentTexture;
	private Sprite currentPicture;
	private preguntas currentQuestion;
	private Rectangle yes,no,rct,op1_rct,op2_rct,shopVideos,shopEquipement,shopCollab,shopPromote,shopAchivements,shopSpecial,mySkills,skills,sMarketingRct,sSalesPersonRct,sPublisherRct,sViralRct;
	private Rectangle computer,matrixRanking,myChar,sMarketing,sSalesPerson,sPublisher,sViral,games;
	private int i=0;
	private float w=800,h=480;
	private textMaker[] TextToShow;
	private LinkedList<preguntas> preguntasCollection;
	private int currentImage=0;
	private String cat;
	private boolean landscape=false;
	private Boolean PollFishShown=false;
	private float pointer0LastX=0,pointer0LastY=0,pointer1LastX=0,pointer1LastY=0,initialDistanceBetweenPointers=0,lastScale=1,lastX=0,lastY=0;
	private boolean multiTouch,multiTouchA=false,multiTouchB=false,moreIsExpanded=false,isTextSelected=false;
	private boolean rotationPositive,subMenuIsOpen,shopSubMenuIsOpen;
	private textMaker name,surname,currentText,destined_1,destined_2,op1,op2,profession_1,profession_2,static_text_1;
	private TimerHandler timer,timerA,timerB,timerC,timerD;
	private int index=0,numberOfText=0,indexOfText=0,r=0,g=0,b=0,indexEntities=0,counter;
	IEntity[] entities;
	private Text nameVid;
	private HashMap<Integer,preguntas> listOfQuestions = new HashMap<Integer,preguntas>( );
	private float pGoal1=0,pGoal2,pGoalSleep;
	private HashMap<String,String> comments = new HashMap<String,String>();
	private int currentQuestionNo=1;//variable que se usa para definir cual va a ser la siguiente pregunta
	private boolean questionsAvailable=true;
	private youtuber user;
	private boolean timerEnabled = false;
	private HashMap<Integer,videos> videosHash = new HashMap<Integer,videos>();
	private HashMap<Integer,videos> videosInProgress = new HashMap<Integer,videos>();
	private HashMap<Integer,myVideo> myVideoHash = new HashMap<Integer,myVideo>();
	private HashMap<Integer,myVideo> myPurchases = new HashMap<Integer,myVideo>();
	private videos videoInProgress;
	private Rectangle rctRanking;
	private int maxMyVideos;
	private boolean isVideoInProgress = false;
	private int count,maxVideos,currentPageVideos=1,currentPageMyVideos=1,currentPageMyPurchases=1;
	private String newVideoName;
	private Sprite logo;
	private boolean isViral = false,isShopping = false,myCharIsOpen = false;
	private int countSubs=0,countMoney=0,goViralStandard = 0,newSubs,newMoney,timeLeft = 30,almostViral = 30;
	private double percentageBill = 0.35f,timeElapsed=30d*60d;//30 minutos;
	private boolean isAlmostViral=false,isRanking=false;
	private HashMap<Integer,youtuber> ranking = new HashMap<Integer,youtuber>();
	private String publisherId = "YOUR_PUBLISHER_ID";
	private String adwallId = "YOUR_ADWALL_ID";
	private String subId1 = "demo_subid1";
	private ParseObject Message;
	private int payYourBillNumber=1,typeSelected=1;
	private boolean onExit=false,isRenameConfirmed=false;
	public ScreenGrabber screenCapture;
	private int numberOfCommentToShow = 0,commentsEnabled = 1;
	private int stepIntro = 0,ownVideos = 1;
	private myVideo bonus;
	private double revShare = 0;
	private String adminMessage;
	private boolean sleepingInProgress = false;
	private boolean interstitialShown = false;
	private int totalSubs = 0,totalMoney = 0;
	private Intent offerWall;
	private boolean sleepingInFront = false;
	private String myObjectId,realPath;
	private DataBase db = new DataBase(res.activity);
	private String adverstisingId;
	private Supersonic mMediationAgent;
	private Rectangle introExplanation;
	
	public gameScene(int level) {
		db.open();
		this.setOnSceneTouchListener(this);
		res.setGameScene(this);
		defineBackground();
		defineButtons();
		createMyChar();
		createParams();
		insertPurchases();
		fillShop();
		getComments();
		setHomeScreenTouchButtons();
		createSkills();
		getMyPurchases();
		getVideos();
		hideVideos(true);
		updateFrame("",0,0);
		if(res.isIntro == true){
			startIntro();
		}else if(user.getSubs() == 0){
			// A user with no subscribers gets the intro even when the flag is off. Setting the
			// flag keeps it raised until step 5 of nextStepIntro clears it.
			res.isIntro = true;
			startIntro();
		}else{
			// AndEngine positions entities by their centre, with y counted upward. At y -100 this
			// 100-high bar sits wholly below the screen; at 50 it fills the bottom 100 pixels, so
			// it slides up into view over 2.5 seconds.
			introExplanation = new Rectangle(w/2, -100, w, 100, res.vbo);
			this.attachChild(introExplanation);
			introExplanation.setColor(0.8f, 0.09803922f, 0.12156863f,1);
			MoveYModifier yMov = new MoveYModifier(2.5f,-100,50);
			introExplanation.registerEntityModifier(yMov);
		}
		// If any of these calls fails, adverstisingId stays null, and that value is still passed
		// to both init calls below.
		try {
			adverstisingId = AdvertisingIdClient.getAdvertisingIdInfo(res.activity).getId();
			
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		mMediationAgent = SupersonicFactory.getInstance();
		// The listener is set before the credit query and the init call, so their callbacks reach
		// this scene.
		mMediationAgent.setOfferwallListener(this);
		mMediationAgent.getOfferwallCredits();
		mMediationAgent.initOfferwall(res.activity, "YOUR_SUPERSONIC_APP_KEY", adverstisingId);
		RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
			
			@Override
			public void onVideoStart() {
										
			}
			
			@Override
			public void onVideoEnd() {
										
			}
			
			@Override
			public void onVideoAvailabilityChanged(boolean available) {
			
			}
			
			@Override
			public void onRewardedVideoInitSuccess() {
										
			}
			
			@Override
			public void onRewardedVideoInitFail(SupersonicError error) {
				int code = error.getErrorCode();
				String message = error.getErrorMessage();
			}
			
			@Override
			public void onRewardedVideoAdRewarded(Placement placement) {
				
				// A rewarded video clears the pending bill and sleep prompts, resets the
				// videos-to-work count and adds 100 money.
				user.resetVideosToWork();
				updateCharValues();
				updateStats();
				updateSubsStats();
				hidePayYourBill();		
				hideGoSleep();
				user.setMoney(user.getMoney() + 100);
				// Stats are refreshed a second time so the display includes the 100 just added.
				updateStats();
				String reward = placement.getRewardName();
	            int amount = placement.getRewardAmount();
				
			}
			
			@Override
			public void onRewardedVideoAdOpened() {
				
			}
			
			@Override
			public void onRewardedVideoAdClosed() {
										
			}
			
			@Override
			public void onRewardedVideoShowFail(SupersonicError error) {
										
			}
			};
			
			mMediationAgent.setRewardedVideoListener(mRewardedVideoListener);
			mMediationAgent.initRewardedVideo(res.activity, "YOUR_SUPERSONIC_APP_KEY",adverstisingId);
	}

	private void defineBackground() {
		// 400,240 is the centre of the 800x480 scene, because sprites are placed by their centre.
		this.setBackground(new SpriteBackground(new Sprite(400, 240, res.background2Txte2, res.vbo)));
	}
	
	
	private void startIntro() {
		// All home buttons stop taking touches during the intro, so only the element each step
		// brings forward can be tapped. Step 5 registers them again.
		unregisterTouchArea(lines);unregisterTouchArea(rctNew);unregisterTouchArea(rctMyVideos);unregisterTouchArea(rctShop);unregisterTouchArea(rctRanking);unregisterTouchArea(computer);unregisterTouchArea(games);unregisterTouchArea(tubersLife);
		// This is a full-screen overlay at 70% black that dims everything attached before it.
		rctSubMenuBkg = new Rectangle(w/2, h/2, w, h, res.vbo);
		rctSubMenuBkg.setColor(0, 0, 0, 0.7f);
		this.attachChild(rctSubMenuBkg);
		// Children draw in attach order, so re-attaching skills puts it above the overlay. This
		// only happens if skills is already attached.
		if(skills.hasParent()){
			skills.detachSelf();
			this.attachChild(skills);
		}
		introExplanation = new Rectangle(w/2, -100, w, 100, res.vbo);
		this.attachChild(introExplanation);
		introExplanation.setColor(0.8f, 0.09803922f, 0.12156863f,1);
		MoveYModifier yMov = new MoveYModifier(2.5f,-100,50);
		introExplanation.registerEntityModifier(yMov);
		Text intro1 = new Text(introExplanation.getWidth()/2, introExplanation.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.intro1),res.vbo);
		introExplanation.attachChild(intro1);
	}
	
	/**
	 * Each step clears the banner's old text and running slide before showing the next message, so
	 * messages never stack or animate twice.
	 */
	public void nextStepIntro(int step){
		stepIntro = step;
		introExplanation.clearEntityModifiers();
		introExplanation.detachChildren();
		if(step == 2){
		// The step 2 changes only happen while the intro overlay is still attached.
		if(rctSubMenuBkg.hasParent()){
				rctSubMenuBkg.detachSelf();
				// The overlay is re-attached first and the banner after it, so the banner draws on
				// top of the overlay.
				this.attachChild(rctSubMenuBkg);
				introExplanation.detachSelf();
				this.attachChild(introExplanation);
				Text intro1 = new Text(introExplanation.getWidth()/2, introExplanation.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.intro2),res.vbo);
				introExplanation.attachChild(intro1);
				MoveYModifier yMov = new MoveYModifier(2.5f,-100,50);
				introExplanation.registerEntityModifier(yMov);
				sLevel.detachSelf();
				this.attachChild(sLevel);
				// sLevel is moved onto the scene so it shows above the overlay. It is placed in
				// scene coordinates.
				sLevel.setPosition(w/2 + 140, h - 132);
			}
		}
		if(step == 3){
			sLevel.detachSelf();
			// sLevel goes back inside mySkills, so its position is now relative to mySkills and no
			// longer to the scene.
			sLevel.setX((mySkills.getWidth()/2) - 110 + sLevel.getWidth()/2);sLevel.setY(mySkills.getHeight() - 60);
			mySkills.attachChild(sLevel);
			if(rctSubMenuBkg.hasParent()){
				rctSubMenuBkg.detachSelf();
				this.attachChild(rctSubMenuBkg);
				introExplanation.detachSelf();
				this.attachChild(introExplanation);
				Text intro1 = new Text(introExplanation.getWidth()/2, introExplanation.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.intro3),res.vbo);
				introExplanation.attachChild(intro1);
				MoveYModifier yMov = new MoveYModifier(1.5f,-100,50);
				introExplanation.registerEntityModifier(yMov);
				sViral.detachSelf();
				sMarketing.detachSelf();
				sSalesPerson.detachSelf();
				// The skill icons are attached after the overlay so they appear above it. Step 4
				// detaches them again.
				this.attachChild(sViral);
				this.attachChild(sMarketing);
				this.attachChild(sSalesPerson);
				sViral.setX((mySkills.getWidth()/2) - 25 + sViral.getWidth()/2);sMarketing.setX((mySkills.getWidth()/2) - 20 + sMarketing.getWidth()/2);sSalesPerson.setX((mySkills.getWidth()/2) - 30 + sSalesPerson.getWidth()/2);
			}
		}
		if(step == 4){
			sViral.detachSelf();
			sMarketing.detachSelf();
			sSalesPerson.detachSelf();
			Text intro1 = new Text(introExplanation.getWidth()/2, introExplanation.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.intro4),res.vbo);
			introExplanation.attachChild(intro1);
			MoveYModifier yMov = new MoveYModifier(1.5f,-100,50);
			introExplanation.registerEntityModifier(yMov);
			// Re-attaching the overlay, then rctNew, then the banner gives the draw order overlay,
			// button, banner.
			detachChild(rctSubMenuBkg);this.attachChild(rctSubMenuBkg);
			unregisterTouchArea(skills);
			// rctNew is the only button made tappable at this step, and skills stops taking
			// touches.
			registerTouchArea(rctNew);
			if(rctNew.hasParent()){
				detachChild(rctNew);this.attachChild(rctNew);
			}
			detachChild(introExplanation);this.attachChild(introExplanation);
		}
		if(step == 5){
			Text intro1 = new Text(introExplanation.getWidth()/2, introExplanation.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.intro5),res.vbo);
			introExplanation.attachChild(intro1);
			MoveYModifier yMov = new MoveYModifier(1.5f,-100,50);
			introExplanation.registerEntityModifier(yMov);
			// This restores the touch areas that startIntro removed.
			registerTouchArea(lines);registerTouchArea(rctNew);registerTouchArea(rctMyVideos);registerTouchArea(rctShop);registerTouchArea(rctRanking);registerTouchArea(computer);registerTouchArea(games);registerTouchArea(skills);
			// A stepIntro of 0 means no intro step is active. Clearing isIntro means later scenes
			// start the intro only when the user has zero subscribers.
			stepIntro = 0;
			res.isIntro = false;
		}
		
	}
}
