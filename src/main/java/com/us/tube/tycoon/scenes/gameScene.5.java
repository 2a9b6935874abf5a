package com.us.tube.tycoon.scenes;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.Toast;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.DataBase;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.sprites.videos;
import com.us.tube.tycoon.sprites.youtuber;
import java.text.DecimalFormat;
import java.util.Date;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class gameScene extends BaseScene implements IOnSceneTouchListener, OfferwallListener{

	resourceManager res = resourceManager.getInstance();
	private float w = 800;
	private float h = 480;
	private float pGoalSleep;
	private boolean isVideoInProgress = false;
	private boolean myCharIsOpen = false;
	private youtuber user;
	private double timeElapsed = 1800; // = 30 Minutos

	private Rectangle myChar;

	private Text subscriptors;
	private Text money;
	private Text textTimeLeft;
	private Text payYourBill;
	private Text promote;
	private Text videosToWork;
	private Text videosToWorkCaption;


	private Text vlogLvl;
	private Text gameplayLvl;
	private Text prankLvl;
	private Text makeupLvl;
	private Text musicLvl;

	//OtherScene
	private Sprite goSleep;
	private Rectangle rctTotal;
	private Rectangle rctLevel;
	private Rectangle rctVlog;
	private Rectangle rctGameplay;
	private Rectangle rctPrank;
	private Rectangle rctMakeup;
	private Rectangle rctMusic;
	private Rectangle rctSpecial;
	private Sprite lines;

	//SubMenuShop
	private Rectangle rctSubMenuBkg;
	private Rectangle rctSubMenuShop;
	private Rectangle shopVideos;
	private Rectangle shopEquipement;
	private Rectangle shopPromote;
	private Rectangle shopCollab;
	private Rectangle shopSpecial;
	private Rectangle shopAchivements;
	private boolean subMenuIsOpen;
	private boolean shopSubMenuIsOpen;
	
	private int timeLeft = 30;
	private int payYourBillNumber = 1;
	private int typeSelected = 1;

	private boolean interstitialShown = false;
	
	private DataBase db = new DataBase(res.activity);


	/**
	 * Pushes the local stats to the remote "user" row whose id is stored in the local database.
	 * With no local row, the literal "toUpdate" is used as the id. On any fetch error nothing is
	 * saved and nothing is reported.
	 */
	private void saveRanking() {
		String objectId = "toUpdate";
		Cursor cur = db.getParseId();
		if(cur.moveToFirst()){
			objectId= cur.getString(0);
		}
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
	 * Alternates payYourBillNumber between 1 and 2, so the interstitial branch runs on every
	 * second call. interstitialShown is never cleared here, so the ad loads at most once per scene
	 * instance.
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
		// The hasParent guard keeps repeated calls from attaching the same entities twice or
		// registering the touch area again.
		if(!payYourBill.hasParent()){
			attachChild(goSleep);
			myChar.attachChild(payYourBill);
			registerTouchArea(payYourBill);
			myChar.attachChild(textTimeLeft);
		}
		if(videosToWork.hasParent()){
			videosToWork.detachSelf();
			videosToWorkCaption.detachSelf();
		}
		// Starts the wait timer only when no videos are left. setTimeLeft keeps an existing start
		// time, so repeated calls do not restart the countdown.
		if(user.getVideosToWork() == 0){
			setTimeLeft();
		}
		checkTimeElapsed();
		// A spent countdown is restored to timeElapsed/60 minutes, which is 1800/60 = 30.
		if(timeLeft <= 0){
			timeLeft = (int) (timeElapsed/60);
		}
	}

	/**
	 * Records the wait start in epoch milliseconds under "adsTimeElapsed", only while "timeLeftOn"
	 * is false. checkTimeElapsed clears the flag when the wait ends.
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

	public void updateStats(){
		// DecimalFormat uses only the last grouping interval (3 here), so 1234567 prints as
		// "1,234,567" with the locale's separator.
		DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");
		money.setText(String.valueOf(df.format(user.getMoney())+"$"));
		// Text is placed by its centre, so adding half the width pins the left edge at x = 640
		// whatever the text length.
		money.setX(640f + money.getWidth()/2);
		subscriptors.setText(String.valueOf(df.format(user.getSubs())));
		subscriptors.setX(520f + subscriptors.getWidth()/2);
	}

	public void updateSubsStats(){
		if(user.getVideosToWork() == 0){
			// On expiry, checkTimeElapsed calls resetVideosToWork before calling back here. This
			// path stops re-entering showPayYourBill only if that reset leaves the count non-zero.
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
	
	public void updateCharValues(){
		db.updateUser(user.getName(), user.getSubs(), user.getMoney(),
				user.getVideosToWork(), user.getLevel(1), user.getLevel(2), user.getLevel(3), user.getLevel(4),
				user.getLevel(5), user.getSViral(), user.getSMarketing(), user.getSSales(), user.getSPublisher(), 
				user.getNextSubsGoal(), user.getCurrentPointsToDistribute(), user.getLevel());
	}
	
	public void updateVideosLeft(){
		// Negative counts are never shown; the label keeps its previous value.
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
	 * Returns false only when all three hold: the wait has passed, no video is in progress, and no
	 * videos are left. A missing "adsTimeElapsed" reads as 0, so the wait counts as long over.
	 */
	public boolean checkTimeElapsed(){
		boolean stillRunning = true;
		Date d = new Date();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(res.activity);
		long oldDate = sharedPref.getLong("adsTimeElapsed", 0);
		// Long division drops the fraction before the float store, so pGoalSleep holds whole
		// seconds.
		pGoalSleep = (d.getTime() - oldDate)/1000;
		// Converts the seconds limit to milliseconds to compare with Date values: 1800 becomes
		// 1,800,000.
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
			// Remaining minutes are shown rounded half-even: with timeLeft 30 and 12.5 minutes
			// elapsed, 17.5 shows as "18".
			double time = timeLeft - ((d.getTime() - oldDate)/1000.0/60.0);
			DecimalFormat df = new DecimalFormat("##");
			textTimeLeft.setText("               OR \nWAIT " + df.format(time) + " MINUTES");
		}
		return stillRunning;
	}

	
	public youtuber getUser() {
		return user;
	}

	private void openMyChar(){
		if(user.getVideosToWork() == 0){
			// Refreshes the countdown text, or ends the wait, before the panel becomes visible.
			checkTimeElapsed();
		}
		lines.setX(40);
		lines.setRotation(90);
		// While the shop is open the panel does not slide in, but the lines indicator still
		// rotates.
		if(!subMenuIsOpen){
			myCharIsOpen = true;
			MoveXModifier xMov= new MoveXModifier(0.2f, -50, 70);
			myChar.registerEntityModifier(xMov);
			if(myChar.hasParent()){
				// Detaching and reattaching moves myChar to the end of the child list so it draws
				// above the other entities.
				detachChild(myChar);
				attachChild(myChar);
			}
		}
	}

	private void hideMyChar(){
		lines.setX(50);
		lines.setRotation(0);
		if(myCharIsOpen){
			myCharIsOpen = false;
			// Slides out to -100, past the -50 start used when opening, so the panel ends fully
			// off screen.
			MoveXModifier xMov= new MoveXModifier(0.2f, 70, -100);
			myChar.registerEntityModifier(xMov);
		}
	}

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

	private void moveSubMenuItemsBack(){
		// rctLevel and rctTotal are assumed to be attached together; only rctTotal is checked.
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
	 * Every call builds new background, bar and tab entities and registers new touch areas.
	 * subMenuIsOpen set here blocks openMyChar from sliding the panel.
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
		// The bar enters from the top edge (y 480) and settles at y 380.
		MoveYModifier ymov = new MoveYModifier(0.2f, 480, 380);
		rctSubMenuShop.registerEntityModifier(ymov);

		//Videos
		shopVideos = new Rectangle(100, rctSubMenuShop.getHeight()/2, 100, 50, res.vbo){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pX, final float pY) {
				if(pTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				if(pTouchEvent.isActionUp()){
					setScale(1f);
					// Starts from the bar's current Y so a tap during the entry slide does not
					// make it jump.
					MoveYModifier ymov = new MoveYModifier(0.2f, rctSubMenuShop.getY(), 440);
					rctSubMenuShop.registerEntityModifier(ymov);
					// The videos submenu opens only once until shopSubMenuIsOpen is cleared
					// elsewhere.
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
					// Tabs 6 to 10 set typeSelected to the purchase type they load, so later
					// actions act on the visible list.
					typeSelected = 6;
					getPurchases(6);
					hideVideoInProgress();
				}
				return true;
			}
		};
		Text gameplay = new Text(shopEquipement.getWidth()/2, shopEquipement.getHeight()/2, res.houseAdsFont, res.activity.getResources().getString(R.string.equipment), res.vbo);
		shopEquipement.attachChild(gameplay);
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
		Text food = new Text(shopCollab.getWidth()/2, shopCollab.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.collab), res.vbo);
		shopCollab.attachChild(food);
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
		Text social = new Text(shopSpecial.getWidth()/2, shopSpecial.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.special), res.vbo);
		shopSpecial.attachChild(social);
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
	
	
	public void updateFrame(String name, int estimatedVisits, int type){
		Cursor cur = db.getPurchase(10);
		// Each row of type-10 purchases adds a new frame at the same spot, so several rows stack
		// on top of each other. Column 1 of the row is shown as the label.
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
	}
	
	

}
