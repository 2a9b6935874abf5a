package com.us.tube.tycoon.scenes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.pollfish.main.PollFish;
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;

/**
 * Main game scene. The constructor builds the whole home screen and registers this scene as its
 * own touch listener and as the offerwall listener, so it receives those callbacks.
 * Main game scene. It handles scene touches and receives offerwall callbacks.
 * Game scene that listens for scene touches and offerwall events. It hosts the rating and survey
 * overlays and the screenshot sharing.
 */
public class gameScene extends BaseScene implements IOnSceneTouchListener,OfferwallListener{

	/**
	 * Shared singleton that supplies the activity, fonts, textures, the vertex buffer object and
	 * the isIntro tutorial flag read throughout this scene.
	 */
	resourceManager res = resourceManager.getInstance();
	/**
	 * Scene manager singleton; its scene name is set to "Menu" by the exit and rating paths and
	 * read by onBackKeyPressed.
	 */
	sceneManager sce = sceneManager.getSceneInstance();
	
	//botones de la escena
	
	private Rectangle rctPublish,rctSpecial,rctWatchAd,rctSubMenuBkg2,rctSubMenuBkg3,rctPublishing,rctSubMenuBkg,rctSubMenu,rctLevel,hate,rctShop,rctNew,rctMyVideos;
	private Sprite lines,s1,s2,sWhiteText,sBlackText,sMeme,sSave,sShare,tubersLife,goAlmostViralLabel,stopAds,share,or,like,dislike;
	private Sprite goViralLabel,back=null,next=null,backMyVideos=null,nextMyVideos=null,goSleep;
	/**
	 * The photo-editing group of fields below (currentSprite, currentPicture, entities,
	 * indexEntities and the like) is read by hideEntities and showEntities, which walk the first
	 * indexEntities slots of entities.
	 */
	private Sprite[] currentSprite;
	private Rectangle rctPhoto,rctMore,rctMusic,rctPrank,rctMakeup,rctVlog,rctSubMenuShop;
	private Rectangle rctGameplay,rctSleeping,rctTotal;
	private Text yesTxt,noTxt,textTimeLeft,money,subscriptors,musicLvl,prankLvl,makeupLvl,vlogLvl,videosToWorkCaption,videosToWork,gameplayLvl,promote,payYourBill,hateTxt,
	sLevel,statusCaption,totalSubsTxt,totalMoneyTxt,sPoints,sMarketingRctLabel,sSalesPersonRctLabel,sPublisherRctLabel,sViralRctLabel,userComment,checkComments,commentComment;
	private IEntity currentEntity;
	private ITextureRegion currentTexture;
	private Sprite currentPicture;
	/**
	 * Current survey question object; listOfQuestions maps a question number to its object, and
	 * currentQuestionNo selects the next one.
	 */
	private preguntas currentQuestion;
	private Rectangle yes,no,rct,op1_rct,op2_rct,shopVideos,shopEquipement,shopCollab,shopPromote,shopAchivements,shopSpecial,mySkills,skills,sMarketingRct,sSalesPersonRct,sPublisherRct,sViralRct;
	private Rectangle computer,matrixRanking,myChar,sMarketing,sSalesPerson,sPublisher,sViral,games;
	private int i=0;
	/**
	 * Positions below are computed from an 800 × 480 layout.
	 * Layout basis for every position in this scene. The skills panel starts at w+400 = 1200, off
	 * screen to the right, and slides in to w/2+100 = 500.
	 * Layout reference size; home button positions are offsets from its centre.
	 * These are the logical scene width and height. All layout positions are offsets from their
	 * centre (400, 240).
	 * Scene size used to centre every overlay and button.
	 */
	private float w=800,h=480;
	/**
	 * Allocated with ten slots in defineButtons.
	 */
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
	/**
	 * Allocated with twenty slots in defineButtons; hideEntities and showEntities detach and
	 * reattach the first indexEntities of them.
	 */
	IEntity[] entities;
	private Text nameVid;
	private HashMap<Integer,preguntas> listOfQuestions = new HashMap<Integer,preguntas>( );
	/**
	 * Seconds of simulated work counted by timerA while a new video is recorded, edited and
	 * published; the timer stops once it passes 15 and then resets it to 0.
	 */
	private float pGoal1=0,pGoal2;
	/**
	 * Commenter name to comment text, filled in the background by getComments. showComments and
	 * nextComment remove each entry as they display it, so a comment appears at most once per
	 * scene, and two comments by the same name keep only the one put last.
	 */
	private HashMap<String,String> comments = new HashMap<String,String>();
	private int currentQuestionNo=1;//variable que se usa para definir cual va a ser la siguiente pregunta
	private boolean questionsAvailable=true;
	/**
	 * Player state; built by createMyChar, which therefore has to run before createSkills,
	 * createParams' callback and every update method that reads it.
	 */
	private youtuber user;
	private boolean timerEnabled = false;
	/**
	 * Videos of the current page of the computer screen, keyed by database row id in getVideos, by
	 * the id returned from insertVideo in publishingNewVideo, or by the fixed key 5 in
	 * setVideoLive.
	 */
	private HashMap<Integer,videos> videosHash = new HashMap<Integer,videos>();
	/**
	 * Filled by getVideos with the page's videos whose getInProgress is true.
	 */
	private HashMap<Integer,videos> videosInProgress = new HashMap<Integer,videos>();
	/**
	 * Tiles of the current "my videos" page, four per page, keyed by purchase row id; renameVideo
	 * also reuses it for the single bonus tile.
	 */
	private HashMap<Integer,myVideo> myVideoHash = new HashMap<Integer,myVideo>();
	/**
	 * Shop tiles of the current page, four per page, keyed by item row id.
	 */
	private HashMap<Integer,myVideo> myPurchases = new HashMap<Integer,myVideo>();
	/**
	 * The video shown in the large panel; publishingNewVideo and showPostedVideo replace it, and
	 * the stats, comments and share steps all draw on it.
	 */
	private videos videoInProgress;
	private Rectangle rctRanking;
	/**
	 * Row count of the last getMyVideos or getPurchases query, which valorateArrowsMyVideos
	 * compares with the page number.
	 */
	private int maxMyVideos;
	/**
	 * True from the publish tap until timerA finishes; while it is true the New, My videos, Shop
	 * and Ranking buttons only show a toast, and scene touches do not reload the video page.
	 */
	private boolean isVideoInProgress = false;
	/**
	 * Page numbers start at 1. currentPageVideos pages the computer screen, six videos a page;
	 * currentPageMyVideos pages both my videos and the shop, four tiles a page.
	 */
	private int count,maxVideos,currentPageVideos=1,currentPageMyVideos=1,currentPageMyPurchases=1;
	private String newVideoName;
	private Sprite logo;
	/**
	 * isViral and isAlmostViral carry the outcome of a publish until the matching label animation
	 * runs; isShopping and myCharIsOpen track the shop and the sidebar.
	 */
	private boolean isViral = false,isShopping = false,myCharIsOpen = false;
	/**
	 * goViralStandard comes from the "goViral" parameter and seeds the standard purchases;
	 * timeLeft is the bill wait in minutes; almostViral comes from the "almostViral" parameter and
	 * is passed to each my-videos tile.
	 */
	private int countSubs=0,countMoney=0,goViralStandard = 0,newSubs,newMoney,timeLeft = 30,almostViral = 30;
	/**
	 * timeElapsed is the bill wait in seconds, 1800 by default and replaced by the "timeElapsed"
	 * parameter; timeLeft is derived from it by dividing by 60.
	 */
	private double percentageBill = 0.35f,timeElapsed=30d*60d;//30 minutos;
	private boolean isAlmostViral=false,isRanking=false;
	private HashMap<Integer,youtuber> ranking = new HashMap<Integer,youtuber>();
	private String publisherId = "YOUR_PUBLISHER_ID";
	private String adwallId = "YOUR_ADWALL_ID";
	private String subId1 = "demo_subid1";
	private ParseObject Message;
	/**
	 * payYourBillNumber counts showPayYourBill calls so an interstitial loads on every second one.
	 * typeSelected is the category the list loaders read: 1 to 5 are video categories, 6 to 10 the
	 * shop tabs, and 9 also the SPECIAL tab.
	 */
	private int payYourBillNumber=1,typeSelected=1;
	/**
	 * onExit is set by the rating dialog's X so the next back press saves and leaves.
	 * isRenameConfirmed makes the first publishingNewVideo call open the rename dialog and the
	 * second one publish.
	 */
	private boolean onExit=false,isRenameConfirmed=false;
	public ScreenGrabber screenCapture;
	/**
	 * numberOfCommentToShow is the views of the shown video divided by 10035; commentsEnabled
	 * comes from the "comments" parameter, and only the value 1 shows the COMMENTS button.
	 */
	private int numberOfCommentToShow = 0,commentsEnabled = 1;
	/**
	 * stepIntro is the tutorial step, 0 outside steps 2 to 5; ownVideos is the number of
	 * purchased-video icons drawn by getMyPurchases.
	 */
	private int stepIntro = 0,ownVideos = 1;
	/**
	 * Bonus offered in the rename dialog: the first promote purchase, type 7, or else the first
	 * collab purchase, type 8. Publishing adds its estimated visits and deletes it.
	 */
	private myVideo bonus;
	/**
	 * Revenue share of the shown video; showStatics prints it negated.
	 */
	private double revShare = 0;
	private String adminMessage;
	/**
	 * Set while the sleep timer runs, so a second goSleep call does not register another timer.
	 */
	private boolean sleepingInProgress = false;
	/**
	 * Stops showPayYourBill from loading a second interstitial before hidePayYourBill clears it.
	 */
	private boolean interstitialShown = false;
	/**
	 * Subscribers and money gained since hidePayYourBill last reset them; shown on the sleep
	 * panel.
	 */
	private int totalSubs = 0,totalMoney = 0;
	private Intent offerWall;
	/**
	 * True while the sleep panel is open; the goSleep sprite opens the panel only when it is
	 * false.
	 */
	private boolean sleepingInFront = false;
	private String myObjectId,realPath;
	/**
	 * Local store for the player, parameters, videos and shop items; opened in the constructor and
	 * closed by the saving back press.
	 */
	private DataBase db = new DataBase(res.activity);
	private String adverstisingId;
	/**
	 * Supersonic mediation agent that shows the offerwall and rewarded videos; this scene is its
	 * offerwall listener.
	 */
	private Supersonic mMediationAgent;
	/**
	 * Red banner at the top: tutorial text during the intro and the server's admin message
	 * afterwards.
	 */
	private Rectangle introExplanation;
	
	/**
	 * Call order matters: the database must be open before any query, defineButtons creates the
	 * money and subscriber texts that createMyChar writes, createMyChar builds user before
	 * createParams and createSkills read it, and setHomeScreenTouchButtons needs goSleep and
	 * tubersLife from defineButtons. The level argument is not read.
	 */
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
		// Loads the first page of stored videos, then hideVideos(true) calls setAlpha on each and
		// leaves them untouchable until a menu opens the page.
		getVideos();
		hideVideos(true);
		// Draws one award frame per achievement purchase; the name and visit arguments are not
		// read.
		updateFrame("",0,0);
		// The tutorial starts when res.isIntro is already set or when the player has no
		// subscribers yet.
		if(res.isIntro == true){
			startIntro();
		}else if(user.getSubs() == 0){
			res.isIntro = true;
			startIntro();
		}else{
			// Outside the tutorial the banner slides from y -100 to 50 over 2.5 s and stays empty
			// until createParams' callback attaches the admin message.
			introExplanation = new Rectangle(w/2, -100, w, 100, res.vbo);
			this.attachChild(introExplanation);
			introExplanation.setColor(0.8f, 0.09803922f, 0.12156863f,1);
			MoveYModifier yMov = new MoveYModifier(2.5f,-100,50);
			introExplanation.registerEntityModifier(yMov);
		}
		// The advertising id is passed to both mediation init calls; each failure is only printed,
		// and the id then stays null.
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
		// This scene takes offerwall callbacks; credited coins arrive in onOfferwallAdCredited.
		mMediationAgent = SupersonicFactory.getInstance();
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
			
