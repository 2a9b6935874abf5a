package com.us.tube.tycoon.scenes;

import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.DataBase;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.sprites.myVideo;
import com.us.tube.tycoon.sprites.videos;
import com.us.tube.tycoon.sprites.youtuber;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

/**
 * Main game scene. It handles scene touches and receives offerwall callbacks.
 */
public class gameScene extends BaseScene implements IOnSceneTouchListener, OfferwallListener{

	private videos videoInProgress;
	private Sprite goViralLabel;
	private Sprite goAlmostViralLabel;
	resourceManager res = resourceManager.getInstance();
	private youtuber user;
	private float w = 800;
	private HashMap<Integer, videos> videosHash = new HashMap<Integer, videos>();
	private HashMap<Integer, videos> videosInProgress = new HashMap<Integer, videos>();
	private HashMap<Integer, myVideo> myVideoHash = new HashMap<Integer, myVideo>();
	private HashMap<Integer, myVideo> myPurchases = new HashMap<Integer, myVideo>();
	private HashMap<String, String> comments = new HashMap<String, String>();
	
	private Rectangle rctSubMenuBkg2;
	private Text commentComment;
	private Text sLevel;
	private Text sPoints;
	private boolean isVideoInProgress = false;
	private int maxMyVideos;
	private int currentPageMyVideos = 1;
	private Sprite nextMyVideos = null;
	private Sprite backMyVideos = null;
	private Text checkComments;
	private Sprite like;
	private Sprite dislike;
	private int newSubs;
	private int newMoney;
	
	private int countSubs= 0;
	private int countMoney= 0;
	
	private int numberOfCommentToShow = 0;
	
	private double revShare = 0;
	
