package com.us.tube.tycoon.scenes;
import android.database.Cursor;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.DataBase;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.manager.sceneManager;
import com.us.tube.tycoon.sprites.myVideo;
import com.us.tube.tycoon.sprites.videos;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class gameScene extends BaseScene implements IOnSceneTouchListener, OfferwallListener {

	resourceManager res = resourceManager.getInstance();
	sceneManager sce = sceneManager.getSceneInstance();

	
	private int i = 0;
	/**
	 * Scene size used to centre every overlay and button.
	 */
	private float w = 800;
	private float h = 480;
	
	private HashMap<Integer, videos> videosHash = new HashMap<Integer, videos>();
	private HashMap<Integer, videos> videosInProgress = new HashMap<Integer, videos>();

	private HashMap<Integer, myVideo> myVideoHash = new HashMap<Integer, myVideo>();
	private HashMap<Integer, myVideo> myPurchases = new HashMap<Integer, myVideo>();
	private HashMap<String, String> comments = new HashMap<String, String>();
	

	private Rectangle rctSubMenuBkg, rctSubMenuBkg2, rctSubMenuBkg3, rctPublish;

	private boolean subMenuIsOpen;
	private boolean isVideoInProgress = false;
	private int currentPageVideos = 1;
	private int currentPageMyVideos = 1;
	
	private boolean myCharIsOpen = false;

	private int goViralStandard = 0;
	/**
	 * Passed to each myVideo built in getMyVideos. Bonus entries get 99 instead.
	 */
	private int almostViral = 30;
	private int typeSelected = 1;

	private Sprite stopAds;
	
	private boolean onExit = false;
	private int maxVideos, maxMyVideos;
	private myVideo bonus;
	
	private boolean isRenameConfirmed = false;
	
	private int stepIntro = 0;
	
	/**
	 * Only ownVideos starts at 1. count starts at 0 and is raised when a bonus is attached.
	 */
	private int count, ownVideos = 1;
	
	private Rectangle introExplanation, mySkills;
	
	private boolean sleepingInFront = false;

	//DataBase manager
	private DataBase db = new DataBase(res.activity);

	private Supersonic mMediationAgent;
	
	private void getVideos() {
		videosHash.clear();
		int count = 0;
		int countPosition = 0;
		// Page window over zero-based row indexes, with both ends inclusive: page 1 gives 0 to 6
		// and page 2 gives 6 to 12.
		int oldCount = (int) ((currentPageVideos-1)*6);
		int maxNumber = (int) (currentPageVideos*6);
		Cursor mCur = db.getVideos();
		// Total number of rows, not the page size.
		maxVideos = mCur.getCount();
		while (mCur.moveToNext()) 
	    {
			if (count<=maxNumber && count>=oldCount) {
				countPosition++;

		    	videos video = new videos(countPosition, -100f, -100f, res.p3Txte, res.vbo, mCur.getString(1), mCur.getInt(2), mCur.getInt(3), mCur.getInt(7), 1, 1.0, this,
		    			mCur.getInt(4), mCur.getInt(5), mCur.getInt(6));
		    	videosHash.put(mCur.getInt(0), video);
		    	if (video.getInProgress()) videosInProgress.put(mCur.getInt(0), video);
			}
	    	count++;
		}
		showVideos();
	}

	private void renameVideo(final String name, final int numberOfViews, final boolean isViral, final int speedInc, final int type, final boolean almostViral, final double sMarketing, final double revShare, final int estViews) {
		// Cleared first so that Publish adds estimated visits only from a bonus found during this
		// call.
		bonus = null;
		isRenameConfirmed = true;
		
		rctSubMenuBkg = new Rectangle(w/2f, h/2f, w, h, res.vbo); 
		rctSubMenuBkg.setColor(0, 0, 0, 0.7f);
		attachChild(rctSubMenuBkg);
		
		newVideoName = name;
		// Text keeps the capacity of its first string in AndEngine, so this long blank string
		// reserves room for names set later through setText.
		nameVid =  new Text(w/2f, h/2f+150f, res.houseAdsFont, "                                                                                                                                                                  ", res.vbo);
		nameVid.setText(name);
		attachChild(nameVid);
		nameVid.setScale(1.8f);
		
		Sprite ui = new Sprite(w/2f, h/2f, res.p27Txte, res.vbo);
		rctSubMenuBkg.attachChild(ui);
		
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
						// Android views may only be changed on the UI thread, not on the engine
						// thread that delivers touches.
						res.activity.runOnUiThread(new Runnable() {
				    		                	
		    				public void run() {

				               	resourceManager.getInstance().edText3.setVisibility(EditText.VISIBLE);	               	
		    				} 
		    			});
						// The Rename button removes itself after one use. setNewVideoName hides
						// the edit field again.
						this.detachSelf();
					}
					return true;
				}};
		Text rename = new Text(rctRename.getWidth()/2, rctRename.getHeight()/2, res.houseAdsFont, "RENAME", res.vbo);
		rctRename.attachChild(rename);
		attachChild(rctRename);
		registerTouchArea(rctRename);
		// Alpha 0 hides the rectangle but keeps it touchable, so only the label shows.
		rctRename.setColor(0.8f, 0.1098039215686275f, 0.1333333333333333f, 0);
		
		rctPublish = new Rectangle(w/2f+105, h/2-190, 200, 100, res.vbo) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent,float pX, float pY) {
					if(pTouchEvent.isActionDown()) {
						setScale(1.2f);
					}
					if(pTouchEvent.isActionUp()) {
						int newNumberOfViews = numberOfViews;
						// The local Text named bonus shadows the field, so the field is reached
						// through gameScene.this; it holds a bonus only if this rename call found
						// one.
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

		// Purchase type 7 is checked first and type 8 only when 7 has no row; only the first row
		// of each is used.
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
			
		} 
	  
		

  }
  //WANT TO RENAME THE VIDEO?
     private Text nameVid; 
     private String newVideoName;

	public void setNewVideoName(String name) {
		// The name is trimmed before it is shown and before Publish uses it.
		newVideoName = name.trim();
		nameVid.setText(newVideoName);
				
		res.activity.runOnUiThread(new Runnable() {
        	                	
				public void run() {
		   		                
		   			 resourceManager.getInstance().edText3.setVisibility(EditText.INVISIBLE);	               	
				} 
			});
	}
	
	private void unregisterRenameVideo(Rectangle rename, Rectangle publish, Text name) {
		// Myvideo entries are attached to rctSubMenuBkg, so detaching it also removes them from
		// the scene.
		if (rctSubMenuBkg.hasParent()) detachChild(rctSubMenuBkg);
		// A null publish skips the whole block and leaves the buttons registered.
		if (rename.hasParent() && publish != null) { 
	        detachChild(rename);
	        detachChild(publish);
	        unregisterTouchArea(rename);
	        unregisterTouchArea(publish);
	        detachChild(name);
		}
  }
									
  	private void showVideos() {
  		hideVideos(false);
  		// A new panel is created on every call. It is 415 tall and centred 35 below the middle, so
  		// it spans y from -2.5 to 412.5.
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
		// The five standard videos, types 1 to 5, are inserted only when getLastId returns 0.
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
	
	
	
	  
	  private void getMyVideos(int type) {
			int typeSelected = this.typeSelected;
			myVideoHash.clear();
			int count = 1;
			int countPosition = 0;
			// Here count starts at 1 and the lower bound is exclusive, so page 1 takes rows 1 to 4
			// and page 2 takes rows 5 to 8.
			int oldCount = (currentPageMyVideos-1)*4;
			int maxNumber = currentPageMyVideos*4;
			// The query uses the field typeSelected.
			Cursor mCur = db.getPurchase(typeSelected);
			maxMyVideos = mCur.getCount();
			while (mCur.moveToNext()) 
		    {
				if (count<=maxNumber && count>oldCount) {
					countPosition++;
					
					   myVideo myVid = new myVideo(countPosition, w/2f, 300, 550, 70, mCur.getInt(3), mCur.getString(1),
							   mCur.getInt(2), res.vbo, this, mCur.getInt(0), mCur.getInt(4), almostViral);
					   myVideoHash.put(mCur.getInt(0), myVid);
					   attach(myVid);
					}
		    	count++;
			}
			showMyVideos(typeSelected);
		}
		
		private void showMyVideos(int type) {
			valorateArrowsMyVideos();
		}
		
		public void getMyPurchases() {
			Cursor mCur = db.getAllItems();
			// The first four rows are not shown as icons. For example, 6 rows give 2 icons at x
			// 598 and 616. With fewer than 4 rows the count is negative and the loop does not run.
			ownVideos = mCur.getCount()-4;
			for (int count = 1; count <= ownVideos; count++) {
					Sprite i = new Sprite(count*18+580, 310, res.p23Txte, res.vbo);
					attachChild(i);		
			}
		}
		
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
			showPurchases(typeSelected);
		}
		
		private void showPurchases(int type) {
			valorateArrowsMyVideos();
		}
		
		
		
		private void getComments() {
			
			ParseQuery<ParseObject> query = ParseQuery.getQuery("videoComments");
				String lang;
				 if (Locale.getDefault().getLanguage().contentEquals("es") ) lang = "es";
				 else if (Locale.getDefault().getLanguage().contentEquals("pt") ) lang = "pt";
				 else if (Locale.getDefault().getLanguage().contentEquals("fr") ) lang = "fr";
				 else if (Locale.getDefault().getLanguage().contentEquals("cz") ) lang = "cz";
				 else if (Locale.getDefault().getLanguage().contentEquals("pl") ) lang = "pl";
				 else if (Locale.getDefault().getLanguage().contentEquals("ru") ) lang = "ru";
				 else lang = "en";
				query.whereEqualTo("lang", lang);
				query.findInBackground(new FindCallback<ParseObject>() {
				  public void done(List<ParseObject> messages, ParseException e) {
				    if (e == null) {
				    	int count = 1;
				    	for (ParseObject msg : messages) {
				    			// Keyed by user, so a later comment from the same user replaces
				    			// the earlier one. The map is filled later, on the callback, not
				    			// when this method returns.
				    			comments.put(msg.getString("user"), msg.getString("comment"));
				    			count++;
				    	}
				    	
				    } else {
				      Log.d("score", "Error: " + e.getMessage());
				    }
				  }
				});
		}
		
		private void fillShop() {
			ParseQuery<ParseObject> query;
			 if (Locale.getDefault().getLanguage().contentEquals("es") )query = ParseQuery.getQuery("shopES");
			 else if (Locale.getDefault().getLanguage().contentEquals("pt") ) query = ParseQuery.getQuery("shopPT");
			 else if (Locale.getDefault().getLanguage().contentEquals("fr") ) query = ParseQuery.getQuery("shopFR");
			 else if (Locale.getDefault().getLanguage().contentEquals("cz") ) query = ParseQuery.getQuery("shopCZ");
			 else if (Locale.getDefault().getLanguage().contentEquals("pl") ) query = ParseQuery.getQuery("shopPL");
			 else if (Locale.getDefault().getLanguage().contentEquals("ru") ) query = ParseQuery.getQuery("shopRU");
			 else query = ParseQuery.getQuery("shop");
			query.findInBackground(new FindCallback<ParseObject>() {
			  public void done(List<ParseObject> messages, ParseException e) {
			    if (e == null) {
			    	try {
			    		// The local shop table is emptied only after a successful fetch, so a
			    		// failed fetch keeps the old items. A row that fails to insert is skipped
			    		// and the rest are still stored.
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
	 * Requires rctSubMenuBkg to exist, since the entry is attached to it.
	 */
	private void attach(myVideo myVid) {
		rctSubMenuBkg.attachChild(myVid);
		registerTouchArea(myVid);
	}
	
	private void attach(videos video) {
		// AndEngine does not allow an entity with a parent to be attached again, so the parent
		// check makes repeated calls harmless.
		if (!video.hasParent()) {
			attachChild(video);
			registerTouchArea(video);
		}
	}
	
	/**
	 * These overloads only attach; they register no touch area.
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


	 public void setNativeInvisible() {

	        res.activity.runOnUiThread(new Runnable() {

	                        public void run() {
	                        	if (resourceManager.getInstance().nativeAdContainer != null) {
	                        		// The native ad view is removed from the layout as well as
	                        		// hidden, so showing it again needs it to be added back.
	                        		res.activity.currentFrameLayout.removeView(resourceManager.getInstance().nativeAdContainer);
	                        		resourceManager.getInstance().nativeAdContainer.setVisibility(FrameLayout.INVISIBLE);
	                        	}

	                        }
	               });


	    }
	
	//EXIT GAME
		@Override
		public void onBackKeyPressed() {	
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
				
				// The ranking is saved before the database is closed; db cannot be used after the
				// close.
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
			// This scene reports no scene type.
			return null;
		}

		@Override
		public void disposeScene() {
					
		}
		
		
		@Override
		public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {		
		    // Only touch-down is handled. Returning false leaves the event unconsumed.
		    if(pSceneTouchEvent.isActionDown()) {		    	
		    	if (mySkills != null && stepIntro == 0 && mySkills.hasParent()) hideSkills();
		    	else if (stepIntro == 3 && introExplanation.hasParent()) introExplanation.detachSelf();
		    	else if (stepIntro == 2) nextStepIntro(3);
		    	
		    	if (!res.isIntro && introExplanation != null && introExplanation.hasParent()) detachChild(introExplanation);
		    	// The intro ends on the first touch once it reaches step 5.
		    	if (res.isIntro && stepIntro == 5) res.isIntro = false;
		    	
		    	if (rctSubMenuBkg2 != null && rctSubMenuBkg != null)
		    		if (!rctSubMenuBkg2.hasParent() && !rctSubMenuBkg.hasParent() && !isVideoInProgress && !res.isIntro) registerHomeScreenButtons();
		    	if (rctSubMenuBkg3 != null) { 
		    		if (rctSubMenuBkg3.hasParent()) detachChild(rctSubMenuBkg3);
		    		else sleepingInFront = false;
		    	}
		    	// The current page of videos is reloaded on every touch while no video is in
		    	// progress and the character panel is closed.
		    	if (!isVideoInProgress && !myCharIsOpen) {
		    		hideVideoInProgress();
		    		hideVideos(false);
		    		getVideos();
		    		hideVideos(true);
		    	}
		    	if (subMenuIsOpen) {
		    		// Closing the sub-menu resets the page, so it reopens at page 1.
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
		
}