			// Reward: refills the videos to work, saves and redraws, closes the bill and sleep
			// panels, then adds 100 money. That money is added after updateCharValues, so it
			// reaches the database at the next save.
			@Override
			public void onRewardedVideoAdRewarded(Placement placement) {
				
				user.resetVideosToWork();
				updateCharValues();
				updateStats();
				updateSubsStats();
				hidePayYourBill();		
				hideGoSleep();
				user.setMoney(user.getMoney() + 100);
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

	/**
	 * The background sprite sits at the scene centre, (400, 240).
	 */
	private void defineBackground() {
		this.setBackground(new SpriteBackground(new Sprite(400, 240, res.background2Txte2, res.vbo)));
	}
	
	
	/**
	 * Unregisters every home button except skills, which stays touchable as the first tutorial
	 * target. Detaching and reattaching skills lifts it above the new dark overlay, since later
	 * children draw on top. Tapping it opens the skills panel, and updateSkillCharts then moves
	 * the tutorial to step 2.
	 */
	private void startIntro() {
		unregisterTouchArea(lines);unregisterTouchArea(rctNew);unregisterTouchArea(rctMyVideos);unregisterTouchArea(rctShop);unregisterTouchArea(rctRanking);unregisterTouchArea(computer);unregisterTouchArea(games);unregisterTouchArea(tubersLife);
		rctSubMenuBkg = new Rectangle(w/2, h/2, w, h, res.vbo);
		rctSubMenuBkg.setColor(0, 0, 0, 0.7f);
		this.attachChild(rctSubMenuBkg);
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
	 * Step 2 comes from updateSkillCharts, step 3 from a scene touch during step 2, step 4 when
	 * the skill points run out, and step 5 when the first video finishes. Each step clears the
	 * banner's text and animation, and most re-stack the overlay and banner by detaching and
	 * reattaching them.
	 */
	public void nextStepIntro(int step){
		stepIntro = step;
		introExplanation.clearEntityModifiers();
		introExplanation.detachChildren();
		// The step 2 body runs only while the dark overlay is attached. It lifts the level text
		// out of the skills panel onto the scene at (540, 348), above the overlay, to point at it.
		if(step == 2){
		if(rctSubMenuBkg.hasParent()){
				rctSubMenuBkg.detachSelf();
				this.attachChild(rctSubMenuBkg);
				introExplanation.detachSelf();
				this.attachChild(introExplanation);
				Text intro1 = new Text(introExplanation.getWidth()/2, introExplanation.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.intro2),res.vbo);
				introExplanation.attachChild(intro1);
				MoveYModifier yMov = new MoveYModifier(2.5f,-100,50);
				introExplanation.registerEntityModifier(yMov);
				sLevel.detachSelf();
				this.attachChild(sLevel);
				sLevel.setPosition(w/2 + 140, h - 132);
			}
		}
		// Puts the level text back into the skills panel, then lifts the viral, marketing and
		// sales buttons onto the scene above the overlay so the player can spend points on them.
		// Their X is computed with panel-local offsets; for a 150-wide button in the 600-wide
		// panel, sViral gets 300 - 25 + 75 = 350.
		if(step == 3){
			sLevel.detachSelf();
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
				this.attachChild(sViral);
				this.attachChild(sMarketing);
				this.attachChild(sSalesPerson);
				sViral.setX((mySkills.getWidth()/2) - 25 + sViral.getWidth()/2);sMarketing.setX((mySkills.getWidth()/2) - 20 + sMarketing.getWidth()/2);sSalesPerson.setX((mySkills.getWidth()/2) - 30 + sSalesPerson.getWidth()/2);
			}
		}
		// Takes the skill buttons down again and makes the New button the only new touch target,
		// lifted above the overlay and followed by the banner.
		if(step == 4){
			sViral.detachSelf();
			sMarketing.detachSelf();
			sSalesPerson.detachSelf();
			Text intro1 = new Text(introExplanation.getWidth()/2, introExplanation.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.intro4),res.vbo);
			introExplanation.attachChild(intro1);
			MoveYModifier yMov = new MoveYModifier(1.5f,-100,50);
			introExplanation.registerEntityModifier(yMov);
			detachChild(rctSubMenuBkg);this.attachChild(rctSubMenuBkg);
			unregisterTouchArea(skills);
			registerTouchArea(rctNew);
			if(rctNew.hasParent()){
				detachChild(rctNew);this.attachChild(rctNew);
			}
			detachChild(introExplanation);this.attachChild(introExplanation);
		}
		// Registers all home buttons again, skills included, and ends the tutorial by clearing
		// stepIntro and res.isIntro.
		if(step == 5){
			Text intro1 = new Text(introExplanation.getWidth()/2, introExplanation.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.intro5),res.vbo);
			introExplanation.attachChild(intro1);
			MoveYModifier yMov = new MoveYModifier(1.5f,-100,50);
			introExplanation.registerEntityModifier(yMov);
			registerTouchArea(lines);registerTouchArea(rctNew);registerTouchArea(rctMyVideos);registerTouchArea(rctShop);registerTouchArea(rctRanking);registerTouchArea(computer);registerTouchArea(games);registerTouchArea(skills);registerTouchArea(tubersLife);
			stepIntro = 0;
			res.isIntro = false;
		}
		
	}

	private void defineButtons() {
		
		// Light panel behind the video list, 415 high with its centre 35 below mid-screen.
		rctSubMenuBkg2=new Rectangle(w/2, h/2-35, w, 415, res.vbo );
		
		rctSubMenuBkg=new Rectangle(w/2, h/2, w, h, res.vbo );
		
		// The trailing numbers and flags are passed to textMaker as they stand.
		currentText=new textMaker(w/2, h/2, this,40,false,resourceManager.getInstance().houseAdsFont);
	
		TextToShow=new textMaker[10];
		entities=new IEntity[20];
		
		new Sprite(400, 240, res.background2Txte,res.vbo);
	
		
		// Top text line built from the "death" string resource.
		static_text_1=new textMaker(w/2, h-40, this,2,false,resourceManager.getInstance().houseAdsFont2);
		static_text_1.setText(res.activity.getResources().getString(R.string.death));
		
		
		new DecimalFormat("##,##,##,##,##,##,##0");
		
		Sprite subs=new Sprite(500, h-40, res.p6Txte, res.vbo);
		// Starting with a run of spaces gives the Text enough character capacity for later setText
		// calls; AndEngine sizes a Text's buffer from its initial string.
		subscriptors=new Text(490, h-40, res.houseAdsFont,"                                                     ",res.vbo);
		subscriptors.setScale((float)0.8);
		// Entities are placed by their centre, so left edge plus half the width pins the left edge
		// at x 490.
		subscriptors.setX(490+subscriptors.getWidth()/2);
		attachChild(subscriptors);
		
		
		// Opens the store page of another app through a market: URI.
		tubersLife=new Sprite(350, h/2+80, res.p31Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					this.setScale(1f);
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.us.tubers.life.tycoon"));
                    res.activity.startActivity(intent);
	
					
				}
				return true;
			}
		};
		attachChild(tubersLife);
		
		// The money icon opens the Supersonic offerwall.
		Sprite moneyIcon=new Sprite(620, h-40, res.p5Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					this.setScale(1f);
					
					mMediationAgent.showOfferwall();
					
					
				}
				return true;
			}
		};
		
		money=new Text(635, h-40, res.houseAdsFont,"                                                      ",res.vbo);
		money.setX(635+money.getWidth()/2);
		money.setScale((float)0.8);
		
		// Attached and registered only when the activity reports that ads are on.
		stopAds=new Sprite(750, h-40, res.p15Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					this.setScale(1f);
					
					
					// Either branch shows the rewarded video, whatever surveyReceived holds.
					if(res.activity.surveyReceived) mMediationAgent.showRewardedVideo();
					else mMediationAgent.showRewardedVideo();
					
					
				}
				return true;
			}
		};
		
		this.attachChild(money);
		
		if(res.activity.getAds()){
			this.attachChild(stopAds);
			this.registerTouchArea(stopAds);
		}
		
		
		this.attachChild(subs);
		this.attachChild(moneyIcon);
		this.registerTouchArea(moneyIcon);
		
		
		// Menu icon that toggles the character sidebar.
		lines=new Sprite(50, h-40, res.p9Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					this.setScale(1f);
					if(myCharIsOpen){
						hideMyChar();
						
					}
					else openMyChar();
				}
				return true;
			}
		};
		this.attachChild(lines);
		
		
		// Down enlarges the button, up restores it and acts; the other bar buttons follow the same
		// pattern.
		rctNew=new Rectangle(110, h-40, 100, 50, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					hideMyChar();
					this.setScale(1f);
					if(isVideoInProgress){
						// Toasts have to be shown on the Android UI thread, hence runOnUiThread.
						res.activity.runOnUiThread(new Runnable() {
						     public void run() {
						    	 Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.videoInProgress), Toast.LENGTH_LONG).show();

						     }
						 });
					}
					else{
						// During the tutorial the dark overlay is removed so the categories and
						// list can be seen.
						if(res.isIntro) rctSubMenuBkg.detachSelf();
						unregisterHomeScreenButtons();
						// Clears the large panel, reloads the video page, dims it with
						// hideVideos(true) and opens the category bar, unless a submenu is already
						// open.
						hideVideoInProgress();
						hideVideos(false);
						getVideos();
						hideVideos(true);
						setNativeInvisible();
						if(!subMenuIsOpen)openSubMenu();
						
					}
				}
				return true;
			}
		};
		
		Text new_video=new Text(rctNew.getWidth()/2, rctNew.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.MenuNew),res.vbo);
		rctNew.attachChild(new_video);
		rctNew.setColor((float)0.8,(float) 0.10980392, (float)0.13333334);
		this.attachChild(rctNew);
		
		
		rctMyVideos=new Rectangle(210, h-40, 100, 50, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					this.setScale(1f);
					hideMyChar();
					if(isVideoInProgress){
						res.activity.runOnUiThread(new Runnable() {
						     public void run() {
						    	 Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.videoInProgress), Toast.LENGTH_LONG).show();

						     }
						 });
					}
					else{
						// Shows the page of stored videos on the computer screen without the
						// category bar.
						unregisterHomeScreenButtons();
						setNativeInvisible();
						hideVideoInProgress();
						hideVideos(false);
						getVideos();
					}
				}
				return true;
			}
		};
		Text myVideos=new Text(rctNew.getWidth()/2, rctNew.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.MenuMyvideos),res.vbo);
		rctMyVideos.attachChild(myVideos);
		rctMyVideos.setColor((float)0.8,(float) 0.10980392, (float)0.13333334);
		this.attachChild(rctMyVideos);
		
		
		rctShop=new Rectangle(310, h-40, 100, 50, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					this.setScale(1f);
					hideMyChar();
					if(isVideoInProgress){
						res.activity.runOnUiThread(new Runnable() {
						     public void run() {
						    	 Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.videoInProgress), Toast.LENGTH_LONG).show();

						     }
						 });
					}
					else{
						// Also used by the shop tabs' hideVideoInProgress calls to clear any open
						// video.
						unregisterHomeScreenButtons();
						hideVideoInProgress();
						hideVideos(true);
						setNativeInvisible();
						// isShopping is set before openShop, and only when the shop opens. The shared
						// paging arrows and the tabs read it to choose between purchases and videos.
						if(!subMenuIsOpen){isShopping=true;openShop();}
						
					}
				}
				return true;
			}
		};
		Text shop=new Text(rctNew.getWidth()/2, rctNew.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.MenuShop),res.vbo);
		rctShop.attachChild(shop);
		rctShop.setColor((float)0.8,(float) 0.10980392, (float)0.13333334);
		this.attachChild(rctShop);
		
		
		rctRanking=new Rectangle(410, h-40, 100, 50, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					this.setScale(1f);
					hideMyChar();
					if(isVideoInProgress){
						res.activity.runOnUiThread(new Runnable() {
						     public void run() {
						    	 Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.videoInProgress), Toast.LENGTH_LONG).show();

						     }
						 });
					}
					else{
						unregisterHomeScreenButtons();
						hideVideoInProgress();
						hideVideos(true);
						// Pushes the player's current stats in the background before the board is
						// queried.
						saveRanking();
						setNativeInvisible();
						// Ranking is only built, and isRanking set, when no submenu is open.
						// createRanking and setRankingSelected both receive 6.
						if(!subMenuIsOpen){
							isRanking=true;
							openSubMenu();
						    moveSubMenuItems();
							createRanking(6);
							setRankingSelected(6);
						}
						
					}
				}
				return true;
			}
		};
		Text ranking=new Text(rctNew.getWidth()/2, rctNew.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.MenuRanking),res.vbo);
		rctRanking.attachChild(ranking);
		rctRanking.setColor((float)0.8,(float) 0.10980392, (float)0.13333334);
		this.attachChild(rctRanking);
		
		// if reading the videos fails, add the newer fields to the database
		try{db.getVideos().close();}
		catch (Exception e1){
			// If adding the V2 fields also throws, V3 fields are added instead; an exception there
			// leaves the constructor.
			try{db.addNewFieldsV2();}
			catch(Exception e2){
				db.addNewFieldsV3();
			}
		}
		
		// Initial count; getVideos refreshes it on each load.
		Cursor stored=db.getVideos();
		maxVideos=stored.getCount();
		stored.close();
		
		
		// Moves one page forward and reloads; whether the arrow is shown at all is decided by
		// valorateArrowsVideos.
		next=new Sprite(775, 40, res.p7Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					hideMyChar();
					this.setScale(1f);
					
						currentPageVideos++;
						hideVideos(false);
						getVideos();
						
						
				}
				return true;
			}
		};
		
		back=new Sprite(25, 40, res.p7Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					hideMyChar();
					this.setScale(1f);			
					
					
						currentPageVideos--;
						hideVideos(false);
						getVideos();
						
						
				}
				return true;
			}
		};
		// The back arrows reuse the next arrow's texture turned half a circle.
		back.setRotation(180);
		
		
		// Shared by the shop and my videos; isShopping picks the loader. Both loaders read the
		// typeSelected field, so the 1 passed here does not choose a category.
		nextMyVideos=new Sprite(775, 40, res.p7Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					this.setScale(1f);
					hideMyChar();
					if(isShopping){
						currentPageMyVideos++;
						unregisterMyPurchase();
						hideMyPurchase();
						getPurchases(1);
					}
					else{
						currentPageMyVideos++;
						unregisterMyVideos();
						hideMyVideos();
						getMyVideos(1);
					}
				}
				return true;
			}
		};
		
		
		backMyVideos=new Sprite(25, 40, res.p7Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					this.setScale(1f);
					hideMyChar();
					if(isShopping){
						currentPageMyVideos--;
						unregisterMyPurchase();
						hideMyPurchase();
						getPurchases(1);
					}
					else{
						currentPageMyVideos--;
						unregisterMyVideos();
						hideMyVideos();
						getMyVideos(1);
					}
				}
				return true;
			}
		};
		backMyVideos.setRotation(180);
		
		
		// Resting scale is 0.8, so here down shows 1.0 and up returns to 0.8. checkTimeElapsed
		// runs first and may already end the wait and close the bill panel.
		goSleep=new Sprite(140, h/2+30, res.p24Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.0f);
				}
				if (pTouchEvent.isActionUp()){
					
					this.setScale(0.8f);
					checkTimeElapsed();
					unregisterHomeScreenButtons();
						if(sleepingInFront==false){
							goSleep();
						}
					
					
				}
				return true;
			}
			
			@Override
			public void onManagedUpdate( final float pSecondsElapsed){
				
					super.onManagedUpdate(pSecondsElapsed);
					
					// swing back and forth between -11 and 11 degrees
					if(getRotation()<11 && rotationPositive){
						setRotation(getRotation()+(float)0.2);
						
					}
					else{
						rotationPositive=false;
						setRotation(getRotation()-(float)0.2);
						if(getRotation()<-11) rotationPositive=true;
					}
					
					// During the tutorial, outside steps 2 to 5, the same swing runs a second time
					// each frame, doubling its speed.
					if(res.isIntro && stepIntro==0){
						if(getRotation()<11 && rotationPositive){
							setRotation(getRotation()+(float)0.2);
							
						}
						else{
							rotationPositive=false;
							setRotation(getRotation()-(float)0.2);
							if(getRotation()<-11) rotationPositive=true;
						}
						
					}
					
					
			}
			
		};
		goSleep.setScale((float)0.8);
		
		// In the tutorial these stay unregistered until nextStepIntro(5) registers them.
		if(res.isIntro==false){
			this.registerTouchArea(lines);
			this.registerTouchArea(rctNew);
			this.registerTouchArea(rctMyVideos);
			this.registerTouchArea(rctShop);
			this.registerTouchArea(rctRanking);
		}
		
		
	}	

	
	/**
	 * The panel starts at x 1200, off the 800-wide scene to the right, until showSkills slides it
	 * in.
	 */
	private void createSkills(){
		//box
		mySkills = new Rectangle(w+400, h/2-40,600,420,res.vbo);
		attachChild(mySkills);
		mySkills.setColor(0.8f, 0.09803922f, 0.12156863f, 1.0f);
		
		//player avatar
		Sprite avatar = null;
		// Avatar textures by avatarSelected 1 to 7; any other value leaves avatar null.
		switch(res.avatarSelected){
		case 1:
			avatar = new Sprite(mySkills.getWidth()/2-200, mySkills.getHeight()-60, res.p10Txte, res.vbo);
			break;
		case 2:
			avatar= new Sprite(mySkills.getWidth()/2-200, mySkills.getHeight()-60, res.p12Txte, res.vbo);
			break;
		case 3:
			avatar= new Sprite(mySkills.getWidth()/2-200, mySkills.getHeight()-60, res.p17Txte, res.vbo);
			break;
		case 4:
			avatar= new Sprite(mySkills.getWidth()/2-200, mySkills.getHeight()-60, res.p18Txte, res.vbo);
			break;
		case 5:
			avatar= new Sprite(mySkills.getWidth()/2-200, mySkills.getHeight()-60, res.p19Txte, res.vbo);
			break;
		case 6:
			avatar= new Sprite(mySkills.getWidth()/2-200, mySkills.getHeight()-60, res.p20Txte, res.vbo);
			break;
		case 7:
			avatar= new Sprite(mySkills.getWidth()/2-200, mySkills.getHeight()-60, res.p21Txte, res.vbo);
			break;
		}
		mySkills.attachChild(avatar);
		
		
		//texts
		Text sName = new Text(mySkills.getWidth()/2-100, mySkills.getHeight()-30, res.houseAdsFont,res.nameSelected, res.vbo);
		sLevel = new Text(mySkills.getWidth()/2-100, mySkills.getHeight()-60, res.houseAdsFont,"LEVEL:                                                                ", res.vbo);
		// Here the bracket shows the next subscriber goal itself; showSkills later replaces it
		// with the subscribers still missing.
		sLevel.setText("LEVEL: "+user.getLevel()+"   ("+res.activity.getResources().getString(R.string.newSubs)+" "+(user.getNextSubsGoal())+")");
		sPoints = new Text(mySkills.getWidth()/2-100, mySkills.getHeight()-90, res.houseAdsFont,"Available Points:    ", res.vbo);
		sPoints.setText(res.activity.getResources().getString(R.string.currentPoints)+" "+user.getCurrentPointsToDistribute());
		//separator
		Rectangle line = new Rectangle(mySkills.getWidth()/2,mySkills.getHeight()-110,mySkills.getWidth(),2 , res.vbo);
		mySkills.attachChild(line);
		//scalation
		sName.setScale(1.4f);
		sName.setColor(Color.YELLOW);
		sLevel.setScale(1.0f);
		sPoints.setScale(1.1f);
		//attach
		mySkills.attachChild(sName);
		mySkills.attachChild(sLevel);
		mySkills.attachChild(sPoints);
		//to middle
		sName.setX((mySkills.getWidth()/2-110)+sName.getWidth()/2);
		sLevel.setX((mySkills.getWidth()/2-110)+sLevel.getWidth()/2);
		sPoints.setX((mySkills.getWidth()/2-110)+sPoints.getWidth()/2);
		
		
		//buttons
		/*viral*/
		sViral = new Rectangle(mySkills.getWidth()/2-170, mySkills.getHeight()-140, 150, 50, res.vbo){
			@Override 
			public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			if(pTouchEvent.isActionDown()){
				this.setScale(1.6f);
				if(user.getCurrentPointsToDistribute()>0){
					user.setSkill(1);
					sPoints.setText(res.activity.getResources().getString(R.string.currentPoints)+" "+user.getCurrentPointsToDistribute());
					updateSkillCharts();
					updateCharValues();
				}else if(res.isIntro && stepIntro==3 && user.getCurrentPointsToDistribute()<=0){
					//end skill tuto
					nextStepIntro(4);
					hideSkills();
				}
			}
			if(pTouchEvent.isActionUp()){
				this.setScale(1.4f);
			}
			return true;
			}
		};
		Text sViralTxt = new Text(38, sViral.getHeight()/2, res.houseAdsFont,"GO VIRAL", res.vbo);
		sViral.attachChild(sViralTxt);
		//desc
		Text sViralDesc = new Text(mySkills.getWidth()/2, mySkills.getHeight()-170, res.houseAdsFont, res.activity.getResources().getString(R.string.viralDesc), res.vbo);
		//rectangle
		sViralRct = new Rectangle(sViral.getWidth()+120, mySkills.getHeight()-140, 10, 30, res.vbo);
		
		
		/*marketing*/
		sMarketing = new Rectangle(mySkills.getWidth()/2-170, mySkills.getHeight()-210, 150, 50, res.vbo){
			@Override 
			public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			if(pTouchEvent.isActionDown()){
				this.setScale(1.6f);
				if(user.getCurrentPointsToDistribute()>0){
					user.setSkill(2);
					sPoints.setText(res.activity.getResources().getString(R.string.currentPoints)+" "+user.getCurrentPointsToDistribute());
					updateSkillCharts();
					updateCharValues();
				}else if(res.isIntro && stepIntro==3 && user.getCurrentPointsToDistribute()<=0){
					//end skill tuto
					nextStepIntro(4);
					hideSkills();
				}
			}
			if(pTouchEvent.isActionUp()){
				this.setScale(1.4f);
			}
			return true;
			}
		};
		Text sMarketingTxt = new Text(42, sMarketing.getHeight()/2, res.houseAdsFont,"MARKETING", res.vbo);
		sMarketing.attachChild(sMarketingTxt);
		//desc
		Text sMarketingDesc = new Text(mySkills.getWidth()/2, mySkills.getHeight()-240, res.houseAdsFont, res.activity.getResources().getString(R.string.marketingDesc), res.vbo);
		//rectangle
		sMarketingRct = new Rectangle(sMarketing.getWidth()+100, mySkills.getHeight()-210, 10, 30, res.vbo);
		
		
		/*sales*/
		sSalesPerson = new Rectangle(mySkills.getWidth()/2-170, mySkills.getHeight()-280, 150, 50, res.vbo){
			@Override 
			public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			if(pTouchEvent.isActionDown()){
				this.setScale(1.6f);
				if(user.getCurrentPointsToDistribute()>0){
					user.setSkill(3);
					sPoints.setText(res.activity.getResources().getString(R.string.currentPoints)+" "+user.getCurrentPointsToDistribute());
					updateSkillCharts();
					updateCharValues();
				}else if(res.isIntro && stepIntro==3 && user.getCurrentPointsToDistribute()<=0){
					//end skill tuto
					nextStepIntro(4);
					hideSkills();
				}
			}
			if(pTouchEvent.isActionUp()){
				this.setScale(1.4f);
			}
			return true;
			}
		};
		Text sSalesPersonTxt = new Text(30, sSalesPerson.getHeight()/2, res.houseAdsFont,"SALES", res.vbo);
		sSalesPerson.attachChild(sSalesPersonTxt);
		//desc
		Text sSalesPersonDesc = new Text(mySkills.getWidth()/2, mySkills.getHeight()-310, res.houseAdsFont, res.activity.getResources().getString(R.string.salesDesc), res.vbo);
		//rectangle
		sSalesPersonRct = new Rectangle(sMarketing.getWidth()+100, mySkills.getHeight()-280, 10, 30, res.vbo);
		
		
		/*publisher*/
		sPublisher = new Rectangle(mySkills.getWidth()/2-170, mySkills.getHeight()-350, 150, 50, res.vbo){
			@Override 
			public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			if(pTouchEvent.isActionDown()){
				this.setScale(1.6f);
				if(user.getCurrentPointsToDistribute()>0){
					user.setSkill(4);
					sPoints.setText(res.activity.getResources().getString(R.string.currentPoints)+" "+user.getCurrentPointsToDistribute());
					updateSkillCharts();
					updateCharValues();
				}else if(res.isIntro && stepIntro==3 && user.getCurrentPointsToDistribute()<=0){
					//end skill tuto
					nextStepIntro(4);
					hideSkills();
				}
			}
			if(pTouchEvent.isActionUp()){
				this.setScale(1.4f);
			}
			return true;
			}
		};
		Text sPublisherTxt = new Text(40, sPublisher.getHeight()/2, res.houseAdsFont,"PUBLISHER", res.vbo);
		sPublisher.attachChild(sPublisherTxt);
		//desc
		Text sPublisherDesc = new Text(mySkills.getWidth()/2, mySkills.getHeight()-380, res.houseAdsFont, res.activity.getResources().getString(R.string.publisherDesc), res.vbo);
		//rectangle
		sPublisherRct = new Rectangle(sMarketing.getWidth()+100, mySkills.getHeight()-350, 10, 30, res.vbo);
		
		
		//attach
		mySkills.attachChild(sViral);
		mySkills.attachChild(sMarketing);
		mySkills.attachChild(sSalesPerson);
		mySkills.attachChild(sPublisher);
		mySkills.attachChild(sViralDesc);
		mySkills.attachChild(sMarketingDesc);
		mySkills.attachChild(sSalesPersonDesc);
		mySkills.attachChild(sPublisherDesc);
		mySkills.attachChild(sViralRct);
		mySkills.attachChild(sMarketingRct);
		mySkills.attachChild(sSalesPersonRct);
		mySkills.attachChild(sPublisherRct);
		
		//scale
		sViral.setScale(1.4f);
		sMarketing.setScale(1.4f);
		sSalesPerson.setScale(1.4f);
		sPublisher.setScale(1.4f);
		//hide
		sViral.setAlpha(0.0f);
		sMarketing.setAlpha(0.0f);
		sSalesPerson.setAlpha(0.0f);
		sPublisher.setAlpha(0.0f);
	
		
		//center
		sViral.setX((mySkills.getWidth()/2-245)+sViral.getWidth()/2);
		sMarketing.setX((mySkills.getWidth()/2-240)+sMarketing.getWidth()/2);
		sSalesPerson.setX((mySkills.getWidth()/2-250)+sSalesPerson.getWidth()/2);
		sPublisher.setX((mySkills.getWidth()/2-240)+sPublisher.getWidth()/2);
		
		sViralDesc.setX((50)+sViralDesc.getWidth()/2);
		sMarketingDesc.setX((50)+sMarketingDesc.getWidth()/2);
		sSalesPersonDesc.setX((50)+sSalesPersonDesc.getWidth()/2);
		sPublisherDesc.setX((50)+sPublisherDesc.getWidth()/2);
		
		
		//color of skill bars
		sPublisherRct.setColor(Color.YELLOW);
		sSalesPersonRct.setColor(Color.YELLOW);
		sMarketingRct.setColor(Color.YELLOW);
		sViralRct.setColor(Color.YELLOW);
		
		
		//text of rel bars
		sPublisherRctLabel = new Text(sPublisherRct.getWidth()/2,sPublisherRct.getHeight()/2,res.houseAdsFont,"                ",res.vbo);
		sSalesPersonRctLabel = new Text(sSalesPersonRct.getWidth()/2,sSalesPersonRct.getHeight()/2,res.houseAdsFont,"                ",res.vbo);
		sMarketingRctLabel = new Text(sMarketingRct.getWidth()/2,sMarketingRct.getHeight()/2,res.houseAdsFont,"                ",res.vbo);
		sViralRctLabel = new Text(sViralRct.getWidth()/2,sViralRct.getHeight()/2,res.houseAdsFont,"                ",res.vbo);
		sPublisherRct.attachChild(sPublisherRctLabel);
		sSalesPersonRct.attachChild(sSalesPersonRctLabel);
		sMarketingRct.attachChild(sMarketingRctLabel);
		sViralRct.attachChild(sViralRctLabel);
		
		sPublisherRctLabel.setColor(Color.BLACK);
		sSalesPersonRctLabel.setColor(Color.BLACK);
		sMarketingRctLabel.setColor(Color.BLACK);
		sViralRctLabel.setColor(Color.BLACK);
		
		
	}
	
	
	/**
	 * Reattaches the first three buttons if the tutorial's step 4 detached them; sPublisher never
	 * leaves the panel.
	 */
	private void showSkills(){
		//add skills
		if(!sViral.hasParent()){
			mySkills.attachChild(sViral);
			mySkills.attachChild(sMarketing);
			mySkills.attachChild(sSalesPerson);
		}
		//centering x 
		sViral.setX((mySkills.getWidth()/2-245)+sViral.getWidth()/2);
		sMarketing.setX((mySkills.getWidth()/2-240)+sMarketing.getWidth()/2);
		sSalesPerson.setX((mySkills.getWidth()/2-250)+sSalesPerson.getWidth()/2);
		sPublisher.setX((mySkills.getWidth()/2-240)+sPublisher.getWidth()/2);
		//update level bar
		int value = user.getNextSubsGoal() - user.getSubs();
		sLevel.setText("LEVEL: "+user.getLevel()+"   ("+res.activity.getResources().getString(R.string.newSubs)+" "+value+")");
		
		//slide in to middle
		MoveXModifier xMov= new MoveXModifier(0.5f, (w+400), w/2+100);
		// Slides from x 1200 to 500 in 0.5 s.
		mySkills.registerEntityModifier(xMov);
		
		
			//z order
		if(mySkills.hasParent()){
		detachChild(mySkills);
		attachChild(mySkills);
		}else{
			attachChild(mySkills);
		}
		
		
		//register touch
		registerTouchArea(sViral);
		registerTouchArea(sMarketing);
		registerTouchArea(sSalesPerson);
		registerTouchArea(sPublisher);
		
		// Last, so that a skills tutorial it ends (hideSkills) leaves no button of the hidden
		// panel registered.
		updateSkillCharts();
		
		
	}
	
	/**
	 * Each skill point is 5 px of bar, and the bar's left edge stays at x 180: 8 points give width
	 * 40 and centre x 200. Each label is centred inside its bar. Also drives the tutorial: in step
	 * 0 a point count of 5 or 0 moves to step 2, and in step 3 running out of points ends that
	 * step.
	 */
	private void updateSkillCharts(){
		if(sPublisherRct!=null){
		//resize
		sPublisherRct.setWidth(user.getSPublisher()*5);
		sSalesPersonRct.setWidth(user.getSSales()*5);
		sMarketingRct.setWidth(user.getSMarketing()*5);
		sViralRct.setWidth(user.getSViral()*5);
		//reposition ini
		sPublisherRct.setX(sPublisherRct.getWidth()/2+180);
		sSalesPersonRct.setX(sSalesPersonRct.getWidth()/2+180);
		sMarketingRct.setX(sMarketingRct.getWidth()/2+180);
		sViralRct.setX(sViralRct.getWidth()/2+180);
		//update text
		sPublisherRctLabel.setText(String.valueOf(user.getSPublisher()));
		sSalesPersonRctLabel.setText(String.valueOf(user.getSSales()));
		sMarketingRctLabel.setText(String.valueOf(user.getSMarketing()));
		sViralRctLabel.setText(String.valueOf(user.getSViral()));
		//centered text
		sPublisherRctLabel.setX(sPublisherRct.getWidth()/2);
		sSalesPersonRctLabel.setX(sSalesPersonRct.getWidth()/2);
		sMarketingRctLabel.setX(sMarketingRct.getWidth()/2);
		sViralRctLabel.setX(sViralRct.getWidth()/2);
		}
		//intro
		if(res.isIntro && stepIntro == 0){
			if(user.getCurrentPointsToDistribute()==5 || user.getCurrentPointsToDistribute()==0){
				//next tuto
				nextStepIntro(2);
			}
		}else if(res.isIntro && stepIntro == 3 && user.getCurrentPointsToDistribute()<=0){
			//end skill tuto
			nextStepIntro(4);
			hideSkills();
		}
		
	}
	/**
	 * Unregisters the four buttons and detaches the panel; the next showSkills slides it in again
	 * from the right.
	 */
	private void hideSkills(){
		unregisterTouchArea(sViral);
		unregisterTouchArea(sMarketing);
		unregisterTouchArea(sSalesPerson);
		unregisterTouchArea(sPublisher);
		detachChild(mySkills);
		
	}

	/**
	 * Creates three hotspots laid over parts of the background picture; setAlpha(0) leaves them
	 * invisible but still touchable once registered.
	 */
	private void setHomeScreenTouchButtons(){
		
		//Computer Touch Button
		computer=new Rectangle(w/2+40, (h/2)-80, 200, 150, res.vbo)
		{
			public boolean onAreaTouched( TouchEvent pTouchEvent, 
		            float pTouchAreaLocalX, float pTouchAreaLocalY) 
			     {
		                if (pTouchEvent.isActionDown()) {
	                        setScale(1.1f);
		                }     
		                if (pTouchEvent.isActionUp()) {
		                	setScale(1.0f);
		                	hideVideos(false);
		                	getVideos();
		                	unregisterHomeScreenButtons();
		                } 
		                return true;
			  }
		
		};
		attachChild(computer);

		
		skills=new Rectangle(w/2+120, (h/2)+60, 100, 70, res.vbo)
		{
			public boolean onAreaTouched( TouchEvent pTouchEvent, 
		            float pTouchAreaLocalX, float pTouchAreaLocalY) 
			     {
		                if (pTouchEvent.isActionDown()) {
	                        setScale(1.1f);
		                }     
		                // During the tutorial the other hotspots are already unregistered, so only
		                // outside it does this call matter.
		                if (pTouchEvent.isActionUp()) {
		                	setScale(1.0f);
					    	if(!res.isIntro)
					    		unregisterHomeScreenButtons();
		                	showSkills();
		                } 
		                return true;
			  }
		    public void onManagedUpdate(float pSecondsElapsed) {
		        super.onManagedUpdate(pSecondsElapsed);
		        // While points wait to be spent, the button swings between -11 and 11 degrees and
		        // switches between two reds; with none left it is held upright.
		        if(user.getCurrentPointsToDistribute()>0)
		        {
			        if(getRotation()<11 && rotationPositive==true)
			        {
			        	setRotation(getRotation()+0.2f);
			        	setColor(0.8f, 0.098039215686274512f, 0.12156862745098039f, 1.0f);
			        }
			        else
			        {
			        	setColor(0.8f, 0.098039215686274512f, 0.22156862745098039f, 1.0f);
			        	rotationPositive=false;
			        	setRotation(getRotation()-0.2f);
			        	if(getRotation()<-11)
			        		rotationPositive=true;
			        }
		        }
		        else
		        {
		        	setRotation(0f);
		        }
		        
		        // During the tutorial, outside steps 2 to 5, a second swing step runs each frame
		        // even with no points.
		        if(res.isIntro  && stepIntro==0)
		        {
		        	if(getRotation()<11 && rotationPositive==true)
			        {
			        	setRotation(getRotation()+0.2f);
			        }
			        else
			        {
			        	rotationPositive=false;
			        	setRotation(getRotation()-0.2f);
			        	if(getRotation()<-11)
			        		rotationPositive=true;
			        }
		        }
		        
		    }
		

		};
		attachChild(skills);
		

		// Opens the category bar for the player's own videos.
		games=new Rectangle(w/2+270, (h/2)+70, 150, 50, res.vbo)
		{
			public boolean onAreaTouched( TouchEvent pTouchEvent, 
		            float pTouchAreaLocalX, float pTouchAreaLocalY) 
			     {
		                if (pTouchEvent.isActionDown()) {
	                        setScale(1.1f);
		                }     
		                if (pTouchEvent.isActionUp()) {
	                        setScale(1f);
				                	unregisterHomeScreenButtons();
				                	hideVideos(true);
				                	hideVideoInProgress();
				                	setNativeInvisible();
				                	
				                	if(!subMenuIsOpen)
				                	openSubMenu();
				                	     
		                } 
		                return true;

			  }
		

		};
		attachChild(games);
		

		Text skillTxt=new Text(skills.getWidth()/2,skills.getHeight()/2, res.houseAdsFont, res.activity.getResources().getString(R.string.talent), res.vbo);
		skillTxt.setScale(1.4f);
		skills.attachChild(skillTxt);

		//hide them
		computer.setAlpha(0);
		skills.setAlpha(0);
		games.setAlpha(0);
		
		registerHomeScreenButtons();
	}


	private void registerHomeScreenButtons(){
		// Each area is unregistered first, so that a repeated call adds no second copy.
		unregisterTouchArea(computer);
		registerTouchArea(computer);
		unregisterTouchArea(skills);
		registerTouchArea(skills);
		unregisterTouchArea(games);
		registerTouchArea(games);
		unregisterTouchArea(tubersLife);
		registerTouchArea(tubersLife);
		unregisterTouchArea(goSleep);
		// goSleep is registered only while attached, which showPayYourBill does when no videos
		// remain.
		if(goSleep.hasParent())
			registerTouchArea(goSleep);

		
	}

	/**
	 * Once the tutorial is over, also removes the top banner.
	 */
	private void unregisterHomeScreenButtons(){
		unregisterTouchArea(computer);
		unregisterTouchArea(skills);
		unregisterTouchArea(games);
		unregisterTouchArea(goSleep);
		unregisterTouchArea(tubersLife);
		unregisterTouchArea(tubersLife);
		if(!res.isIntro)
		{
			//detach the help button
			if(introExplanation!=null && introExplanation.hasParent())
			{
				detachChild(introExplanation);
			}
				
		}
	}

	/**
	 * Fetches every row of the "params" class in the background. On the first run, with no local
	 * parameter row (id -1 or 0), the values are inserted and the videos to work set from
	 * "pvideos"; otherwise each stored user row gets them through updateParams. The same values go
	 * into user either way.
	 */
	private void createParams() 
    {
    	ParseQuery<ParseObject> query = ParseQuery.getQuery("params");
    	query.findInBackground(new FindCallback<ParseObject>() {
    	    public void done(List<ParseObject> Messages, ParseException e) {
    	        if (e == null) {
    	            for (ParseObject msg :Messages){
    	            	if(db.getParamId()==-1 || db.getParamId()==0)
    	            	{
    						db.insertParams(msg.getDouble("pviews"),msg.getDouble("psubs"),msg.getDouble("pmoney"),
    					    		msg.getInt("pvideos"),msg.getDouble("pviral1"),msg.getDouble("pviral2"),
    					    		msg.getDouble("pviral3"),msg.getDouble("pviral4"),msg.getInt("pnexttimevideos"),
    					    		msg.getDouble("pmarketing"),msg.getDouble("pSViral"),msg.getDouble("pSales"),
    					    		msg.getDouble("pPublisher"),
    					    		msg.getDouble("newLevelGoal"),msg.getDouble("pointsToDistribute"));
    	            		
    					    user.updateParametersGame(msg.getDouble("pviews"),msg.getDouble("psubs"),msg.getDouble("pmoney"),
    					    		msg.getInt("pvideos"),msg.getDouble("pviral1"),msg.getDouble("pviral2"),
    					    		msg.getDouble("pviral3"),msg.getDouble("pviral4"),msg.getInt("pnexttimevideos"),
    					    		msg.getInt("viralValue"),msg.getDouble("pmarketing"),msg.getDouble("pSViral"),
    					    		msg.getDouble("pSales"),msg.getDouble("pPublisher"),
    					    		msg.getDouble("newLevelGoal"),msg.getDouble("pointsToDistribute"),msg.getDouble("revShare"));
    					    
    					    // Sets the starting publication count only when the parameters are
    					    // first stored.
    					    user.setVideosToWork(msg.getInt("pvideos"));
    	            	}else{
    	            		Cursor mCur = db.getUser();
    	            		while(mCur.moveToNext())
    	            		{
    	  
        					    db.updateParams(msg.getDouble("pviews"),msg.getDouble("psubs"),msg.getDouble("pmoney"),
        					    		msg.getInt("pvideos"),msg.getDouble("pviral1"),msg.getDouble("pviral2"),
        					    		msg.getDouble("pviral3"),msg.getDouble("pviral4"),msg.getInt("pnexttimevideos"),
        					    		msg.getDouble("pmarketing"),msg.getDouble("pSViral"),msg.getDouble("pSales"),
        					    		msg.getDouble("pPublisher"),msg.getDouble("newLevelGoal"),msg.getDouble("pointsToDistribute"));
        	            		
        						user.updateParametersGame(msg.getDouble("pviews"),msg.getDouble("psubs"),msg.getDouble("pmoney"),
        					    		msg.getInt("pvideos"),msg.getDouble("pviral1"),msg.getDouble("pviral2"),
        					    		msg.getDouble("pviral3"),msg.getDouble("pviral4"),msg.getInt("pnexttimevideos"),
        					    		msg.getInt("viralValue"),msg.getDouble("pmarketing"),msg.getDouble("pSViral"),
        					    		msg.getDouble("pSales"),msg.getDouble("pPublisher"),
        					    		msg.getDouble("newLevelGoal"),msg.getDouble("pointsToDistribute"),msg.getDouble("revShare"));

    	            		}
    	            		mCur.close();
    	            	}
					    
					    // The remaining settings are taken from each returned row, so with several
					    // rows the last one wins.
					    goViralStandard=msg.getInt("goViral");
					    
					    percentageBill=msg.getDouble("percentageBill");
					    timeElapsed=msg.getDouble("timeElapsed");
					// The cast applies before the division: 1830.5 s becomes 1830, and 1830 / 60
					// gives 30 minutes.
					timeLeft=(int)timeElapsed/60;
					almostViral=msg.getInt("almostViral");
					commentsEnabled=msg.getInt("comments");
					adminMessage=msg.getString("adminMessage");
					// Outside the tutorial the admin message, wrapped at 110 characters, is
					// attached to the banner; this needs introExplanation to exist when the answer
					// arrives.
					if(!res.isIntro)
					{
						//add to the help button
						Text adminText = new Text(introExplanation.getWidth()/2,introExplanation.getHeight()/2,res.houseAdsFont, addLinebreaks(adminMessage, 110), res.vbo);
						introExplanation.attachChild(adminText);
					}
    	            	checkTimeElapsed();
    	            	videosToWork.setText(String.valueOf(user.getVideosToWork()));
    	            }
    	        }
    	    }
    	});
		
	}

	private void createMyChar() {
		// No stored user (id -1 or 0) means a new player: a local row is inserted with "toUpdate"
		// as the placeholder Parse id, and a Parse "user" object is created whose object id later
		// replaces it.
		if(db.getUserId()==-1 || db.getUserId()==0)
		{
			db.insertUser(res.nameSelected,"toUpdate", 100,3,res.avatarSelected);
			
			user=new youtuber(0, 0,res.p10Txte,res.vbo,res.nameSelected,0,100,this,1,1,1,1,1,5,15);
			
			
			Message = new ParseObject("user");
			Message.put("name", res.nameSelected);
			Message.saveInBackground(new SaveCallback() {
				  public void done(ParseException e) {
				    if (e == null) {
				      // Saved successfully.
					  try{
							// Stores the server object id locally and on the player so rankings
							// can find this player's row; errors here are ignored.
							String objectId=Message.getObjectId(); 
							db.updateParseId(objectId);
							user.setParseId(objectId);
					    	
					    }catch(Exception e2)
					    {
					    	
					    }
				      
				    }
				  }
				});

		}else{
			
			// Rebuilds the player from the stored row; with several rows the last one read wins.
			Cursor mCur = db.getUser();
			while(mCur.moveToNext())
			{
			    user=new youtuber(0, 0,res.p10Txte,res.vbo,mCur.getString(10),0,100,this,1,1,1,1,1,0,0);
			    user.updateParameters(mCur.getString(1), mCur.getInt(2), mCur.getInt(3),
			    		mCur.getInt(4), mCur.getInt(5), mCur.getInt(6), mCur.getInt(7), mCur.getInt(8),
			    		mCur.getInt(0), mCur.getString(9),mCur.getInt(12),mCur.getInt(13),
			    		mCur.getInt(14),mCur.getInt(15),mCur.getInt(18),mCur.getInt(16),mCur.getInt(17));
			}	
			mCur.close();
		}
				
		//default game parameters
		user.updateParametersGame(5.0f, 1.0f, 100.0f, 5, 1.0f,2,
    		3.0f, 100.0f,30,9999999,1.0f, 10.0f, 1.0f, 10.0f, 50f,3.0f,0.15f);
		
		updateCharValues();
	
		//create my guy
		myChar=new Rectangle(-100, (h/2)-40, 200, 420, res.vbo);
		attachChild(myChar);
		myChar.setColor(0.8f, 0.098039215686274512f, 0.12156862745098039f, 1.0f);
		Sprite avatar=null;
		switch(res.avatarSelected)
		{
		 case 1:
			 avatar=new Sprite((myChar.getWidth()/2)+10,myChar.getHeight()-70, res.p10Txte, res.vbo);
			 break;
		 case 2:
			 avatar=new Sprite((myChar.getWidth()/2)+10,myChar.getHeight()-70, res.p12Txte, res.vbo);
			 break;
		 case 3:
			 avatar=new Sprite((myChar.getWidth()/2)+10,myChar.getHeight()-70, res.p17Txte, res.vbo);
			 break;
		 case 4:
			 avatar=new Sprite((myChar.getWidth()/2)+10,myChar.getHeight()-70, res.p18Txte, res.vbo);
			 break;
		 case 5:
			 avatar=new Sprite((myChar.getWidth()/2)+10,myChar.getHeight()-70, res.p19Txte, res.vbo);
			 break;
		 case 6:
			 avatar=new Sprite((myChar.getWidth()/2)+10,myChar.getHeight()-70, res.p20Txte, res.vbo);
			 break;
		 case 7:
			 avatar=new Sprite((myChar.getWidth()/2)+10,myChar.getHeight()-70, res.p21Txte, res.vbo);
			break;	 				
		}
		myChar.attachChild(avatar);
		
		Text name=new Text(myChar.getWidth()/2, myChar.getHeight()-130, res.houseAdsFont, user.getName(), res.vbo);
		myChar.attachChild(name);

		//horizontal rectangles
		Rectangle topLine=new Rectangle(myChar.getWidth()/2, myChar.getHeight()-150, myChar.getWidth(), 2, res.vbo);
		Rectangle bottomLine=new Rectangle(myChar.getWidth()/2, myChar.getHeight()-225, myChar.getWidth(), 2, res.vbo);

		//create video values etc
		videosToWork=new Text(myChar.getWidth()/2, myChar.getHeight()-175, res.houseAdsFont2, "                                                        ", res.vbo);	
		videosToWorkCaption=new Text((myChar.getWidth()/2)+10, myChar.getHeight()-210, res.houseAdsFont, res.activity.getResources().getString(R.string.publicationsLeft), res.vbo);

	
		videosToWork.setText(String.valueOf(user.getVideosToWork()));

		myChar.attachChild(topLine);
		myChar.attachChild(bottomLine);

		myChar.attachChild(videosToWork);
		myChar.attachChild(videosToWorkCaption);
		
		// The bill text shows a rewarded video; the reward refills the publications and closes the
		// bill.
		payYourBill=new Text((myChar.getWidth()/2)+10, myChar.getHeight()-165, res.houseAdsFont, res.activity.getResources().getString(R.string.payBill), res.vbo)
		{
			public boolean onAreaTouched( TouchEvent pTouchEvent, 
		            float pTouchAreaLocalX, float pTouchAreaLocalY) 
			     {
		                if (pTouchEvent.isActionDown()) {
	                        setScale(1.6f);
		                }     
		                if (pTouchEvent.isActionUp()) {
	                        setScale(1.4f);
	                        mMediationAgent.showRewardedVideo();
		                } 
		                return true;
			  }
		

		};
		payYourBill.setScale(1.4f);
		
		// Shows the default wait until checkTimeElapsed rewrites it with the minutes left.
		textTimeLeft=new Text((myChar.getWidth()/2)+10, myChar.getHeight()-200, res.houseAdsFont, "               OR\nWAIT " + String.valueOf(timeLeft) + " Minutes", res.vbo);
		
		money.setText(String.valueOf(user.getMoney()+"$"));
		subscriptors.setText(String.valueOf(user.getSubs()));
		updateStats();
		
		// DecimalFormat groups by the last interval in the pattern, three digits here, so 1234567
		// prints as 1,234,567 with the default locale's separator.
		DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");

		Text exp=new Text(myChar.getWidth()/2+10, myChar.getHeight()-250, res.houseAdsFont, res.activity.getResources().getString(R.string.subscriptorsInterest), res.vbo);
		
		vlogLvl=new Text(myChar.getWidth()/2, myChar.getHeight()-280, res.houseAdsFont, "VLOG-> "+user.getLevel(1)+"                                 ", res.vbo);
		gameplayLvl=new Text(myChar.getWidth()/2, myChar.getHeight()-310, res.houseAdsFont, "GAMEPLAY-> "+user.getLevel(2)+"                                  ", res.vbo);
		prankLvl=new Text(myChar.getWidth()/2, myChar.getHeight()-340, res.houseAdsFont, "PRANK-> "+user.getLevel(3)+"                                 ", res.vbo);
		makeupLvl=new Text(myChar.getWidth()/2, myChar.getHeight()-370, res.houseAdsFont, "B&F->"+user.getLevel(4)+"                                ", res.vbo);
		musicLvl=new Text(myChar.getWidth()/2, myChar.getHeight()-400, res.houseAdsFont, "MUSIC-> "+user.getLevel(5)+"                              ", res.vbo);
		
		vlogLvl.setText("VLOG-> "+df.format(user.getLevel(1)));
		gameplayLvl.setText("GAMEPLAY-> "+df.format(user.getLevel(2)));
		prankLvl.setText("PRANK-> "+df.format(user.getLevel(3)));
		makeupLvl.setText("B&F-> "+df.format(user.getLevel(4)));
		musicLvl.setText("MUSIC-> "+df.format(user.getLevel(5)));
		
		myChar.attachChild(exp);
		myChar.attachChild(vlogLvl);
		myChar.attachChild(gameplayLvl);
		myChar.attachChild(prankLvl);
		myChar.attachChild(makeupLvl);
		myChar.attachChild(musicLvl);
	
		vlogLvl.setX(vlogLvl.getWidth()/2+42);
		gameplayLvl.setX(gameplayLvl.getWidth()/2+38);
		prankLvl.setX(prankLvl.getWidth()/2+40);
		makeupLvl.setX(makeupLvl.getWidth()/2+42);
		musicLvl.setX(musicLvl.getWidth()/2+40);
		
		exp.setScale(0.8f);
		gameplayLvl.setScale(0.8f);
		vlogLvl.setScale(0.8f);
		prankLvl.setScale(0.8f);
		makeupLvl.setScale(0.8f);
		musicLvl.setScale(0.8f);
		
		updateSubsStats();
	
	}

	
	/**
	 * Ends a bill wait: clears the interstitial guard and sleep totals, stops the sleep timer,
	 * removes the bill elements if shown and restores the videos-left texts.
	 */
	private void hidePayYourBill() {
		interstitialShown=false;
		totalSubs=0;
		totalMoney=0;
		res.activity.getEngine().unregisterUpdateHandler(timer);
		sleepingInProgress=false;
		if(payYourBill.hasParent())
		{
			payYourBill.detachSelf();
			unregisterTouchArea(payYourBill);
			this.detachChild(goSleep);
			this.unregisterTouchArea(goSleep);
			textTimeLeft.detachSelf();
		}
		if(!videosToWork.hasParent())
		{
			myChar.attachChild(videosToWork);
			myChar.attachChild(videosToWorkCaption);
		}
		
		SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(resourceManager.getInstance().activity);
        SharedPreferences.Editor editor = sharedPref2.edit();
        // Clearing the flag lets setTimeLeft store a fresh start time when the count reaches zero
        // again.
        editor.putBoolean("timeLeftOn", false);
        editor.commit();
        
        timeLeft=(int) (timeElapsed/60);

	}

	

	/**
	 * Looks up the stored Parse id, falling back to "toUpdate" when no row exists, then fetches
	 * that "user" object in the background and writes the five category levels, total, level and
	 * money to it.
	 */
	private void saveRanking() {
		String objectId = "toUpdate";
		Cursor cur = db.getParseId();
		if(cur.moveToFirst()){
			objectId= cur.getString(0);
		}
		cur.close();
		ParseQuery<ParseObject> query = ParseQuery.getQuery("user");
		query.getInBackground(objectId, new GetCallback<ParseObject>() {
			public void done(ParseObject myUser, ParseException e) {
				if (e == null) {
					//Upload ranking stats
					myUser.put("vlog", user.getLevel(1));
					myUser.put("gameplay", user.getLevel(2));
					myUser.put("prank", user.getLevel(3));
					myUser.put("beauty", user.getLevel(4));
					myUser.put("music", user.getLevel(5));
					myUser.put("total", user.getTotal());
					myUser.put("level", user.getLevel());
					myUser.put("money", user.getMoney());
					myUser.saveInBackground();
				}
			}
		});
	}
	
	/**
	 * Every second call loads an interstitial on the UI thread, at most once until hidePayYourBill
	 * clears interstitialShown.
	 */
	private void showPayYourBill(){
		if(payYourBillNumber == 2){
			payYourBillNumber = 1;
			res.activity.runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					if(!interstitialShown){
						interstitialShown = true;
						res.activity.fbInterstitial.loadAd();
					}
				}
			});
		}else{
			payYourBillNumber ++;
		}
		// The bill elements are attached once; goSleep is only attached here, and
		// registerHomeScreenButtons registers it.
		if(!payYourBill.hasParent()){
			attachChild(goSleep);
			myChar.attachChild(payYourBill);
			registerTouchArea(payYourBill);
			myChar.attachChild(textTimeLeft);
		}
		// The bill text takes the place of the videos-left count in the sidebar.
		if(videosToWork.hasParent()){
			videosToWork.detachSelf();
			videosToWorkCaption.detachSelf();
		}
		if(user.getVideosToWork() == 0){
			setTimeLeft();
		}
		// With the count at zero, the start time is stored first so checkTimeElapsed can measure
		// from it.
		checkTimeElapsed();
		if(timeLeft <= 0){
			timeLeft = (int) (timeElapsed/60);
		}
	}

	/**
	 * Records the start of the wait once; while "timeLeftOn" stays true, later calls keep the
	 * first timestamp.
	 */
	private void setTimeLeft(){
		Date date = new Date();
		SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(resourceManager.getInstance().activity);
		boolean timeLeftOn = sharedPref2.getBoolean("timeLeftOn",false);
		if(!timeLeftOn){
			SharedPreferences.Editor editor = sharedPref2.edit();
			editor.putBoolean("timeLeftOn",true);
			editor.putLong("adsTimeElapsed", date.getTime());
			editor.commit();
		}
	}

	/**
	 * Re-centres both texts after each update so their left edges stay at x 640 and 520.
	 */
	public void updateStats(){
		DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");
		money.setText(String.valueOf(df.format(user.getMoney())+"$"));
		money.setX(640f + money.getWidth()/2);
		subscriptors.setText(String.valueOf(df.format(user.getSubs())));
		subscriptors.setX(520f + subscriptors.getWidth()/2);
	}

	/**
	 * A count of zero brings up the bill panel before the sidebar's numbers are rewritten.
	 */
	public void updateSubsStats(){
		if(user.getVideosToWork() == 0){
			showPayYourBill();
		}
		videosToWork.setText(String.valueOf(user.getVideosToWork()));
		DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");
		vlogLvl.setText("VLOG-> "+df.format(user.getLevel(1)));
		gameplayLvl.setText("GAMEPLAY-> "+df.format(user.getLevel(2)));
		prankLvl.setText("PRANK-> "+df.format(user.getLevel(3)));
		makeupLvl.setText("B&F-> "+df.format(user.getLevel(4)));
		musicLvl.setText("MUSIC-> "+df.format(user.getLevel(5)));
		vlogLvl.setX((vlogLvl.getWidth()/2 + 42));
		gameplayLvl.setX(38 + gameplayLvl.getWidth()/2);
		prankLvl.setX((prankLvl.getWidth()/2 + 40));
		makeupLvl.setX((makeupLvl.getWidth()/2 + 42));
		musicLvl.setX((musicLvl.getWidth()/2 + 40));
	}
	
	/**
	 * Writes the whole player row; call it after any change to user that should survive a restart.
	 */
	public void updateCharValues(){
		db.updateUser(user.getName(), user.getSubs(), user.getMoney(),
				user.getVideosToWork(), user.getLevel(1), user.getLevel(2), user.getLevel(3), user.getLevel(4),
				user.getLevel(5), user.getSViral(), user.getSMarketing(), user.getSSales(), user.getSPublisher(), 
				user.getNextSubsGoal(), user.getCurrentPointsToDistribute(), user.getLevel());
	}
	
	public void updateVideosLeft(){
		// Negative counts are not shown.
		if(user.getVideosToWork() >= 0){
			videosToWork.setText(String.valueOf(user.getVideosToWork()));
		}
	}
	
	public void warningNoVideos(){
		checkTimeElapsed();
		res.activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				Toast.makeText(res.activity.getApplicationContext(), res.activity.getResources().getString(R.string.noPublicationsLeft), Toast.LENGTH_LONG).show();
			}
		});

	}
	
	/**
	 * Compares milliseconds since the stored start with timeElapsed seconds times 1000. Past the
	 * limit, with no publish running and no videos left, the count is refilled, the flag cleared
	 * and the bill closed, and false is returned. Otherwise the minutes left are shown: with
	 * timeLeft 30 and 20.4 minutes gone, 9.6 prints as "10".
	 */
	public boolean checkTimeElapsed(){
		boolean stillRunning = true;
		Date d = new Date();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(res.activity);
		// With no stored start the timestamp defaults to 0, which counts as a very long time.
		long oldDate = sharedPref.getLong("adsTimeElapsed", 0);
		// The sleep bar starts from the seconds already waited, so reopening it resumes partway.
		pGoalSleep = (d.getTime() - oldDate)/1000;
		double maxTimeElapsed = timeElapsed * 1000;
		if(d.getTime() - oldDate > maxTimeElapsed  && !isVideoInProgress && user.getVideosToWork() == 0){
			stillRunning = false;
			timeLeft = 0;
			SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(res.activity);
			SharedPreferences.Editor editor = sharedPref2.edit();
			editor.putBoolean("timeLeftOn",false);
			editor.commit();
			user.resetVideosToWork();
			updateCharValues();
			updateStats();
			updateSubsStats();
			hidePayYourBill();
		}else{
			double time = timeLeft - ((d.getTime() - oldDate)/1000.0/60.0);
			DecimalFormat df = new DecimalFormat("##");
			textTimeLeft.setText("               OR \nWAIT " + df.format(time) + " MINUTES");
		}
		return stillRunning;
	}

	
	public youtuber getUser() {
		return user;
	}

	/**
	 * With no videos left, the wait is checked before the sidebar opens.
	 */
	private void openMyChar(){
		if(user.getVideosToWork() == 0){
			checkTimeElapsed();
		}
		// The menu icon turns 90 degrees while the sidebar is open.
		lines.setX(40);
		lines.setRotation(90);
		// The sidebar does not open over an open submenu; it slides from x -50 to 70 in 0.2 s and
		// is moved to the front.
		if(!subMenuIsOpen){
			myCharIsOpen = true;
			MoveXModifier xMov= new MoveXModifier(0.2f, -50, 70);
			myChar.registerEntityModifier(xMov);
			if(myChar.hasParent()){
				detachChild(myChar);
				attachChild(myChar);
			}
		}
	}

	/**
	 * Slides from 70 to -100; the icon returns to its upright position.
	 */
	private void hideMyChar(){
		lines.setX(50);
		lines.setRotation(0);
		if(myCharIsOpen){
			myCharIsOpen = false;
			MoveXModifier xMov= new MoveXModifier(0.2f, 70, -100);
			myChar.registerEntityModifier(xMov);
		}
	}

	/**
	 * Ranking layout: LEVEL at the left, TOTAL at 730, the categories shifted right and SPECIAL
	 * moved to x 950, past the 800-wide scene.
	 */
	private void moveSubMenuItems(){
		rctLevel.setX(100);
		rctTotal.setX(730);
		rctVlog.setX(200);
		rctGameplay.setX(300);
		rctPrank.setX(400);
		rctMakeup.setX(550);
		rctMusic.setX(650);
		rctSpecial.setX(950);
	}

	/**
	 * Removes LEVEL and TOTAL and puts the categories back at their normal places.
	 */
	private void moveSubMenuItemsBack(){
		if(rctTotal.hasParent()){
			rctLevel.detachSelf();
			rctTotal.detachSelf();
		}
		rctVlog.setX(100);
		rctGameplay.setX(200);
		rctPrank.setX(300);
		rctMakeup.setX(440);
		rctMusic.setX(550);
		rctSpecial.setX(650);
	}

	/**
	 * Builds the shop: a dark backdrop and a red tab bar sliding from y 480 to 380. Tabs 6 to 10
	 * load shop items through getPurchases, and the Videos tab opens the category bar for types 1
	 * to 5.
	 */
	private void openShop(){
		unregisterMyPurchase();
		valorateHideArrowsVideos();
		subMenuIsOpen = true;
		//Background
		rctSubMenuBkg = new Rectangle(w/2, h/2, w, h, res.vbo);
		rctSubMenuBkg.setColor(0, 0, 0, 0.7f);
		attachChild(rctSubMenuBkg);
		//Main Menu
		rctSubMenuShop = new Rectangle(w/2, 480, w, 60, res.vbo);
		rctSubMenuShop.setColor(0.8f, 0.10980392f, 0.13333334f);
		attachChild(rctSubMenuShop);
		MoveYModifier ymov = new MoveYModifier(0.2f, 480, 380);
		rctSubMenuShop.registerEntityModifier(ymov);

		//Videos
		shopVideos = new Rectangle(100, rctSubMenuShop.getHeight()/2, 100, 50, res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY) {
				if(pTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				// Moves the shop bar to y 440, out of the way of the category bar.
				// shopSubMenuIsOpen is only set by openSubMenu outside the shop, so this test is
				// true here each time.
				if(pTouchEvent.isActionUp()){
					setScale(1f);
					MoveYModifier ymov = new MoveYModifier(0.2f, rctSubMenuShop.getY(), 440);
					rctSubMenuShop.registerEntityModifier(ymov);
					if(!shopSubMenuIsOpen){
						openSubMenu();
					}
				}
				return true;
			}
		};
		Text videos = new Text(shopVideos.getWidth()/2, shopVideos.getHeight()/2, res.houseAdsFont, res.activity.getResources().getString(R.string.videos), res.vbo);
		shopVideos.attachChild(videos);
		shopVideos.setColor(0.8f, 0.10980392f, 0.13333334f);
		rctSubMenuShop.attachChild(shopVideos);
		registerTouchArea(shopVideos);
		
		//Equipment
		shopEquipement = new Rectangle(200, rctSubMenuShop.getHeight()/2, 100, 50,res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY) {
				if(pTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				if(pTouchEvent.isActionUp()){
					setScale(1f);
					hideMyPurchase();
					// typeSelected is set before getPurchases because the loader reads the field,
					// not its argument.
					typeSelected = 6;
					getPurchases(6);
					hideVideoInProgress();
				}
				return true;
			}
		};
		Text equipment = new Text(shopEquipement.getWidth()/2, shopEquipement.getHeight()/2, res.houseAdsFont, res.activity.getResources().getString(R.string.equipment), res.vbo);
		shopEquipement.attachChild(equipment);
		shopEquipement.setColor(0.8f, 0.10980392f, 0.13333334f);
		rctSubMenuShop.attachChild(shopEquipement);
		registerTouchArea(shopEquipement);
		
		//Promote
		shopPromote = new Rectangle(310, rctSubMenuShop.getHeight()/2, 100, 50,res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY) {
				if(pTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				if(pTouchEvent.isActionUp()){
					setScale(1f);
					hideMyPurchase();
					typeSelected = 7;
					getPurchases(7);
					hideVideoInProgress();
				}
				return true;
			}
		};
		Text promote = new Text(shopPromote.getWidth()/2, shopPromote.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.promote), res.vbo);
		shopPromote.attachChild(promote);
		shopPromote.setColor(0.8f, 0.10980392f, 0.13333334f);
		rctSubMenuShop.attachChild(shopPromote);
		registerTouchArea(shopPromote);
		
		//Collab
		shopCollab = new Rectangle(430, rctSubMenuShop.getHeight()/2, 120, 50,res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY) {
				if(pTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				if(pTouchEvent.isActionUp()){
					setScale(1f);
					hideMyPurchase();
					typeSelected = 8;
					getPurchases(8);
					hideVideoInProgress();
				}
				return true;
			}
		};
		Text collab = new Text(shopCollab.getWidth()/2, shopCollab.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.collab), res.vbo);
		shopCollab.attachChild(collab);
		shopCollab.setColor(0.8f, 0.10980392f, 0.13333334f);
		rctSubMenuShop.attachChild(shopCollab);
		registerTouchArea(shopCollab);

		//Special
		shopSpecial = new Rectangle(550, rctSubMenuShop.getHeight()/2, 100, 50,res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY) {
				if(pTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				if(pTouchEvent.isActionUp()){
					setScale(1f);
					hideMyPurchase();
					typeSelected = 9;
					getPurchases(9);
					hideVideoInProgress();
				}
				return true;
			}

		};
		Text special = new Text(shopSpecial.getWidth()/2, shopSpecial.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.special), res.vbo);
		shopSpecial.attachChild(special);
		shopSpecial.setColor(0.8f, 0.10980392f, 0.13333334f);
		rctSubMenuShop.attachChild(shopSpecial);
		registerTouchArea(shopSpecial);
		//Achivements
		shopAchivements = new Rectangle(660, rctSubMenuShop.getHeight()/2, 100, 50,res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY) {
				if(pTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				if(pTouchEvent.isActionUp()){
					setScale(1f);
					hideMyPurchase();
					typeSelected = 10;
					getPurchases(10);
					hideVideoInProgress();
				}
				return true;
			}
		};
		Text achivement = new Text(shopAchivements.getWidth()/2, shopAchivements.getHeight()/2, res.houseAdsFont, res.activity.getResources().getString(R.string.achi), res.vbo);
		shopAchivements.attachChild(achivement);
		shopAchivements.setColor(0.8f, 0.10980392f, 0.13333334f);
		rctSubMenuShop.attachChild(shopAchivements);
		registerTouchArea(shopAchivements);

	}
	
	
	/**
	 * Draws one frame at (320, 330) for each achievement purchase (type 10), with column 1 of the
	 * row as the caption; several frames stack on the same spot, the last on top. The parameters
	 * are not read.
	 */
	public void updateFrame(String name, int estimatedVisits, int type){
		Cursor cur = db.getPurchase(10);
		while(cur.moveToNext()){
			Rectangle frame = new Rectangle(320, 330, 150, 130, res.vbo);
			frame.setColor(0.8235294117647059f, 0.8235294117647059f, 0.8235294117647059f);
			Rectangle frameIn = new Rectangle(320, 330, 140, 120, res.vbo);
			frameIn.setColor(0.3137254901960784f, 0.3137254901960784f, 0.3137254901960784f);
			frameIn.setColor(0.80f, 0.10980392f, 0.13333334f);
			attachChild(frame);
			attachChild(frameIn);
			Sprite button = new Sprite(frameIn.getWidth()/2,frameIn.getHeight() - 40,res.p30Txte,res.vbo);
			frameIn.attachChild(button);
			button.setScale(0.7f);
			Text congrats = new Text(frameIn.getWidth()/2, frameIn.getHeight()/2 - 20, res.houseAdsFont,"CONGRATULATIONS", res.vbo);
			frameIn.attachChild(congrats);
			congrats.setScale(0.9f);
			Text subs = new Text(frameIn.getWidth()/2, 15, res.houseAdsFont, cur.getString(1), res.vbo);
			frameIn.attachChild(subs);
			subs.setScale(0.7f);
		}
		cur.close();
	}