	private DataBase db = new DataBase(res.activity);
	
	
	private TimerHandler timerC;
	
	
	private void goAlmostViralAnimation(){
		goAlmostViralLabel.setScale(0);
		attachChild(goAlmostViralLabel);
		// Scale goes from 0 up by 0.01 every 0.018 s until it reaches 0.7: about 70 ticks, roughly
		// 1.3 s.
		timerC = new TimerHandler(0.018f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if(goAlmostViralLabel.getScaleX() < 0.7f){
					goAlmostViralLabel.setScale(goAlmostViralLabel.getScaleX() + 0.01f, goAlmostViralLabel.getScaleY() + 0.01f);
				}else{
					// The handler is kept in a field so the callback can unregister itself.
					res.activity.getEngine().unregisterUpdateHandler(timerC);
				}
			}
		});
		
		res.activity.getEngine().registerUpdateHandler(timerC);
	}
	
	private void goViralAnimation(){
		goViralLabel.setScale(0);
		attachChild(goViralLabel);
		// Scale goes up by 0.01 every 0.021 s until it reaches 0.4: about 40 ticks, roughly 0.8 s.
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
	
	private TimerHandler timerB;
	//animation in progress
	public void setVideoLive() {
		// Integer division runs first, so any speed increment under 100 gives nSubs 0 (e.g. Psubs
		// 40, increment 50: 50/100 is 0). In that case subscribers come in batches through
		// countSubs instead.
		final int nSubs = (int) user.getPsubs() * (videoInProgress.getSpeedIncrement() / 100);
		// Also integer division: increment 30 with PMoney 50 gives 0, so money then comes one unit
		// at a time once countMoney passes PMoney.
		final int nMoney =  videoInProgress.getSpeedIncrement() / (int) user.getPMoney();

		timerB = new TimerHandler(0.03f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				
				// Runs every 0.03 s. Each tick adds speedIncrement views until the video reaches
				// its maximum.
				if (videoInProgress.getViews() < videoInProgress.getMaxNumberOfViews()) {
						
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
					// The counters grow after the grant checks and addNewSubs/addNewMoney reset
					// them to 0, so a batch is paid on the first tick after the count passes its
					// threshold.
					countSubs += videoInProgress.getSpeedIncrement();
					countMoney += videoInProgress.getSpeedIncrement();
					
					videoInProgress.setViews(videoInProgress.getViews() + videoInProgress.getSpeedIncrement());
						
						
				} else {
					res.activity.getEngine().unregisterUpdateHandler(timerB); 
					
						 // Unregistering only stops later ticks. The flag makes the finish work
						 // run once, and it is cleared below.
						 if(isVideoInProgress){
							
							
						shareAnimation();
						setAdInvisible();
						
						// The steps below must keep this order: incrementLevel and
						// addSalesNewMoney read the newSubs and newMoney built up over the ticks,
						// and showStatics then overwrites both and sets them to 0.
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
						// The finished video is stored under key 5, replacing any video already
						// held there.
						videosHash.put(5, videoInProgress);
						 }
						
					isVideoInProgress = false;		
				}
				

			}

		});
		res.activity.getEngine().registerUpdateHandler(timerB);
	}
	
	public void checkNewLevel(){
		// At most one level is gained per call, however far subs are past the goal.
		if(user.getNextSubsGoal() - user.getSubs() <= 0){
			user.incrementeLevelChar();
			updateCharValues();
			sLevel.setText("LEVEL: " + user.getLevel() + "   (" + res.activity.getResources().getString(R.string.newSubs) + 
					" " + user.getNextSubsGoal() + ")");
			
			sPoints.setText(res.activity.getResources().getString(R.string.currentPoints) + " " + user.getCurrentPointsToDistribute());
		}
	}
	
	private Text userComment;
	
	private void showComments(){
		detachChild(checkComments);
		unregisterTouchArea(checkComments);
		Rectangle rct = new Rectangle(videoInProgress.getWidth() / 2 , videoInProgress.getHeight() - 220, w, 50, res.vbo);
		rct.setColor(0.91764706f,0.91764706f,0.91764706f,1);
		videoInProgress.attachChild(rct);
		Set<Map.Entry<String, String>> s = comments.entrySet();
		Iterator<Map.Entry<String, String>> it = s.iterator();
		
		
		// Only the first entry is shown. HashMap order is not defined, so which comment appears
		// first is arbitrary.
		while(it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String comment = entry.getValue();
			
			// The blank string sets how many characters this Text can hold, since later setText
			// calls may not be longer than it.
			userComment = new Text(- 50, videoInProgress.getHeight() -210, res.houseAdsFont, "                                                     ", res.vbo);
			userComment.setText(entry.getKey().toString().trim());
			// Positions are centre based, so adding half the width puts the left edge at -50.
			userComment.setX( userComment.getWidth() / 2 + - 50);
			userComment.setColor(0.22745098f, 0.49411765f,0.8235294f);
			if(comment != null){
				commentComment = new Text(- 50, videoInProgress.getHeight() -230, res.houseAdsFont, "                                                     ", res.vbo);
				commentComment.setText(comment);
				commentComment.setX( commentComment.getWidth() / 2 + - 50);
				commentComment.setColor(0f, 0f,0f, 0.80f);
				commentComment.setScale(0.9f);
			}
			
			// The loop breaks right after this removal, so the iterator is never advanced after
			// the map changes.
			comments.remove(entry.getKey());
			break;
		}
		// The hasParent check keeps the texts from being attached a second time when comments are
		// shown again.
		if(userComment != null && !userComment.hasParent()){
			videoInProgress.attachChild(userComment);
			videoInProgress.attachChild(commentComment);
		}
		
		// Like and dislike do the same thing: both move to the next comment. Dislike is the same
		// texture turned 180 degrees and coloured red.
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
	
	private void nextComment(){
		// The counter goes down before the check, so a starting value of N shows N-1 further
		// comments before "No more comments".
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
				// The placeholder message is re-centred on the video instead of being left-aligned
				// like a comment.
				commentComment.setX(videoInProgress.getWidth() / 2);
				commentComment.setY(videoInProgress.getHeight() - 220);
			}
		}
	}
	
	private void showStatics(){
		videoInProgress.setViews(videoInProgress.getViews());
		
		Rectangle rct = new Rectangle(videoInProgress.getWidth() / 2 , videoInProgress.getHeight() - 220, w, 50, res.vbo);
		rct.setColor(0.80f,0.09803922f,0.12156863f,0.9f);
		newSubs = videoInProgress.getCurrentSubs();
		newMoney = videoInProgress.getCurrentMoney();
		// DecimalFormat groups by the size of the last group ("##0"), so this prints 1234567 as
		// "1,234,567".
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
		
		// Reset after display so the next video starts counting from zero.
		newSubs = 0;
		newMoney = 0;
			
	}
	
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
	
	public void addSalesNewMoney(){
		// The percentage is truncated to an int before use. For example, SSales 2 and PSales 7.5
		// give 15, so newMoney 200 adds 30.
		int newPercentage = (int) (user.getSSales() * user.getPSales());
		// Integer division drops fractions, so earnings under 100 with a small percentage can add
		// 0.
		int nMoney = (newMoney * newPercentage) / 100;
		newMoney +=nMoney;
		user.setMoney(user.getMoney() + nMoney);
	}
	
	private float getSpeed(int views){
		// Returns a constant whatever views is passed.
		return 0.001f;
	}
	
	private int maxVideos;
	public void hideVideos(boolean isAlpha){
		if(rctSubMenuBkg2!= null){
			if(rctSubMenuBkg2.hasParent())
				detachChild(rctSubMenuBkg2);
		}
		
		Set<Map.Entry<Integer, videos>> s = videosHash.entrySet();
		Iterator<Map.Entry<Integer, videos>> it = s.iterator();
		while(it.hasNext()) {
			Map.Entry<Integer, videos> entry = it.next();
			videos v = entry.getValue();
			unregisterTouchArea(v);
			// With isAlpha the videos stay attached and are only faded. Otherwise they are
			// detached. Touch areas are removed in both cases.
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
		
		// Purchases share the my-videos arrows, so hiding purchases hides those arrows too.
		valorateHideArrowsMyVideos();
	}
	
	
	private int currentPageVideos = 1;
	private Sprite next = null;
	private Sprite back = null;
	
	private void valorateArrowsVideos(){
		if(next != null){
			// Six videos per page: with maxVideos 14, 14/6 is 2, so "next" shows on pages 1 and 2.
			if(!next.hasParent() && currentPageVideos <= maxVideos / 6){
				this.attachChild(next);
				registerTouchArea(next);
			}
			// back is used without a null check, so it has to be set whenever next is.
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
	
	private void valorateArrowsMyVideos(){
		if(nextMyVideos != null){
			// Four of my videos per page, using the same rule as the video list.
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
	
	public void unregisterMyVideos(){
		valorateHideArrowsMyVideos();
		Set<Map.Entry<Integer, myVideo>> s = myVideoHash.entrySet();
		Iterator<Map.Entry<Integer, myVideo>> it = s.iterator();
		myVideo v;
		while(it.hasNext()) {
			Map.Entry<Integer, myVideo> entry = it.next();
			v = entry.getValue();
			// Exceptions are swallowed so that one failed unregister does not stop the rest of the
			// loop.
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
	
	private void insertVideo(String name, int current, int total, int estViews, int currentSubs, int currentMoney, int type){
		// The database call takes total before current, the reverse of this method's parameters.
		db.insertVideo(name, total, current, estViews, currentSubs, currentMoney, type);
	}
	
	
}
