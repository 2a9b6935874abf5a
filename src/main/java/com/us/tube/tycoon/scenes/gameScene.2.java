package com.us.tube.tycoon.scenes;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.DataBase;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.sprites.textMaker;
import com.us.tube.tycoon.sprites.videos;
import java.text.DecimalFormat;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class gameScene extends BaseScene implements IOnSceneTouchListener,OfferwallListener{
    
	resourceManager res = resourceManager.getInstance();
	private textMaker currentText;

	private textMaker static_text_1;
	/**
	 * Positions below are computed from an 800 × 480 layout.
	 */
	private float w=800;
	private float h=480;
	private boolean isVideoInProgress=false;
	private videos videoInProgress;
	private textMaker[] TextToShow;
	private Sprite lines,goSleep,stopAds,tubersLife;
	private Rectangle rctSubMenuBkg,rctSubMenuBkg2;
	private Rectangle rctNew,rctMyVideos,rctShop,rctRanking; 
	private Text subscriptors,money;
	private int maxVideos;
	private int currentPageVideos=1,currentPageMyVideos=1;
	private Sprite next=null,back=null,nextMyVideos=null,backMyVideos=null;
	IEntity[] entities;
	private boolean isShopping=false,myCharIsOpen=false,isRanking=false,subMenuIsOpen;
	private int stepIntro=0;
	private boolean rotationPositive;
	private boolean sleepingInFront=false;
	/**
	 * This field initializer runs at construction, so res.activity must already be set when the
	 * scene is created.
	 */
	private DataBase db=new DataBase(res.activity);
	
	
	private Supersonic mMediationAgent;
	 
	private void defineButtons() {
		
		rctSubMenuBkg2=new Rectangle(w/2, h/2-35, w, 415, res.vbo );
		
		// This rectangle covers the whole 800 × 480 area, centred on the screen.
		rctSubMenuBkg=new Rectangle(w/2, h/2, w, h, res.vbo );
		
		currentText=new textMaker(w/2, h/2, this,40,false,resourceManager.getInstance().houseAdsFont);
	
		// These arrays have fixed sizes of 10 and 20.
		TextToShow=new textMaker[10];
		entities=new IEntity[20];
		
		new Sprite(400, 240, res.background2Txte,res.vbo);
	
		
		static_text_1=new textMaker(w/2, h-40, this,2,false,resourceManager.getInstance().houseAdsFont2);
		static_text_1.setText(res.activity.getResources().getString(R.string.death));
		
		
		new DecimalFormat("##,##,##,##,##,##,##0");
		
		Sprite subs=new Sprite(500, h-40, res.p6Txte, res.vbo);
		// The run of spaces sets how many characters this Text can hold. Later text longer than
		// this does not fit.
		subscriptors=new Text(490, h-40, res.houseAdsFont,"                                                     ",res.vbo);
		subscriptors.setScale((float)0.8);
		// Text is placed by its centre, so shifting by half the width puts the left edge at 490.
		subscriptors.setX(490+subscriptors.getWidth()/2);
		attachChild(subscriptors);
		
		
		
		tubersLife=new Sprite(350, h/2+80, res.p31Txte, res.vbo){
			// Returning true consumes every touch on this sprite, including moves and cancels.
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
		
		stopAds=new Sprite(750, h-40, res.p15Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					this.setScale(1f);
					
					
					if(res.activity.surveyReceived) mMediationAgent.showRewardedVideo();
					else mMediationAgent.showRewardedVideo();
					
					
				}
				return true;
			}
		};
		
		this.attachChild(money);
		
		// stopAds is only shown and touchable when getAds() is true.
		if(res.activity.getAds()){
			this.attachChild(stopAds);
			this.registerTouchArea(stopAds);
		}
		
		
		this.attachChild(subs);
		this.attachChild(moneyIcon);
		this.registerTouchArea(moneyIcon);
		
		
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
		
		
		rctNew=new Rectangle(110, h-40, 100, 50, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.1f);
				}
				if (pTouchEvent.isActionUp()){
					hideMyChar();
					this.setScale(1f);
					// While a video is in progress every menu tab only shows this message and
					// changes no state.
					if(isVideoInProgress){
						// Toast is shown on the UI thread because the engine's touch callbacks run
						// on its own update thread.
						res.activity.runOnUiThread(new Runnable() {
						     public void run() {
						    	 Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.videoInProgress), Toast.LENGTH_LONG).show();

						     }
						 });
					}
					else{
						// In the intro the background rectangle is detached before the video list
						// opens.
						if(res.isIntro) rctSubMenuBkg.detachSelf();
						unregisterHomeScreenButtons();
						hideVideoInProgress();
						hideVideos(false);
						getVideos();
						hideVideos(true);
						setNativeInvisible();
						// The check stops a second tap from opening the submenu again while it is
						// open.
						if(!subMenuIsOpen)openSubMenu();
						
					}
				}
				return true;
			}
		};
		
		Text new_video=new Text(rctNew.getWidth()/2, rctNew.getHeight()/2, res.houseAdsFont,res.activity.getResources().getString(R.string.MenuNew),res.vbo);
		rctNew.attachChild(new_video);
		// The colour components map to 204, 28 and 34 on a 0 to 255 scale (0.8 × 255 = 204). All
		// four tabs use the same colour.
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
		// This uses rctNew's size for centring, which matches because every tab is 100 × 50.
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
						unregisterHomeScreenButtons();
						hideVideoInProgress();
						hideVideos(true);
						setNativeInvisible();
						// isShopping is set before openShop. The shared paging arrows read it to
						// choose between paging purchases and paging videos.
						isShopping=true;
						if(!subMenuIsOpen)openShop();
						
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
						isRanking=true;
						unregisterHomeScreenButtons();
						hideVideoInProgress();
						hideVideos(true);
						saveRanking();
						setNativeInvisible();
						// Ranking is only built when no submenu is open. createRanking and
						// setRankingSelected both receive 6.
						if(!subMenuIsOpen){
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
		try{db.getVideos();}
		catch (Exception e1){
			try{db.addNewFieldsV2();}
			catch(Exception e2){
				db.addNewFieldsV3();
			}
		}
		
		// This reads the videos again after any upgrade, so it still throws if the table is
		// unreadable. maxVideos is the row count of that result.
		maxVideos=db.getVideos().getCount();
		
		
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
		// back reuses next's texture, turned 180 degrees to point the other way.
		back.setRotation(180);
		
		
		// This pair sits at the same spots as next and back, 775 and 25 on the x axis, but pages
		// purchases or own videos instead.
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
		
		
		
		
		
		
		// This button rests at scale 0.8 and grows to 1.0 while pressed, the reverse of the other
		// buttons.
		goSleep=new Sprite(140, h/2+30, res.p24Txte, res.vbo){
			public boolean onAreaTouched( final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pTouchEvent.isActionDown()){
					this.setScale(1.0f);
				}
				if (pTouchEvent.isActionUp()){
					
					this.setScale(0.8f);
					// checkTimeElapsed runs before goSleep. goSleep is skipped while
					// sleepingInFront is true.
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
					
					// During intro step 0 the same step runs a second time, doubling the speed to
					// 0.4 degrees per frame (55 frames per sweep).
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
		
		// During the intro the menu buttons are left unregistered, so they ignore touches.
		if(res.isIntro==false){
			this.registerTouchArea(lines);
			this.registerTouchArea(rctNew);
			this.registerTouchArea(rctMyVideos);
			this.registerTouchArea(rctShop);
			this.registerTouchArea(rctRanking);
		}
		
		
	}	


}