// Sub-menu and ranking screens: building the category buttons, highlighting
// the selected one, building the ranking board, and hiding the video panel.
    private void openSubMenu(){

       // Clears any shop tiles and page arrows before building the bar.
       unregisterMyPurchase();
       valorateHideArrowsVideos();

        subMenuIsOpen=true;
        // Outside the shop a new 70% black backdrop is created; in the shop the existing one is
        // detached and reattached so it draws above the shop bar.
        if(!isShopping)
        {
            shopSubMenuIsOpen=true;
            rctSubMenuBkg= new Rectangle(w/2, h/2, w, h,res.vbo);
            rctSubMenuBkg.setColor(1 - 1, 1 - 1, 1 - 1, 1 - 0.3f);
            attachChild(rctSubMenuBkg);
        }
         else
        {
            detachChild(rctSubMenuBkg);
            attachChild(rctSubMenuBkg);
        }


        // The bar starts at y 480 and slides down 100 px to 380.
        rctSubMenu=new Rectangle(w/2,480,w,60,res.vbo);
        rctSubMenu.setColor(0.80f, 28/255f, 34/255f);
        attachChild(rctSubMenu);

        MoveYModifier ymov = new MoveYModifier(0.2f, rctSubMenu.getY(), rctSubMenu.getY()-100);
        rctSubMenu.registerEntityModifier(ymov);

        rctLevel=new Rectangle(100,rctSubMenu.getHeight()/2,100,50,res.vbo){
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY){
                if (pTouchEvent.isActionDown()){
                    setScale(1.1f);
                }
                if (pTouchEvent.isActionUp()){
                    setScale(1f);
                    unregisterMyVideos();
                    hideVideoInProgress();
                    createRanking(6);
                    setRankingSelected(6);

                }
                return true;
            }
        };
        Text leveltxt=new Text(rctLevel.getWidth()/2,rctLevel.getHeight()/2,res.houseAdsFont,"LEVEL",res.vbo);
        rctLevel.attachChild(leveltxt);
        rctLevel.setColor(0.80f, 28/255f, 34/255f);
        // LEVEL and TOTAL exist in every mode but are attached and touchable only for the ranking.
        if(isRanking){
            rctSubMenu.attachChild(rctLevel);
            registerTouchArea(rctLevel);}

        rctTotal=new Rectangle(650,rctSubMenu.getHeight()/2,100,50,res.vbo){
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY){
                if (pTouchEvent.isActionDown()){
                    setScale(1.1f);
                }
                if (pTouchEvent.isActionUp()){
                    setScale(1f);
                    unregisterMyVideos();
                    hideVideoInProgress();
                    createRanking(0);
                    setRankingSelected(0);
                }
                return true;
            }
        };
        Text total=new Text(rctTotal.getWidth()/2,rctTotal.getHeight()/2,res.houseAdsFont,"TOTAL",res.vbo);
        rctTotal.attachChild(total);
        rctTotal.setColor(0.80f, 28/255f, 34/255f);
        if(isRanking){ rctSubMenu.attachChild(rctTotal);
        registerTouchArea(rctTotal);}

        rctVlog=new Rectangle(100,rctSubMenu.getHeight()/2,100,50,res.vbo){
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY){
                if (pTouchEvent.isActionDown()){
                    setScale(1.1f);
                }
                // Each category handler resets paging, sets typeSelected before loading, then
                // loads by mode: shop items, a ranking board or the player's own videos. The tab
                // is highlighted in each case.
                if (pTouchEvent.isActionUp()){
                     typeSelected=1;
                    currentPageMyVideos=1;
                    setScale(1f);
                    unregisterMyVideos();
                    if(isShopping)
                    {
                        hideMyPurchase();
                        getPurchases(1);
                        hideVideoInProgress();
                    }
                    else if(isRanking)
                    {
                        createRanking(1);
                        hideVideoInProgress();
                    }
                    else
                    {
                        hideMyVideos();
                        getMyVideos(1);
                        hideVideoInProgress();
                    }
                    setRankingSelected(1);
                }
                return true;
            }
        };
        Text vlog=new Text(rctVlog.getWidth()/2,rctVlog.getHeight()/2,res.houseAdsFont,"VLOG",res.vbo);
        rctVlog.attachChild(vlog);
        rctVlog.setColor(0.80f, 28/255f, 34/255f);
        rctSubMenu.attachChild(rctVlog);
        registerTouchArea(rctVlog);


        rctGameplay=new Rectangle(200,rctSubMenu.getHeight()/2,100,50,res.vbo){
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY){
                if (pTouchEvent.isActionDown()){
                    setScale(1.1f);
                }
                if (pTouchEvent.isActionUp()){
                    currentPageMyVideos=1;
                    typeSelected=2;
                    setScale(1f);
                    unregisterMyVideos();
                    if(isShopping)
                    {
                        hideMyPurchase();
                        getPurchases(2);
                        hideVideoInProgress();
                    }
                    else if(isRanking)
                    {
                        createRanking(2);
                        hideVideoInProgress();
                    }
                    else
                    {
                        hideMyVideos();
                        getMyVideos(2);
                        hideVideoInProgress();
                    }
                    setRankingSelected(2);

                }
                return true;
            }
        };
        Text gameplay=new Text(rctVlog.getWidth()/2,rctVlog.getHeight()/2,res.houseAdsFont,"GAMEPLAY",res.vbo);
        rctGameplay.attachChild(gameplay);
        rctGameplay.setColor(0.80f, 28/255f, 34/255f);
        rctSubMenu.attachChild(rctGameplay);
        registerTouchArea(rctGameplay);


        rctPrank=new Rectangle(300,rctSubMenu.getHeight()/2,100,50,res.vbo){
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY){
                if (pTouchEvent.isActionDown()){
                    setScale(1.1f);
                }
                if (pTouchEvent.isActionUp()){
                    currentPageMyVideos=1;
                    typeSelected=3;
                    setScale(1f);
                    unregisterMyVideos();
                    if(isShopping)
                    {
                        hideMyPurchase();
                        getPurchases(3);
                        hideVideoInProgress();
                    }
                    else if(isRanking)
                    {
                        createRanking(3);
                        hideVideoInProgress();
                    }
                    else
                    {
                        hideMyVideos();
                        getMyVideos(3);
                        hideVideoInProgress();
                    }
                    setRankingSelected(3);

                }
                return true;
            }
        };
        Text prank=new Text(rctVlog.getWidth()/2,rctVlog.getHeight()/2,res.houseAdsFont,"PRANK",res.vbo);
        rctPrank.attachChild(prank);
        rctPrank.setColor(0.80f, 28/255f, 34/255f);
        rctSubMenu.attachChild(rctPrank);
        registerTouchArea(rctPrank);


        rctMakeup=new Rectangle(440,rctSubMenu.getHeight()/2,180,50,res.vbo){
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY){
                if (pTouchEvent.isActionDown()){
                    setScale(1.1f);
                }
                if (pTouchEvent.isActionUp()){
                    currentPageMyVideos=1;
                    typeSelected=4;
                    setScale(1f);
                    unregisterMyVideos();
                    if(isShopping)
                    {
                        hideMyPurchase();
                        getPurchases(4);
                        hideVideoInProgress();
                    }
                    else if(isRanking)
                    {
                        createRanking(4);
                        hideVideoInProgress();
                    }
                    else
                    {
                        hideMyVideos();
                        getMyVideos(4);
                        hideVideoInProgress();
                    }
                    setRankingSelected(4);

                }
                return true;
            }
        };
        Text makeup=new Text(rctVlog.getWidth()/2+25,rctVlog.getHeight()/2,res.houseAdsFont,"BEAUTY & FASHION",res.vbo);
        rctMakeup.attachChild(makeup);
        rctMakeup.setColor(0.80f, 28/255f, 34/255f);
        rctSubMenu.attachChild(rctMakeup);
        registerTouchArea(rctMakeup);

        rctMusic=new Rectangle(550,rctSubMenu.getHeight()/2,100,50,res.vbo){
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY){
                if (pTouchEvent.isActionDown()){
                    setScale(1.1f);
                }
                if (pTouchEvent.isActionUp()){
                    currentPageMyVideos=1;
                    typeSelected=5;
                    setScale(1f);
                    unregisterMyVideos();
                    if(isShopping)
                    {
                        hideMyPurchase();
                        getPurchases(5);
                        hideVideoInProgress();
                    }
                    else if(isRanking)
                    {
                        createRanking(5);
                        hideVideoInProgress();
                    }
                    else
                    {
                        hideMyVideos();
                        getMyVideos(5);
                        hideVideoInProgress();
                    }
                    setRankingSelected(5);

                }
                return true;
            }
        };
        Text music=new Text(rctVlog.getWidth()/2,rctVlog.getHeight()/2,res.houseAdsFont,"MUSIC",res.vbo);
        rctMusic.attachChild(music);
        rctMusic.setColor(0.80f, 28/255f, 34/255f);
        rctSubMenu.attachChild(rctMusic);
        registerTouchArea(rctMusic);

        // SPECIAL always loads the player's own videos whatever the mode, and marks its own tab.
        rctSpecial=new Rectangle(650,rctSubMenu.getHeight()/2,100,50,res.vbo){
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY){
                if (pTouchEvent.isActionDown()){
                    setScale(1.1f);
                }
                if (pTouchEvent.isActionUp()){
                    currentPageMyVideos=1;
                    typeSelected=9;
                    setScale(1f);
                    unregisterMyVideos();
                    hideMyVideos();
                    getMyVideos(9);
                    hideVideoInProgress();
                    setRankingSelected(9);
                }
                return true;
            }
        };
        Text special=new Text(rctVlog.getWidth()/2,rctVlog.getHeight()/2,res.houseAdsFont,"SPECIAL",res.vbo);
        rctSpecial.attachChild(special);
        rctSpecial.setColor(0.80f, 28/255f, 34/255f);
        // SPECIAL is not shown in the shop.
        if(!isShopping){
           rctSubMenu.attachChild(rctSpecial);
           registerTouchArea(rctSpecial);}

    }

   /**
    * Dark blue marks the chosen tab and red the rest: 0 total, 1 to 5 categories, 6 level, 9
    * special. Any other value leaves every tab red.
    */
   private void setRankingSelected(int type){
   if(type==0){rctTotal.setColor(    10/255f, 7/255f, 65/255f);} else{rctTotal.setColor(0.80f, 28/255f, 34/255f);}
      if(type==1){rctVlog.setColor(    10/255f, 7/255f, 65/255f);} else{rctVlog.setColor(0.80f, 28/255f, 34/255f);}
      if(type==2){rctGameplay.setColor(10/255f, 7/255f, 65/255f);} else{rctGameplay.setColor(0.80f, 28/255f, 34/255f);}
      if(type==3){rctPrank.setColor(   10/255f, 7/255f, 65/255f);} else{rctPrank.setColor(0.80f, 28/255f, 34/255f);}
      if(type==4){rctMakeup.setColor(  10/255f, 7/255f, 65/255f);} else{rctMakeup.setColor(0.80f, 28/255f, 34/255f);}
      if(type==5){rctMusic.setColor(  10/255f, 7/255f, 65/255f);} else{rctMusic.setColor(0.80f, 28/255f, 34/255f);}
      if(type==6){rctLevel.setColor(   10/255f, 7/255f, 65/255f);} else{rctLevel.setColor(0.80f, 28/255f, 34/255f);}
      if(type==9){rctSpecial.setColor( 10/255f, 7/255f, 65/255f);} else{rctSpecial.setColor(0.80f, 28/255f, 34/255f);}
   }


    /**
     * Maps the category to a Parse field, "total" for 0 and any unlisted value, and builds a new
     * 700 by 380 board, removing the previous one. The board shows a loading text until the query
     * answers.
     */
    private void createRanking(int category){

       rctSubMenuBkg.setColor(0,0,0,0.80f);

       cat="total";

       switch(category){
          case 1: cat="vlog"; break;
          case 2: cat="gameplay"; break;
          case 3: cat="prank"; break;
          case 4: cat="beauty"; break;
          case 5: cat="music"; break;
          case 6: cat="level"; break;

       }

       if(matrixRanking!=null && matrixRanking.hasParent()){matrixRanking.detachSelf();}
        matrixRanking=new Rectangle(w/2,h/2-100,w-100,h-100,res.vbo);
        matrixRanking.setColor(0,0,0,0.10f);
        attachChild(matrixRanking);

        final Text loading=new Text(w/2-50,h/2,res.houseAdsFont2,res.activity.getResources().getString(R.string.loadingRanking) ,res.vbo);
        matrixRanking.attachChild(loading);

        Rectangle header=new Rectangle(w/2-50,370,w-100,40,res.vbo);
        header.setColor(0.8f, 25/255f, 31/255f, 1f);
        matrixRanking.attachChild(header);

        Text headerText=new Text(header.getWidth()/2,header.getHeight()/2,res.houseAdsFont,"Rank                                                  Name                                                  Subscriptors",res.vbo);
        header.attachChild(headerText);

      // cat only ever holds one of the literals above, so the reference comparison matches the
      // "level" literal.
      if(cat=="level")headerText.setText("Rank                                                  Name                                                         level");

        ParseQuery<ParseObject> query = ParseQuery.getQuery("user");
        // Only players above level 10 are ranked, best first, 500 at most; a player at level 10 or
        // below gets no rank line.
        query.whereGreaterThan("level", 10);
        query.orderByDescending(cat);
        query.setLimit(500);
        // The board shows the loading text until the query returns. On error nothing else is
        // drawn, so the loading text stays. The callback draws on this call's board and category,
        // so a late answer for an earlier tab stays on that tab's detached board.
        final Rectangle board=matrixRanking;
        final String boardCat=cat;
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> Messages, ParseException e) {
                if (e == null) { int count=1; int countTotal=1;

                    board.detachChild(loading);
                    DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");
                    for (ParseObject msg : Messages) {

                        // countTotal is the 1-based position in the sorted results, so the line
                        // reads "#1" for the first row.
                        if(msg.getObjectId().contentEquals(user.getParseId())){int currentPosition=countTotal;
                            Text currentPositionText=new Text(w/2-80,490,res.houseAdsFont,"YOUR RANK IN   <"+boardCat.toUpperCase()+">   IS  #"+df.format(currentPosition),res.vbo);
                            currentPositionText.setScale(1.2f);
                            board.attachChild(currentPositionText);
                        }

                        // Only the first ten rows are drawn, from y 335 down to 65 in 30 px steps
                        // (365 - 30 × count).
                        if(count<=10){
                            Text rank=new Text(130,365-(count*30),res.houseAdsFont,String.valueOf(countTotal),res.vbo);
                            Text user=new Text(295,365-(count*30),res.houseAdsFont,msg.getString("name"),res.vbo);
                            Text subs=new Text(520,365-(count*30),res.houseAdsFont,df.format(msg.getInt(boardCat)),res.vbo);

                            rank.setX(130+rank.getWidth()/2);
                            user.setX(295+user.getWidth()/2);
                            subs.setX(520+subs.getWidth()/2);

                            board.attachChild(rank);
                            board.attachChild(user);
                            board.attachChild(subs);
                            // highlight the current player's row
                            if(msg.getObjectId().contentEquals(gameScene.this.user.getParseId())){
                                rank.setColor(Color.YELLOW);
                                user.setColor(Color.YELLOW);
                                subs.setColor(Color.YELLOW);

                            }

                        }
                        countTotal++; count++;
                    }
                }

            }
        });

    }


    /**
     * Runs its teardown only while the large panel is attached: removes the comments button,
     * labels and share button, hides both ad views, and unregisters like and dislike if a comment
     * view was opened. The page arrows are hidden either way.
     */
    private void hideVideoInProgress(){

        if(videoInProgress!=null && videoInProgress.hasParent())
        {
            if(checkComments.hasParent())
            { checkComments.detachSelf();}

            videoInProgress.detachSelf();

            setAdInvisible();
            setNativeInvisible();
            goViralLabel.detachSelf();
            goAlmostViralLabel.detachSelf();
            share.detachSelf();
            unregisterTouchArea(share);
            unregisterTouchArea(checkComments);
            if(like!=null){unregisterTouchArea(like);
                unregisterTouchArea(dislike);}
        }
        valorateHideArrowsVideos();

    }

	/**
	 * Seconds of the current wait; set by checkTimeElapsed and advanced by one per second by the
	 * sleep timer.
	 */
	private float pGoalSleep=0;
	
	
	/**
	 * Closes whichever submenu is open: shop tabs, category tabs, ranking tabs and board. Clears
	 * all three mode flags, then removes the bar and the backdrop.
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
			// Restores the normal tab layout that moveSubMenuItems changed.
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
	 * Adds to the running totals and, once the sleep panel has been built, rewrites its two lines.
	 */
	public void updateSubsAndMoney(int subs, int money) {
		totalSubs+=subs;
		totalMoney+=money;
		if(totalSubsTxt != null) {
			totalSubsTxt.setText(res.activity.getResources().getString(R.string.newSubscriptors)+" "+totalSubs);
			totalMoneyTxt.setText(res.activity.getResources().getString(R.string.moneyEarned)+" "+totalMoney);
		}
	}
	
	/**
	 * Reopens a stored video in the large panel. It shows the native ad when the activity's
	 * nativeFb is set and the banner otherwise.
	 */
	public void showPostedVideo(final videos vid) {
		hideVideos(true);
		if(rctSubMenuBkg2 != null) {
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
		// Built from the stored video's values with getMaxNumberOfViews in both view-count slots.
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
		// A viral or almost-viral result left from a publish gets its label; popular videos also
		// get the almost-viral label.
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
	
	/**
	 * Two-pass publish. When isRenameConfirmed is false, renameVideo opens the dialog and sets it.
	 * The dialog's Publish tap calls back in, the flag is cleared, and the video is really
	 * published.
	 */
	public void publishingNewVideo(final String name, final int numberOfViews, final boolean isViral, final int speedInc, final int type, final boolean almostViral, final double sMarketing, final double revShare, final int estViews) {
		if(rctSubMenuBkg2 != null) {
			rctSubMenuBkg2.setColor(0.94509804f, 0.94509804f, 0.94509804f,1f);
		}
		if(!rctSubMenuBkg2.hasParent())
		{
			attachChild(rctSubMenuBkg2);
		}
		this.revShare=revShare;
		// The sleep panel's watch-ad button stops responding while a video is published.
		if(rctWatchAd != null) {
			unregisterTouchArea(rctWatchAd);
		}
		
		isVideoInProgress=true;
		
		valorateHideArrowsVideos();
		 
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
			// One publication is spent before updateSubsStats, so reaching zero shows the bill
			// panel at once.
			user.decreaseVideoToWork();
			updateSubsStats();
			this.isViral=isViral;
			this.isAlmostViral=almostViral;
			currentPageMyVideos=1;
			isVideoInProgress=true;
			
			// The new video starts with no views, subscribers or money.
			videoInProgress =new videos(10, 0, 0, res.p3Txte, res.vbo, name,0, numberOfViews,type, speedInc, sMarketing,this, estViews,0,0);
			res.videoInProgress=videoInProgress;
			
			attachChild(videoInProgress);
			// Progress bar anchored at the left edge; it grows 0.5 px per tick.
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
			// Every tick adds 0.009 to pGoal1, so passing 15 takes about 1,667 ticks and the bar
			// ends near 843 px wide. The caption shows recording up to 5, editing up to 10 and
			// publishing up to 15.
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
								rctPublishing.setWidth(rctPublishing.getWidth()+0.5f);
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
								
								// Finishing the first video in the tutorial moves to its final
								// step.
								if(res.isIntro) {
									nextStepIntro(5);
								}
								openMyChar();
								isVideoInProgress=false;
								videoInProgress.setInProgress(true);
								// Every finished video is filed under its stored id.
								videosHash.put(insertVideo(videoInProgress.getName(), videoInProgress.getViews(), videoInProgress.getMaxNumberOfViews(),videoInProgress.getEstimatedViews(),videoInProgress.getCurrentSubs(),videoInProgress.getCurrentMoney(),videoInProgress.getType()),  videoInProgress);
								if(gameScene.this.isViral) {
									gameScene.this.isViral=false;
									goViralAnimation();
								}else if(isAlmostViral){
									isAlmostViral=false;
									goAlmostViralAnimation();
								}
								pGoal1=0;
							}
						}
					});
			res.activity.getEngine().registerUpdateHandler(timerA);	
			 
		}
		
	}
	
	/**
	 * Builds a new sleep panel on each call, with the day's totals, a bar that fills over the
	 * wait, and a watch-ad button.
	 */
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
		
		
		if(!sleepingInProgress) {
			sleepingInProgress=true;
			// Ticks once a second; bar width = pGoalSleep × 800 / timeElapsed, so 900 of 1800
			// seconds gives 400 px. When time is up the timer stops, the sidebar opens and the
			// panel closes.
			this.timer = new TimerHandler(1, true, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (pGoalSleep <= timeElapsed ) {
						pGoalSleep += 1;
						rctSleeping.setWidth((float) (pGoalSleep*w/timeElapsed));
						rctSleeping.setX(rctSleeping.getWidth()/2);
					}else{
						res.activity.getEngine().unregisterUpdateHandler(timer);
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
						pGoalSleep=0;
					}
				}
			});
			res.activity.getEngine().registerUpdateHandler(timer);	
		}
		
		
		Text noWait = new Text(w/2-140, 40,res.houseAdsFont, res.activity.getResources().getString(R.string.nowait), res.vbo);
		noWait.setColor(Color.BLACK);
		noWait.setScale(1.2f);
		rctSubMenuBkg3.attachChild(noWait);
		
		
		// A rewarded video here refills the publications; the reward handler also closes this
		// panel.
		rctWatchAd = new Rectangle(w/2+50, 40,120,40,res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pTouchEvent.isActionDown()) {
					setScale(1.4f);
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1.2f);
					mMediationAgent.showRewardedVideo();
				}
				return true;
			}
		};
		rctWatchAd.setColor(0.8f,0.09803922f, 0.12156863f, 1f);
		
		Text watchAd = new Text(rctWatchAd.getWidth()/2, rctWatchAd.getHeight()/2,res.houseAdsFont, res.activity.getResources().getString(R.string.watchAd), res.vbo);
		watchAd.setScale(1.2f);
		rctWatchAd.attachChild(watchAd);
		
		rctSubMenuBkg3.attachChild(rctWatchAd);
		
		registerTouchArea(rctWatchAd);
	}
	
	/**
	 * Unregisters the watch-ad button and removes the panel only if it is attached.
	 */
	public void hideGoSleep() {
		sleepingInFront=false;
		if (rctSubMenuBkg3 != null)
		{
			if (rctSubMenuBkg3.hasParent())
			{
				unregisterTouchArea(rctWatchAd);
				detachChild(rctSubMenuBkg3);
			}
		}
	}
	
	/**
	 * The share button and comments label grow together by 0.01 per tick until share reaches 1.5,
	 * about 150 ticks.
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
		
		// Integer division: 50,000 views give 4 comments, and anything under 10,035 gives none.
		numberOfCommentToShow=videoInProgress.getViews()/10035;
		// The trimmed label with the count, e.g. "COMMENTS (4)", fits in the spaces reserved at
		// creation.
		checkComments.setText(checkComments.getText().toString().trim() +" (" + String.valueOf(numberOfCommentToShow) +")");
		if(commentsEnabled==1) {
			if(numberOfCommentToShow >= 0) {
				attachChild(checkComments);
				registerTouchArea(checkComments);
			}
		}
	}

	/**
	 * Grows the label to 0.7 in 0.01 steps, about 70 ticks; timerC holds whichever label animation
	 * started last.
	 */
	private void goAlmostViralAnimation(){
		goAlmostViralLabel.setScale(0);
		attachChild(goAlmostViralLabel);
		timerC = new TimerHandler(0.018f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if(goAlmostViralLabel.getScaleX() < 0.7f){
					goAlmostViralLabel.setScale(goAlmostViralLabel.getScaleX() + 0.01f, goAlmostViralLabel.getScaleY() + 0.01f);
				}else{
					res.activity.getEngine().unregisterUpdateHandler(timerC);
				}
			}
		});
		
		res.activity.getEngine().registerUpdateHandler(timerC);
	}
	
	/**
	 * Same growth as the almost-viral label, stopping at 0.4.
	 */
	private void goViralAnimation(){
		goViralLabel.setScale(0);
		attachChild(goViralLabel);
		timerC = new TimerHandler(0.021f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if(goViralLabel.getScaleX() < 0.4f){
					goViralLabel.setScale(goViralLabel.getScaleX() + 0.01f, goViralLabel.getScaleY() + 0.01f);
				}else{
					res.activity.getEngine().unregisterUpdateHandler(timerC);
				}
			}
		});
		
		res.activity.getEngine().registerUpdateHandler(timerC);
	}
	
	//animation in progress
	public void setVideoLive() {
		// Integer arithmetic: speed 250 with psubs 1.0 gives 2 subscribers a tick, while speed 50
		// gives 0 and falls back to the counter below. Money is speed divided by pMoney, e.g. 250
		// / 100 = 2.
		final int nSubs = (int) user.getPsubs() * (videoInProgress.getSpeedIncrement() / 100);
		final int nMoney =  videoInProgress.getSpeedIncrement() / (int) user.getPMoney();

		timerB = new TimerHandler(0.03f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				
				if (videoInProgress.getViews() < videoInProgress.getMaxNumberOfViews()) {
						
					// With no per-tick amount, psubs subscribers are added once the counter passes
					// 100: at speed 30 it reads 30, 60, 90, 120, so every fifth tick adds and
					// resets it.
					if(nSubs == 0){
						if(countSubs > 100){
							addNewSubs((int) user.getPsubs());
						}
					}else{
						addNewSubs(nSubs);
					}
					
					if(nMoney == 0){
						if(countMoney > (int) user.getPMoney()){
							addNewMoney(1);
						}
					}else{
						addNewMoney(nMoney);
					}
					countSubs += videoInProgress.getSpeedIncrement();
					countMoney += videoInProgress.getSpeedIncrement();
					
					// Each tick adds the speed increment to the views until the maximum is
					// reached.
					videoInProgress.setViews(videoInProgress.getViews() + videoInProgress.getSpeedIncrement());
						
						
				} else {
					res.activity.getEngine().unregisterUpdateHandler(timerB); 
					
						 // The wrap-up runs only if the publish flag is still set: it levels the
						 // category, adds sales money, shows statistics and opens the sidebar.
						 if(isVideoInProgress){
							
							
						shareAnimation();
						setAdInvisible();
						
						user.incrementLevel(videoInProgress.getType(), newSubs);
						updateCharValues();
						
						addSalesNewMoney();
						
						updateStats();
						updateSubsStats();
						showStatics();
						openMyChar();
						
						checkNewLevel();
						if(res.isIntro){
							nextStepIntro(5);
						}
						
						
						videoInProgress.formatViews();
						
						insertVideo(videoInProgress.getName(), videoInProgress.getViews(), videoInProgress.getMaxNumberOfViews(), videoInProgress.getEstimatedViews(), videoInProgress.getCurrentSubs(), videoInProgress.getCurrentMoney(), videoInProgress.getType());
						// This path files the video under the fixed key 5.
						videosHash.put(5, videoInProgress);
						 }
						
					isVideoInProgress = false;		
				}
				

			}

		});
		res.activity.getEngine().registerUpdateHandler(timerB);
	}
	
	/**
	 * Raises at most one level per call and refreshes the skills panel's level and point texts.
	 */
	public void checkNewLevel(){
		if(user.getNextSubsGoal() - user.getSubs() <= 0){
			user.incrementeLevelChar();
			updateCharValues();
			sLevel.setText("LEVEL: " + user.getLevel() + "   (" + res.activity.getResources().getString(R.string.newSubs) + 
					" " + user.getNextSubsGoal() + ")");
			
			sPoints.setText(res.activity.getResources().getString(R.string.currentPoints) + " " + user.getCurrentPointsToDistribute());
		}
	}
	
	
	/**
	 * Replaces the COMMENTS button with one comment and like and dislike buttons. Takes the first
	 * entry in HashMap order, which is unspecified, and removes it. Texts are placed by their left
	 * edge at x -50 in the panel's coordinates.
	 */
	private void showComments(){
		detachChild(checkComments);
		unregisterTouchArea(checkComments);
		Rectangle rct = new Rectangle(videoInProgress.getWidth() / 2 , videoInProgress.getHeight() - 220, w, 50, res.vbo);
		rct.setColor(0.91764706f,0.91764706f,0.91764706f,1);
		videoInProgress.attachChild(rct);
		Set<Map.Entry<String, String>> s = comments.entrySet();
		Iterator<Map.Entry<String, String>> it = s.iterator();
		
		
		while(it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String comment = entry.getValue();
			
			userComment = new Text(- 50, videoInProgress.getHeight() -210, res.houseAdsFont, "                                                     ", res.vbo);
			userComment.setText(entry.getKey().toString().trim());
			userComment.setX( userComment.getWidth() / 2 + - 50);
			userComment.setColor(0.22745098f, 0.49411765f,0.8235294f);
			if(comment != null){
				commentComment = new Text(- 50, videoInProgress.getHeight() -230, res.houseAdsFont, "                                                     ", res.vbo);
				commentComment.setText(comment);
				commentComment.setX( commentComment.getWidth() / 2 + - 50);
				commentComment.setColor(0f, 0f,0f, 0.80f);
				commentComment.setScale(0.9f);
			}
			
			comments.remove(entry.getKey());
			break;
		}
		if(userComment != null && !userComment.hasParent()){
			videoInProgress.attachChild(userComment);
			videoInProgress.attachChild(commentComment);
		}
		
		// Like and dislike both just show the next comment.
		like = new Sprite(190 + videoInProgress.getWidth() / 2 , videoInProgress.getHeight() - 220, res.p16Txte, res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	 
				if (pTouchEvent.isActionDown()) {
					setScale(1.5f);
	
				}
				if (pTouchEvent.isActionUp()) {
					setScale(1.0f);
					nextComment();
				}
	
				return true;
	
			}
		};
		like.setScale(1);
		dislike = new Sprite(videoInProgress.getWidth() / 2 + 200 + 40, videoInProgress.getHeight() -220, res.p16Txte, res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	 
				if (pTouchEvent.isActionDown()) {
					setScale(1.5f);

				}
				if (pTouchEvent.isActionUp()) {
					setScale(1.0f);
					nextComment();
				}

				return true;

			}
		};
		
		dislike.setScale(1);
		videoInProgress.attachChild(like);
		like.setColor(Color.GREEN);
		videoInProgress.attachChild(dislike);
		dislike.setRotation(180);
		dislike.setColor(1,0.16470589f,0f);
		
		registerTouchArea(like);
		registerTouchArea(dislike);
	}
	
	/**
	 * The count drops before the check, so a count of 3 shows the first comment from showComments,
	 * two more here, then "No more comments".
	 */
	private void nextComment(){
		numberOfCommentToShow--;
		Set<Map.Entry<String, String>> s = comments.entrySet();
		Iterator<Map.Entry<String, String>> it = s.iterator();
		if(it.hasNext() && numberOfCommentToShow > 0){
			Map.Entry<String, String> entry = it.next();
			String comment = entry.getValue();
			userComment.setText(entry.getKey().toString());
			userComment.setX( userComment.getWidth() / 2 + - 50);
			commentComment.setText(comment.trim());
			commentComment.setX( commentComment.getWidth() / 2 + - 50);
			comments.remove(entry.getKey());
		}else{
			if (userComment != null) {
				userComment.setText("");
				userComment.setX(userComment.getWidth() / 2 + -50);
				commentComment.setText("No more comments");
				commentComment.setX(videoInProgress.getWidth() / 2);
				commentComment.setY(videoInProgress.getHeight() - 220);
			}
		}
	}
	
	/**
	 * Copies the video's subscribers and money into newSubs and newMoney for display, then zeroes
	 * them for the next video. The red band shows new subscribers, money and the revenue share;
	 * the side box shows marketing, organic and total views.
	 */
	private void showStatics(){
		videoInProgress.setViews(videoInProgress.getViews());
		
		Rectangle rct = new Rectangle(videoInProgress.getWidth() / 2 , videoInProgress.getHeight() - 220, w, 50, res.vbo);
		rct.setColor(0.80f,0.09803922f,0.12156863f,0.9f);
		newSubs = videoInProgress.getCurrentSubs();
		newMoney = videoInProgress.getCurrentMoney();
		DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0"); 
		
		Text newSubsTxt = new Text(videoInProgress.getWidth() / 2 - 80 , videoInProgress.getHeight() - 210, res.houseAdsFont,
				res.activity.getResources().getString(R.string.newSubscriptors) +
				String.valueOf(df.format(newSubs)), res.vbo);
		newSubsTxt.setScale(0.6f);
		
		Text newMoneyTxt = new Text(videoInProgress.getWidth() / 2 + 50 , videoInProgress.getHeight() - 210, res.houseAdsFont,
				res.activity.getResources().getString(R.string.moneyEarned)
				+ " " 
				+ String.valueOf(df.format(newMoney)) + "$", 
				res.vbo);
		newMoneyTxt.setScale(0.6f);
		
		// Negated and rounded with no decimals, so a share of 12.7 prints as -13.
		Text revShareTxt = new Text(videoInProgress.getWidth() / 2 + 50 , videoInProgress.getHeight() - 230, res.houseAdsFont,
				res.activity.getResources().getString(R.string.revShare)
				+ " " 
				+ String.valueOf(df.format(-revShare)) + "$", 
				res.vbo);
		revShareTxt.setScale(0.6f);
		
		
		Rectangle rctViews = new Rectangle(videoInProgress.getWidth() / 2 + 190 , videoInProgress.getHeight() / 2 - 30, 150, 80, res.vbo);
		rctViews.setColor(0.80f,0.09803922f,0.12156863f,0.9f);
		
		Text marketingTxt = new Text(videoInProgress.getWidth() / 2 + 180, videoInProgress.getHeight() / 2 - 30, res.houseAdsFont,
				res.activity.getResources().getString(R.string.marketing)  + "   " +
				String.valueOf(df.format(videoInProgress.getSMarketingValue())) + " " + res.activity.getResources().getString(R.string.views), res.vbo);
		marketingTxt.setScale(0.5f);
		
		Text organicTxt = new Text(videoInProgress.getWidth() / 2 + 180, videoInProgress.getHeight() / 2 - 10, res.houseAdsFont,
				res.activity.getResources().getString(R.string.organic)  + "   " +
				String.valueOf(df.format(videoInProgress.getViews() - videoInProgress.getSMarketingValue())) + " " + res.activity.getResources().getString(R.string.views), res.vbo);
		organicTxt.setScale(0.5f);
		
		Text totalViewsTxt = new Text(videoInProgress.getWidth() / 2 + 180, videoInProgress.getHeight() / 2 - 50, res.houseAdsFont,
				res.activity.getResources().getString(R.string.total)  + "   " +
				String.valueOf(df.format(videoInProgress.getViews())) + " " + res.activity.getResources().getString(R.string.views), res.vbo);
		totalViewsTxt.setScale(0.5f);
		
		marketingTxt.setX(videoInProgress.getWidth() / 2 + 64 + marketingTxt.getWidth() / 2);
		organicTxt.setX(videoInProgress.getWidth() / 2 + 75 + organicTxt.getWidth() / 2);
		totalViewsTxt.setX(videoInProgress.getWidth() / 2 + 79 + totalViewsTxt.getWidth() / 2);
		
		marketingTxt.setAlpha(0.7f);
		organicTxt.setAlpha(0.7f);
		
		newSubsTxt.setX(videoInProgress.getWidth() / 2 -250  + newSubsTxt.getWidth() / 2);
		
		newMoneyTxt.setX(videoInProgress.getWidth() / 2 - 80  + newMoneyTxt.getWidth() / 2);
		
		revShareTxt.setX(videoInProgress.getWidth() / 2 - 100  + revShareTxt.getWidth() / 2);
		
		videoInProgress.attachChild(rctViews);
		videoInProgress.attachChild(rct);
		videoInProgress.attachChild(newSubsTxt);
		videoInProgress.attachChild(revShareTxt);
		videoInProgress.attachChild(newMoneyTxt);
		videoInProgress.attachChild(marketingTxt);
		videoInProgress.attachChild(organicTxt);
		videoInProgress.attachChild(totalViewsTxt);
		
		newSubs = 0;
		newMoney = 0;
			
	}
	
	/**
	 * Adds to both the per-video tally and the player, and resets the counter that paces
	 * setVideoLive.
	 */
	private void addNewSubs(int nsubs){
		newSubs += nsubs;
		countSubs = 0;
		user.setSubs(user.getSubs() + nsubs);
	}
	
	private void addNewMoney(int nmoney){
		newMoney += nmoney;
		countMoney = 0;
		user.setMoney(user.getMoney() + nmoney);
	}
	
	/**
	 * Sales bonus: (int)(sales points × pSales) percent of this video's money, rounded down. 3
	 * points at 1.0 give 3%, so 500 earned adds 15.
	 */
	public void addSalesNewMoney(){
		int newPercentage = (int) (user.getSSales() * user.getPSales());
		int nMoney = (newMoney * newPercentage) / 100;
		newMoney +=nMoney;
		user.setMoney(user.getMoney() + nMoney);
	}
	
	/**
	 * Returns a fixed 0.001 for any view count.
	 */
	private float getSpeed(int views){
		return 0.001f;
	}
	
	/**
	 * With isAlpha each page video keeps its place and gets setAlpha; without it they are
	 * detached. Either way they stop taking touches.
	 */
	public void hideVideos(boolean isAlpha){
		if(rctSubMenuBkg2!= null){
			if(rctSubMenuBkg2.hasParent())
				detachChild(rctSubMenuBkg2);
		}
		
		// The second loop below reuses s, the videosHash entries: each one's counts go to
		// db.updateVideo, and its key is dropped from videosInProgress.
		Set<Map.Entry<Integer, videos>> s = videosHash.entrySet();
		Iterator<Map.Entry<Integer, videos>> it = s.iterator();
		while(it.hasNext()) {
			Map.Entry<Integer, videos> entry = it.next();
			videos v = entry.getValue();
			unregisterTouchArea(v);
			if(isAlpha)
				v.setAlpha();
			else
				if(v.hasParent())
					v.detachSelf();
		}
		
		videosInProgress.entrySet();
		it = s.iterator();
		while(it.hasNext()) {
			Map.Entry<Integer, videos> entry = it.next();
			videos v = entry.getValue();
			db.updateVideo(v.getMaxNumberOfViews(), v.getViews(), v.getCurrentSubs(), v.getCurrentMoney());
			videosInProgress.remove(entry.getKey());
		}
		
		valorateHideArrowsVideos();
	}

	/**
	 * Detaches and unregisters the attached tiles, then hides the page arrows.
	 */
	public void hideMyVideos(){
		Set<Map.Entry<Integer, myVideo>> s = myVideoHash.entrySet();
		Iterator<Map.Entry<Integer, myVideo>> it = s.iterator();
		while(it.hasNext()) {
			Map.Entry<Integer, myVideo> entry = it.next();
			myVideo v = entry.getValue();
			if(v != null && v.hasParent()){
				v.detachSelf();
				unregisterTouchArea(v);
			}
		}
		
		valorateHideArrowsMyVideos();
	}
	
	/**
	 * Detaches and unregisters the attached shop tiles, then hides the page arrows.
	 */
	public void hideMyPurchase(){
		Set<Map.Entry<Integer, myVideo>> s = myPurchases.entrySet();
		Iterator<Map.Entry<Integer, myVideo>> it = s.iterator();
		while(it.hasNext()) {
			Map.Entry<Integer, myVideo> entry = it.next();
			myVideo v = entry.getValue();
			if(v != null && v.hasParent()){
				v.detachSelf();
				unregisterTouchArea(v);
			}
		}
		
		valorateHideArrowsMyVideos();
	}
	
	
	private void valorateArrowsVideos(){
		if(next != null){
			// Six videos per page: "next" shows while stored videos remain past this page's six.
			if(!next.hasParent() && currentPageVideos * 6 < maxVideos){
				this.attachChild(next);
				registerTouchArea(next);
			}
			// back shows from page 2 on; the handlers do not bound the page themselves.
			if(!back.hasParent() && currentPageVideos > 1){
				this.attachChild(back);
				registerTouchArea(back);
			}
		}
	}
	
	private void valorateHideArrowsVideos(){
		if(next != null && next.hasParent()){
			next.detachSelf();
			unregisterTouchArea(next);
		}
		if(back != null && back.hasParent()){
			back.detachSelf();
			unregisterTouchArea(back);
		}
	}
	
	/**
	 * Four tiles a page: next shows while the page is at most count / 4, so 9 rows show it on
	 * pages 1 and 2, and page 3 holds the ninth.
	 */
	private void valorateArrowsMyVideos(){
		if(nextMyVideos != null){
			if(!nextMyVideos.hasParent() && currentPageMyVideos <= maxMyVideos / 4){
				this.attachChild(nextMyVideos);
				registerTouchArea(nextMyVideos);
			}
			if(!backMyVideos.hasParent() && currentPageMyVideos > 1){
				this.attachChild(backMyVideos);
				registerTouchArea(backMyVideos);
			}
		}
	}
	
	
	private void valorateHideArrowsMyVideos(){
		if(nextMyVideos != null && nextMyVideos.hasParent()){
			nextMyVideos.detachSelf();
			unregisterTouchArea(nextMyVideos);
		}
		if(backMyVideos != null && backMyVideos.hasParent()){
			backMyVideos.detachSelf();
			unregisterTouchArea(backMyVideos);
		}
	}
	
	/**
	 * Exceptions from unregistering a tile are swallowed, so one failure does not stop the loop.
	 */
	public void unregisterMyVideos(){
		valorateHideArrowsMyVideos();
		Set<Map.Entry<Integer, myVideo>> s = myVideoHash.entrySet();
		Iterator<Map.Entry<Integer, myVideo>> it = s.iterator();
		myVideo v;
		while(it.hasNext()) {
			Map.Entry<Integer, myVideo> entry = it.next();
			v = entry.getValue();
			try {
				unregisterTouchArea(v);
			} catch (Exception e) {
			}
			
		}
		
	}
	
	public void unregisterMyPurchase(){
		valorateHideArrowsMyVideos();
		Set<Map.Entry<Integer, myVideo>> s = myPurchases.entrySet();
		Iterator<Map.Entry<Integer, myVideo>> it = s.iterator();
		while(it.hasNext()) {
			Map.Entry<Integer, myVideo> entry = it.next();
			myVideo v = entry.getValue();
			try {
				unregisterTouchArea(v);
			} catch (Exception e) {
			}
			
		}
		
	}
	
	/**
	 * Passes total ahead of current to db.insertVideo; the result, narrowed to int, becomes the
	 * videosHash key.
	 */
	private int insertVideo(String name, int current, int total, int estViews, int currentSubs, int currentMoney, int type){
		return (int) db.insertVideo(name, total, current, estViews, currentSubs, currentMoney, type);
	}

	//DataBase manager

	
	private void getVideos() {
		// The page is rebuilt from scratch; maxVideos is refreshed from the row count for the
		// arrow test.
		videosHash.clear();
		int count = 0;
		int countPosition = 0;
		// Page window over zero-based row indexes, upper end exclusive: page 1 gives 0 to 5 and
		// page 2 gives 6 to 11.
		int oldCount = (currentPageVideos-1)*6;
		int maxNumber = currentPageVideos*6;
		Cursor mCur = db.getVideos();
		maxVideos = mCur.getCount();
		while (mCur.moveToNext()) 
	    {
			if (count<maxNumber && count>=oldCount) {
				countPosition++;

		    	// Slot 1 to 6 on the page, created at (-100, -100); stored videos get speed 1 and
		    	// marketing 1.0.
		    	videos video = new videos(countPosition, -100f, -100f, res.p3Txte, res.vbo, mCur.getString(1), mCur.getInt(2), mCur.getInt(3), mCur.getInt(7), 1, 1.0, this,
		    			mCur.getInt(4), mCur.getInt(5), mCur.getInt(6));
		    	videosHash.put(mCur.getInt(0), video);
		    	if (video.getInProgress()) videosInProgress.put(mCur.getInt(0), video);
			}
	    	count++;
		}
		mCur.close();
		showVideos();
	}

	/**
	 * Rename dialog over a dark backdrop: the proposed name, an optional bonus tile and invisible
	 * RENAME and PUBLISH areas over the dialog picture. Setting isRenameConfirmed here makes the
	 * PUBLISH tap's call to publishingNewVideo do the real publish.
	 */
	private void renameVideo(final String name, final int numberOfViews, final boolean isViral, final int speedInc, final int type, final boolean almostViral, final double sMarketing, final double revShare, final int estViews) {
		bonus = null;
		isRenameConfirmed = true;
		
		rctSubMenuBkg = new Rectangle(w/2f, h/2f, w, h, res.vbo); 
		rctSubMenuBkg.setColor(0, 0, 0, 0.7f);
		attachChild(rctSubMenuBkg);
		
		newVideoName = name;
		nameVid =  new Text(w/2f, h/2f+150f, res.houseAdsFont, "                                                                                                                                                                  ", res.vbo);
		nameVid.setText(name);
		attachChild(nameVid);
		nameVid.setScale(1.8f);
		
		Sprite ui = new Sprite(w/2f, h/2f, res.p27Txte, res.vbo);
		rctSubMenuBkg.attachChild(ui);
		
		// This local Text hides the bonus field, which is why the field is reached through
		// this.bonus and gameScene.this.bonus.
		Text bonus = new Text(w/2f, h/2-25, res.houseAdsFont, "Bonus", res.vbo);
		bonus.setScale(1.4f);
		Rectangle bonusLine = new Rectangle(w/2f, h/2f-45, 350, 4, res.vbo);
		Text nobonus = new Text(w/2f, h/2f-90, res.houseAdsFont, "No bonus available", res.vbo);
		bonus.setScale(1.4f);
		rctSubMenuBkg.attachChild(bonus);
		rctSubMenuBkg.attachChild(bonusLine);
		rctSubMenuBkg.attachChild(nobonus);
		
		final Rectangle rctRename = new Rectangle(w/2f-105, h/2-190, 200, 100, res.vbo) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent,float pX, float pY) {
					if(pTouchEvent.isActionDown()) {
						setScale(1.2f);
					}
					if(pTouchEvent.isActionUp()) {
						setScale(1);
						// Shows the native text field; setNewVideoName applies what is typed. The
						// button removes itself, so renaming is offered once per dialog.
						res.activity.runOnUiThread(new Runnable() {
				    		                	
		    				public void run() {

				               	resourceManager.getInstance().edText3.setVisibility(EditText.VISIBLE);	               	
		    				} 
		    			});
						this.detachSelf();
					}
					return true;
				}};
		Text rename = new Text(rctRename.getWidth()/2, rctRename.getHeight()/2, res.houseAdsFont, "RENAME", res.vbo);
		rctRename.attachChild(rename);
		attachChild(rctRename);
		registerTouchArea(rctRename);
		// Alpha 0 leaves only the dialog picture's own button art visible.
		rctRename.setColor(0.8f, 0.1098039215686275f, 0.1333333333333333f, 0);
		
		rctPublish = new Rectangle(w/2f+105, h/2-190, 200, 100, res.vbo) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent,float pX, float pY) {
					if(pTouchEvent.isActionDown()) {
						setScale(1.2f);
					}
					if(pTouchEvent.isActionUp()) {
						// A bonus adds its estimated visits and is deleted; the dialog is torn
						// down before the call back into publishingNewVideo.
						int newNumberOfViews = numberOfViews;
						if (gameScene.this.bonus != null) {
							gameScene.this.bonus.deleteBonus();
							newNumberOfViews = newNumberOfViews + gameScene.this.bonus.getEstimatedVisits();
						}		
						setScale(1);
				        unregisterRenameVideo(this, rctRename, nameVid);
				        publishingNewVideo(newVideoName, newNumberOfViews, isViral, speedInc, type, almostViral, sMarketing, revShare, estViews);

					}
					return true;
				}};
		Text publish = new Text(rctPublish.getWidth()/2, rctPublish.getHeight()/2, res.houseAdsFont, "PUBLISH", res.vbo);
		rctPublish.attachChild(publish);
		attachChild(rctPublish);
		registerTouchArea(rctPublish);
		rctPublish.setColor(0.8f, 0.1098039215686275f, 0.1333333333333333f, 0);

		// Offers the first promote purchase, or else the first collab purchase, as the bonus tile,
		// at slot 3.
		Cursor mCur = db.getPurchase(7);
		myVideoHash.clear();
		int countPosition = 2;
		if (
		mCur.moveToNext()) 
	    {
            countPosition++;
            
            this.bonus = new myVideo(countPosition, w/2f, 300, 550, 70, mCur.getInt(3), mCur.getString(1),
            		mCur.getInt(2), res.vbo, this, mCur.getInt(0), mCur.getInt(4), 99);
            myVideoHash.put(mCur.getInt(0), this.bonus);
            attach(this.bonus);
            count++;
		}
		mCur.close();
		
		 if (this.bonus == null) {
	    	Cursor mCur2 = db.getPurchase(8);
	    	myVideoHash.clear();
	    	int countPosition2 = 2;
	    	if (
	    	mCur2.moveToNext()) 
	        {
	            countPosition2++;
	            
	            this.bonus = new myVideo(countPosition2, w/2f, 300, 550, 70, mCur2.getInt(3), mCur2.getString(1),
	            		mCur2.getInt(2), res.vbo, this, mCur2.getInt(0), mCur2.getInt(4), 99);
	            myVideoHash.put(mCur2.getInt(0), this.bonus);
	            attach(this.bonus);
	            count++;
			}
			mCur2.close();
		} 
	  
		
  }
  //WANT TO RENAME THE VIDEO?

	public void setNewVideoName(String name) {
		newVideoName = name.trim();
		nameVid.setText(newVideoName);
				
		res.activity.runOnUiThread(new Runnable() {
        	                	
				public void run() {
		   		                
		   			 resourceManager.getInstance().edText3.setVisibility(EditText.INVISIBLE);	               	
				} 
			});
	}
	
	/**
	 * Removes the backdrop and, if the rename area is still attached, both buttons and the name
	 * text.
	 */
	private void unregisterRenameVideo(Rectangle rename, Rectangle publish, Text name) {
		if (rctSubMenuBkg.hasParent()) detachChild(rctSubMenuBkg);
		if (rename.hasParent() && publish != null) { 
	        detachChild(rename);
	        detachChild(publish);
	        unregisterTouchArea(rename);
	        unregisterTouchArea(publish);
	        detachChild(name);
		}
  }
									
  	/**
  	 * hideVideos(false) runs first, which also passes its database write-back over the page just
  	 * loaded. A new light panel then goes behind the videos.
  	 */
  	private void showVideos() {
  		hideVideos(false);
  		rctSubMenuBkg2 = new Rectangle(w/2f, h/2f-35, w, 415, res.vbo);
  		rctSubMenuBkg2.setColor(241/255f, 241/255f, 241/255f, 1);
  		if (!rctSubMenuBkg2.hasParent()) attachChild(rctSubMenuBkg2);
  		
		Set<Map.Entry<Integer, videos>> s = videosHash.entrySet();
		Iterator<Map.Entry<Integer, videos>> it = s.iterator();
		while ( it.hasNext() )
	    {
	       Map.Entry<Integer, videos> entry = it.next();
	       videos video = entry.getValue();
	         try {
	        	 attach(video);
	        } catch (Exception e) {}
	    }
		valorateArrowsVideos();
	}
	
	//INSERT PURCHASES IN DB
	private void insertPurchases() {
		int id = db.getLastId();
		if (id == 0) {
			insertPurchase("STANDARD VIDEO VLOG", 1, 1, goViralStandard);
			insertPurchase("STANDARD VIDEO GAMEPLAY", 1, 2, goViralStandard);
			insertPurchase("STANDARD VIDEO PRANK", 1, 3, goViralStandard);
			insertPurchase("STANDARD VIDEO MAKE UP", 1, 4, goViralStandard);
			insertPurchase("STANDARD VIDEO MUSIC", 1, 5, goViralStandard);
		}
		
	}
	
	public void insertPurchase(String name, int views, int type, int goViral) {
		db.insertPurchase(name, views, type, goViral);
		
	}
	
	
	  /**
	   * The type argument is not used; the window counts rows from 1, so page 1 holds rows 1 to 4
	   * and page 2 rows 5 to 8. Tiles hang on the current backdrop.
	   */
	  private void getMyVideos(int type) {
			int typeSelected = this.typeSelected;
			myVideoHash.clear();
			int count = 1;
			int countPosition = 0;
			int oldCount = (currentPageMyVideos-1)*4;
			int maxNumber = currentPageMyVideos*4;
			Cursor mCur = db.getPurchase(typeSelected);
			maxMyVideos = mCur.getCount();
			while (mCur.moveToNext()) 
		    {
				if (count<=maxNumber && count>oldCount) {
					countPosition++;
					
					   // almostViral + 0d widens the int setting to the double the tile takes.
					   myVideo myVid = new myVideo(countPosition, w/2f, 300, 550, 70, mCur.getInt(3), mCur.getString(1),
							   mCur.getInt(2), res.vbo, this, mCur.getInt(0), mCur.getInt(4), almostViral+0d);
					   myVideoHash.put(mCur.getInt(0), myVid);
					   attach(myVid);
					}
		    	count++;
			}
			mCur.close();
			showMyVideos(typeSelected);
		}
		
		private void showMyVideos(int type) {
			valorateArrowsMyVideos();
		}
		
		public void getMyPurchases() {
			Cursor mCur = db.getAllItems();
			// The five standard videos are not shown as icons. For example, 7 rows give 2 icons at
			// x 598 and 616.
			ownVideos = mCur.getCount()-5;
			mCur.close();
			// Icons sit 18 px apart from x 598; six or fewer rows give no icons.
			for (int count = 1; count <= ownVideos; count++) {
					attachChild(new Sprite(count*18+580, 310, res.p23Txte, res.vbo));
			}
		}
		
		/**
		 * Same paging as getMyVideos over the shop items of typeSelected; the last column read
		 * becomes the tile's final argument.
		 */
		private void getPurchases(int type) {
			int typeSelected = this.typeSelected;
			myPurchases.clear();
			int count = 1;
			int countPosition = 0;
			int oldCount = (currentPageMyVideos-1)*4;
			int maxNumber = currentPageMyVideos*4;
			Cursor mCur = db.getItems(typeSelected);
			maxMyVideos = mCur.getCount();
			while (mCur.moveToNext()) 
		    {
				if (count<=maxNumber && count>oldCount) {
					countPosition++;
					
					   myVideo myVid = new myVideo(countPosition, w/2f, 300, 550, 70, mCur.getInt(3), mCur.getString(1),
							   mCur.getInt(2), res.vbo, this, mCur.getInt(0), mCur.getInt(4), mCur.getInt(5));
					   myPurchases.put(mCur.getInt(0), myVid);
					   attach(myVid);
					}
		    	count++;
			}
			mCur.close();
			showPurchases(typeSelected);
		}
		
		private void showPurchases(int type) {
			valorateArrowsMyVideos();
		}
		
		
		/**
		 * Picks the comment language from the device locale; Czech ("cs") is stored as "cz", and
		 * unlisted languages use "en". Until the answer arrives the comments map is empty.
		 */
		private void getComments() {
			
			ParseQuery<ParseObject> query = ParseQuery.getQuery("videoComments");
				String lang;
				 if (Locale.getDefault().getLanguage().contentEquals("es") ) lang = "es";
				 else if (Locale.getDefault().getLanguage().contentEquals("pt") ) lang = "pt";
				 else if (Locale.getDefault().getLanguage().contentEquals("fr") ) lang = "fr";
				 else if (Locale.getDefault().getLanguage().contentEquals("cs") ) lang = "cz";
				 else if (Locale.getDefault().getLanguage().contentEquals("pl") ) lang = "pl";
				 else if (Locale.getDefault().getLanguage().contentEquals("ru") ) lang = "ru";
				 else lang = "en";
				query.whereEqualTo("lang", lang);
				query.findInBackground(new FindCallback<ParseObject>() {
				  public void done(List<ParseObject> messages, ParseException e) {
				    if (e == null) {
				    	int count = 1;
				    	for (ParseObject msg : messages) {
				    			comments.put(msg.getString("user"), msg.getString("comment"));
				    			count++;
				    	}
				    	
				    } else {
				      Log.d("score", "Error: " + e.getMessage());
				    }
				  }
				});
		}
		
		/**
		 * Replaces the local shop with the rows of the locale's shop class, inserting each row on
		 * its own and ignoring errors on deletion and insertion.
		 */
		private void fillShop() {
			ParseQuery<ParseObject> query;
			 if (Locale.getDefault().getLanguage().contentEquals("es") )query = ParseQuery.getQuery("shopES");
			 else if (Locale.getDefault().getLanguage().contentEquals("pt") ) query = ParseQuery.getQuery("shopPT");
			 else if (Locale.getDefault().getLanguage().contentEquals("fr") ) query = ParseQuery.getQuery("shopFR");
			 else if (Locale.getDefault().getLanguage().contentEquals("cs") ) query = ParseQuery.getQuery("shopCZ");
			 else if (Locale.getDefault().getLanguage().contentEquals("pl") ) query = ParseQuery.getQuery("shopPL");
			 else if (Locale.getDefault().getLanguage().contentEquals("ru") ) query = ParseQuery.getQuery("shopRU");
			 else query = ParseQuery.getQuery("shop");
			query.findInBackground(new FindCallback<ParseObject>() {
			  public void done(List<ParseObject> messages, ParseException e) {
			    if (e == null) {
			    	try {
			    		db.deleteItems();
			    	} catch (Exception e2) {}
			    	for (ParseObject msg : messages) {
		    			try {
		    				db.insertItem(msg.getString("name"), msg.getInt("estViews"), msg.getInt("type"), msg.getInt("goviral"), msg.getInt("cost"));
		    			} catch(Exception e1) {}
		    		}
			    } else {
			      Log.d("score", "Error: " + e.getMessage());
			    }
			  }
			});
	}

	
	/**
	 * Tiles hang on rctSubMenuBkg, so they go away with whichever backdrop is current.
	 */
	private void attach(myVideo myVid) {
		rctSubMenuBkg.attachChild(myVid);
		registerTouchArea(myVid);
	}
	
	/**
	 * Attaches and registers only a video that is not attached yet.
	 */
	private void attach(videos video) {
		if (!video.hasParent()) {
			attachChild(video);
			registerTouchArea(video);
		}
	}
	
	/**
	 * These overloads attach without registering touch.
	 */
	private void attach(videos video1, videos video2) {
		if (!video1.hasParent()) {
			attachChild(video1);
		}
		if (!video2.hasParent()) {
			attachChild(video2);
		}
	}
	
	private void attach(videos video1, videos video2, videos video3) {
		if (!video1.hasParent()) {
			attachChild(video1);
		}
		if (!video2.hasParent()) {
			attachChild(video2);
		}
		if (!video3.hasParent()) {
			attachChild(video3);
		}
	}
	
	private void attach(videos video1, videos video2, videos video3, videos video4) {
		if (!video1.hasParent()) {
			attachChild(video1);
		}
		if (!video2.hasParent()) {
			attachChild(video2);
		}
		if (!video3.hasParent()) {
			attachChild(video3);
		}
		if (!video4.hasParent()) {
			attachChild(video4);
		}
	}

	  
	/**
	 * View visibility has to change on the UI thread.
	 */
	public void setAdVisible() {	 

        res.activity.runOnUiThread(new Runnable() {
        	                	
        		public void run() {
        			

                        resourceManager.getInstance().moPubView.setVisibility(FrameLayout.VISIBLE);
        			
             
				} 
			});
        
	}
	 
	 public void setAdInvisible() {	
	        
	        res.activity.runOnUiThread(new Runnable() {
	        	                	
	        		public void run() {		                
	                       resourceManager.getInstance().moPubView.setVisibility(FrameLayout.INVISIBLE);	               	
					} 
				});
	}
	 
	 public void setNativeVisible() {

	        res.activity.runOnUiThread(new Runnable() {

	                        public void run() {
	                        	if (resourceManager.getInstance().nativeAdContainer != null) {
	                        		resourceManager.getInstance().nativeAdContainer.setVisibility(FrameLayout.VISIBLE);
	                        	}

	                        }
	               });


	    }


	 /**
	  * Removes the native container from the frame layout before hiding it.
	  */
	 public void setNativeInvisible() {

	        res.activity.runOnUiThread(new Runnable() {

	                        public void run() {
	                        	if (resourceManager.getInstance().nativeAdContainer != null) {
	                        		res.activity.currentFrameLayout.removeView(resourceManager.getInstance().nativeAdContainer);
	                        		resourceManager.getInstance().nativeAdContainer.setVisibility(FrameLayout.INVISIBLE);
	                        	}

	                        }
	               });


	    }
	
	//EXIT GAME
		@Override
		public void onBackKeyPressed() {	
			// The first back press outside the menu shows the rating dialog. After its X sets
			// onExit, the next press writes the video page back, shows the saving text, uploads
			// the ranking, closes the database and names the scene "Menu". When the name already
			// contains "Menu" and onExit is false, only these first three lines run.
			setAdInvisible();
			mMediationAgent.onPause(res.activity);
			unregisterTouchArea(stopAds);
			if (onExit) {
				hideVideos(false);
				
	    		Text exit = new Text(w/2f, h/2f, res.houseAdsFont2, res.activity.getResources().getString(R.string.savingProgress), res.vbo);
	    		exit.setColor(Color.RED);
	    		exit.setScale(1.5f);
	    		rctSubMenuBkg = new Rectangle(w/2f, h/2f, w, h, res.vbo);
	    		rctSubMenuBkg.setColor(0, 0, 0, 0.7f);
	        	attachChild(rctSubMenuBkg);
				attachChild(exit);		
				
				saveRanking();
				    		
					db.close();
					
					sce.setNameScene("Menu");
			} else if (!sceneManager.getSceneInstance().getNameScene().contains("Menu")){
				setNativeInvisible();
				showRate();

			}
		}

		@Override
		public sceneManager.sceneType getSceneType() {
			// Returns null.
			return null;
		}

		@Override
		public void disposeScene() {
					
		}
		
		
		@Override
		public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {		
		    if(pSceneTouchEvent.isActionDown()) {		    	
		    	// Tutorial handling: close the skills panel outside a step, hide the banner in
		    	// step 3, advance from step 2, and end the tutorial at step 5.
		    	if (mySkills != null && stepIntro == 0 && mySkills.hasParent()) hideSkills();
		    	else if (stepIntro == 3 && introExplanation.hasParent()) introExplanation.detachSelf();
		    	else if (stepIntro == 2) nextStepIntro(3);
		    	
		    	if (!res.isIntro && introExplanation != null && introExplanation.hasParent()) detachChild(introExplanation);
		    	if (res.isIntro && stepIntro == 5) res.isIntro = false;
		    	
		    	// Home hotspots come back only with no list panel, no backdrop, no publish and no
		    	// tutorial.
		    	if (rctSubMenuBkg2 != null && rctSubMenuBkg != null)
		    		if (!rctSubMenuBkg2.hasParent() && !rctSubMenuBkg.hasParent() && !isVideoInProgress && !res.isIntro) registerHomeScreenButtons();
		    	// A tap outside removes the sleep panel without stopping its timer.
		    	if (rctSubMenuBkg3 != null) { 
		    		if (rctSubMenuBkg3.hasParent()) detachChild(rctSubMenuBkg3);
		    		else sleepingInFront = false;
		    	}
		    	// Reloads the video page and dims it unless a publish runs or the sidebar is open.
		    	if (!isVideoInProgress && !myCharIsOpen) {
		    		hideVideoInProgress();
		    		hideVideos(false);
		    		getVideos();
		    		hideVideos(true);
		    	}
		    	if (subMenuIsOpen) {
		    		currentPageMyVideos = 1;
		    		hideMyChar();
		    		valorateHideArrowsMyVideos();
		    		unregisterMyVideos();
		    		unregisterMyPurchase();
		    		hideSubMenu();
		    	}
		    }
			return false;
		}

	/**
	 * PollFishShown keeps a second dialog from being built while one is open. RATE opens this
	 * app's store page, the hate button shows a feedback text field, and X sets onExit.
	 */
	public void showRate(){
		
		if(PollFishShown == false){


			unregisterTouchArea(rctNew);
			unregisterTouchArea(lines);

			PollFishShown = true;

			rct = new Rectangle(400, 240, w,h,res.vbo);
			
			rct.setColor(0f,0f,0f,0.8f);
			
			Text info = new Text(w/2,h/2,res.menuFont,res.activity.getResources().getString(R.string.rating),res.vbo);
			info.setScale(1.2f);
			rct.attachChild(info);
			
			yes = new Rectangle(w/2-150,45,250,90,res.vbo) {
				public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,
		                 final float pTouchAreaLocalX,
		                 final float pTouchAreaLocalY) {
		        if(pSceneTouchEvent.isActionUp()) {

		       
		        	removeSurveyAdvice();

		        	
		        	res.activity.runOnUiThread(new Runnable() {
	                    public void run() {   
	                    	
	                    	sce.setNameScene("Menu");
	                    	PollFishShown = false;
	                    	
	            		    Intent i = new Intent(Intent.ACTION_VIEW);
	            		    i.setData(Uri.parse("market://details?id=com.us.tube.tycoon"));
	            		    res.activity.startActivity(i);
	                    }
	            
	                });
		        	
		        }
		        
		        return true;
		    }
			};
			
			Text yesTxt = new Text(yes.getWidth()/2,yes.getHeight()/2,res.menuFont,res.activity.getResources().getString(R.string.doRate),res.vbo);
			yes.attachChild(yesTxt);
			
			yes.setColor(0.8f, 0.10980392f, 0.13333334f);
			
			hate = new Rectangle(w/2+150,30,250,60,res.vbo) {
				public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,
		                 final float pTouchAreaLocalX,
		                 final float pTouchAreaLocalY) {
					
					if(pSceneTouchEvent.isActionDown()){ 
						setScale(1.2f);
					}
					
		        if(pSceneTouchEvent.isActionUp()) {

		        	removeSurveyAdvice();
		        	
		        	setScale(1f);
		        	
		        	res.activity.runOnUiThread(new Runnable() {
	                    public void run() {   
	                    	
	                    	sce.setNameScene("Menu");	
	                    	PollFishShown = false;
	                    	resourceManager.getInstance().edText2.setVisibility(View.VISIBLE);
	                    }
	            
	                });									
		        	
		        }
		    
		        return true;
		    }
			};
			
			Text hateTxt = new Text(yes.getWidth()/2,yes.getHeight()/2-15,res.menuFont,res.activity.getResources().getString(R.string.hate),res.vbo);
			hateTxt.setScale(0.8f);
			hate.attachChild(hateTxt);	
			
			hate.setColor(0.8f, 0.10980392f, 0.13333334f);
			
			no = new Rectangle(50,rct.getHeight()-50,30,30,res.vbo) {
				public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,
		                 final float pTouchAreaLocalX,
		                 final float pTouchAreaLocalY) {
		        if(pSceneTouchEvent.isActionUp()) {

		        	PollFishShown = false;
		        	
		        	sce.setNameScene("Menu");
		        	onExit = true;
		        	removeSurveyAdvice();
	                resourceManager.getInstance().activity.runOnUiThread(new Runnable() {

	                	@Override
	                    public void run() {   
	                    	
	                		resourceManager.getInstance().edText.setVisibility(View.INVISIBLE);
	                    }
	            
	                });
	             
		        }
		        return true;
		    }
			};
			
			Text noTxt = new Text(no.getWidth()/2,no.getHeight()/2,res.menuFont,"X",res.vbo);
			no.attachChild(noTxt);
			
			no.setColor(0.8f, 0.10980392f, 0.13333334f);
			
			
			attachChild(rct);
			
			attachChild(yes);		
			attachChild(hate);
			
			attachChild(no);
			
			registerTouchArea(yes);
			registerTouchArea(hate);
			registerTouchArea(no);
						
		}

	}

	/**
	 * Yes and hate are parked at y 636, above the 480-high scene, at 60% alpha instead of being
	 * detached.
	 */
	private void removeSurveyAdvice(){

		registerTouchArea(rctNew);
		registerTouchArea(lines);
		
		detachChild(rct);
		
		yes.setPosition(10, 636);
		yes.setAlpha(0.6f);
		
		hate.setPosition(10, 636);
		hate.setAlpha(0.6f);
		
		detachChild(no);
		unregisterTouchArea(no);
		
		registerTouchArea(stopAds);
		
	}
	
	
	/**
	 * Adds the promotion text and logo, removes the share button, then grabs the screen.
	 */
	private void share() {
		
		hideButtons();
		
		doEntitiesForPhoto();
		generateBitmap();
	}

	private void hideButtons() {
	}

	/**
	 * currentPicture is drawn but never touch-registered.
	 */
	private void hideEntities() {
		
		for(int i=0 ; i < indexEntities ; i++){
			detachChild(entities[i]);
			if(entities[i]!=currentPicture){
			unregisterTouchArea(entities[i]);}
		}

	}

	private void showEntities() {
		
		for(int i=0 ; i < indexEntities ; i++){
			attachChild(entities[i]);
			if(entities[i]!=currentPicture){
			registerTouchArea(entities[i]);}
		}
	}
	
	/**
	 * Promotion text and logo are attached for the photo; the share button is taken out of the
	 * picture.
	 */
	private void doEntitiesForPhoto() {

		rctPhoto = new Rectangle(400, 240, w,h,res.vbo);
		rctPhoto.setColor(0f,0f,0f);	
		
		promote = new Text(w/2 + 80,390,res.houseAdsFont,res.activity.getResources().getString(R.string.latestVideo),res.vbo);
		promote.setScale(1.4f);
		promote.setColor(Color.RED);
		
		logo = new Sprite(w/2 + 255,h/2 - 75,res.p14Txte,res.vbo);
		logo.setScale(1.4f);
		
		attachChild(promote);
		attachChild(logo);
		detachChild(share);
		
		
	}

	private void undoEntitiesForPhoto() {

		attachChild(share);
		detachChild(logo);
		detachChild(promote);
	}	
	
	
 /**
  * Grabs a 1050-pixel-wide strip centred on the surface view, full height; both branches use the
  * same numbers. The grabber is attached as a child so it can read the frame as it draws.
  */
 private void generateBitmap(){
		
		screenCapture = new ScreenGrabber();
		
		attachChild(screenCapture);
		
		int wS = 0;
		int wD = 0;
		int hS = 0;
		int hD = 0;
		
		
		if(landscape){
			wS = res.activity.surfaceView.getWidth()/2 - 526;
			wD = 1050;
			hS = 0;
			hD = res.activity.surfaceView.getHeight();
		}else{
			wS = res.activity.surfaceView.getWidth()/2 - 526;
			wD = 1050;
			hS = 0;
			hD = res.activity.surfaceView.getHeight();
		}
		
		screenCapture.grab(wS,hS, wD, hD, new ScreenGrabber.IScreenGrabberCallback() {

			@Override
			public void onScreenGrabFailed(final Exception pException) {
				undoEntitiesForPhoto();
			}

			@Override
			public void onScreenGrabbed(final Bitmap pBitmap) {

				final Bitmap image = pBitmap;
				
				  //put the screengrab in the galery and share
				String realPath = Environment.getExternalStorageDirectory().toString()  
					    + File.separator + "imagesToShare"; 
				
				gameScene.this.realPath = realPath;

		    	res.activity.runOnUiThread(new Runnable() {
                    public void run() {   
                        
                    	Toast toast = Toast.makeText(res.activity.getApplicationContext(), "Photo saved in: " + gameScene.this.realPath, Toast.LENGTH_LONG);
                    	toast.show();
                    	
                    }
            
                });
				
				OutputStream out = null;
				File file = null;
				// The file goes to imagesToShare on external storage as test1.png to
				// test999999.png.
				File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "imagesToShare");
				dir.mkdirs();
				final Random generator = new Random();
				int n = 999999;
				n = generator.nextInt(n);
				n = n + 1;
				
				String fileName = "test" + String.valueOf(n) + ".png";
				file = new File(realPath, fileName);
				
				String rootPath = realPath+"/"+fileName ;
		

				// The grabbed GL frame is upside down, so flip it vertically
				Matrix matrix = new Matrix();

				// A mirror in x followed by a half turn is the vertical flip.
				matrix.preScale(-1.0f, 1.0f);
				matrix.preRotate(-180);

				Bitmap bMapRotate = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(),
				matrix, true);
				
				
		         try {

		        	 out = new FileOutputStream(file);
		        	 // PNG is lossless, so the quality value 90 has no effect.
		        	 bMapRotate.compress(Bitmap.CompressFormat.PNG, 90, out);
		        	 

		        } catch (Exception e) {
		              e.printStackTrace();
		        } finally {

		             try {
		                  if (out != null) {
		                      out.flush();
		                      out.close();
		                 }
		            } catch (IOException e) {
		                        e.printStackTrace();
		            }
		        }

		         // The extras come off before the share chooser opens with the saved file's path.
		         undoEntitiesForPhoto();
		         
			  	 Intent emailIntent = new Intent(Intent.ACTION_SEND);
			  	 emailIntent.setType("image/*");
			  	emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(rootPath));

			  	res.activity.startActivity(Intent.createChooser(emailIntent, "Share image using"));
			}
		});
	
		
}
 
 /**
  * Copies gfx/game/<currentImage + 1>.png from the assets into imagesToShare and shares it; the
  * share uses the last name checked in the loop.
  */
 private void copyAssets() {
	    AssetManager assetManager = res.activity.getAssets();
	    String[] files = null;
	    String realPath = "";

			try {
			files = assetManager.list("gfx/game");
			} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
			}
			String tmpFileName = "";

			for (String filename : files) {
				InputStream in = null;
				OutputStream out = null;

				tmpFileName = String.valueOf(currentImage + 1) + ".png";

				if(filename.contentEquals(tmpFileName)){

					try {
						in = assetManager.open("gfx/game/"+filename);

						realPath = Environment.getExternalStorageDirectory().toString()
			                    + File.separator + "imagesToShare"; 

						File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "imagesToShare");
						dir.mkdirs();
						
						File  file = new File(realPath, filename);
			  	      	out = new FileOutputStream(file);
						copyFile(in, out);
						} catch(IOException e) {
							  Log.e("tag", "Failed to copy asset file: " + filename, e);
						} finally { 

					  try                    {
					    if ( in != null ){ 
					        in.close();
					      }
					    } 
					  catch ( IOException e ){}

					  try{
					    if ( out != null ){  
					          out.close();
					      }
					  }  
					  catch ( IOException e ) {}  

					}

					
				}
			}
			
		  	 Intent emailIntent = new Intent(Intent.ACTION_SEND);
		  	 emailIntent.setType("image/*");
		  	emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(realPath+"/"+tmpFileName));

		  	res.activity.startActivity(Intent.createChooser(emailIntent, "Share image using"));

	  
			}


	    /**
	     * Copies in 1 KB chunks until read returns -1; the streams are left open for the caller.
	     */
	    private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	      while((read = in.read(buffer)) != -1){
		      out.write(buffer, 0, read);
	      }
	    }
	    
	    /**
	     * Positive credits become money, are saved, and mark ads as removed with the current time
	     * in SharedPreferences.
	     */
	    @Override  
	    public boolean onOfferwallAdCredited(int i_credits, int i_TotalCredits, boolean b_totalCreditsFlag){
	    	
	        if(i_credits>0){
				
	        	user.setMoney(user.getMoney() + i_credits);
				
	        	updateCharValues();
	        	updateStats();   
	        	
	        	Date d = new Date();
	        	
	        	SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(resourceManager.getInstance().activity);
	        	SharedPreferences.Editor editor2 = sharedPref2.edit();
	        	editor2.putBoolean("noAds", true);
	        	editor2.putLong("adsRemovalTimeElapsed", d.getTime());
				editor2.commit();
	        	

			}
	        
	          return false;
	    }; 

	    //This methode will be called when the offerwall is closed
	    @Override
	    public void onOfferwallClosed(){

	    	// Asks for credits again, then shows a warning toast re-shown every second for 10 s so
	    	// it stays up, and cancels it at the end.
	    	mMediationAgent.getOfferwallCredits();

	    	res.activity.runOnUiThread(new Runnable() {
                public void run() {   

                	final Toast toast = Toast.makeText(res.activity.getApplicationContext(), res.activity.getResources().getString(R.string.offerWarning), Toast.LENGTH_SHORT);
                    toast.show();
                    new CountDownTimer(10000, 1000)
                    {

                        public void onTick(long millisUntilFinished) {
                            
                        	toast.show();
                        
                        }

                        public void onFinish() {
                        	
                        	toast.cancel();
                    
                        }

                    }.start(); 
                	
                }
        
            });
	    }; 

	    //This methode will be called whenever an offerwall ad credits failed
	    @Override
	    public void onGetOfferwallCreditsFail(SupersonicError e){};

	    @Override
	    public void onOfferwallOpened(){
	    };

	    //This methode will be called whenever offerwall failed to show
	    @Override
	    public void onOfferwallShowFail(SupersonicError e){
	    	
	    };

	    //This methode will be called whenever offerwall initiation failed
	    @Override
	    public void onOfferwallInitFail(SupersonicError e){
	    
	    };

	    /**
	     * This methode will be called whenever offerwall initiation ended successfully
	     */
	    @Override
	    public void onOfferwallInitSuccess(){
	    
	    };
	
	    
		/**
		 * Greedy wrap: each word gets a trailing space, and a newline starts when the next word
		 * would pass the limit. With limit 10, "aaaa bbbb cccc" gives "aaaa bbbb \ncccc ". A word
		 * longer than the limit stays whole on its own line.
		 */
		private String addLinebreaks(String input, int maxLineLength) {
			StringTokenizer tok = new StringTokenizer(input, " ");
			StringBuilder output = new StringBuilder(input.length());
			int lineLen = 0;
			while (tok.hasMoreTokens()) {
				String word = tok.nextToken() + " ";

				if (lineLen + word.length() > maxLineLength) {
					output.append("\n");
					lineLen = 0;
				}
				output.append(word);
				lineLen += word.length();
			}
			return output.toString();
		}
		
		private void unRegisterTouchAreas(){
			unregisterTouchArea(stopAds);
		}
		
		/**
		 * Survey prompt reusing the rct, yes and no fields of showRate. OK opens the PollFish
		 * survey on the UI thread, and both buttons restore the home hotspots.
		 */
		private void PollFish(){
			
			unregisterHomeScreenButtons();
			unRegisterTouchAreas();
			
			rct = new Rectangle(400, 240, w,h,res.vbo);
			
			rct.setColor(0f,0f,0f,0.8f);
					
			Text info = new Text(w/2,h/2,res.menuFont,res.activity.getResources().getString(R.string.survey),res.vbo);
			info.setScale(1.2f);
			rct.attachChild(info);
			
			yes = new Rectangle(w/2,50,250,100,res.vbo) {
				public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,
		                 final float pTouchAreaLocalX,
		                 final float pTouchAreaLocalY) {
		        if(pSceneTouchEvent.isActionUp()) {

		        	removeSurveyAdvice2();
		        	
	                res.activity.runOnUiThread(new Runnable() {
	                    public void run() {                                                                     
	                		PollFish.show();
	                    }
	                    
	                    
	                });   
	                
		        }
		        return true;
		    }
			};
			
			Text yesTxt = new Text(yes.getWidth()/2,yes.getHeight()/2,res.menuFont,"OK",res.vbo);
			yes.attachChild(yesTxt);

			yes.setColor(0.8f, 0.09803922f, 0.12156863f, 1f);
			
			no = new Rectangle(w-50,rct.getHeight()-50,30,30,res.vbo) {
				public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,
		                 final float pTouchAreaLocalX,
		                 final float pTouchAreaLocalY) {
		        if(pSceneTouchEvent.isActionUp()) {
		        	
		        	removeSurveyAdvice2();
		             
		        }
		        return true;
		    }
			};
			
			Text noTxt = new Text(no.getWidth()/2,no.getHeight()/2,res.menuFont,"X",res.vbo);
			no.attachChild(noTxt);
			
			no.setColor(0.8f, 0.09803922f, 0.12156863f, 1f);
			
			
			attachChild(rct);
			
			attachChild(yes);		
			
			
			attachChild(no);
			
			registerTouchArea(yes);
						
			registerTouchArea(no);
						
		}		
		
		/**
		 * Parks the OK button at y 636, above the scene, removes the X, and registers the ads
		 * button and the home hotspots again.
		 */
		private void removeSurveyAdvice2(){
			
			detachChild(rct);
			
			yes.setPosition(10, 636);
			yes.setAlpha(0.6f);
			
			detachChild(no);
			unregisterTouchArea(no);
			
			registerTouchArea(stopAds);
			
			registerHomeScreenButtons();
			
		}
}
