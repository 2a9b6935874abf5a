/*
 * Implements a tappable card in the game scene that stands either for a video the player can
 * publish or for a shop item the player can buy. The video constructor rolls the viral and
 * almost-viral chances first, because the view ranges in estimateAndCalculateViews add viralValue.
 * It then stacks the marketing and equipment bonuses and prices the publish cost. The item
 * constructor instead checks the database for an existing purchase. Both constructors end in
 * defineValues, which builds the child sprites and texts. On touch-up the card either buys through
 * gameSce or publishes through gameSce.publishingNewVideo, and onManagedUpdate grows the card from
 * scale 0 as a pop-in.
 */
package com.us.tube.tycoon.sprites;

import android.database.Cursor;
import android.widget.Toast;

import com.us.tube.tycoon.DataBase;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.scenes.gameScene;

import java.text.DecimalFormat;
import java.util.Random;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class myVideo extends Rectangle{
	/**
	 * Shared resource holder; its activity, textures, fonts and vbo are used by every card.
	 */
	resourceManager res=resourceManager.getInstance();
	private gameScene gameSce;
	private int position;
	private float pX,pY;
	private int type;
	private float scale=0;
	private boolean isViral=false;
	private int uniqueId;
	/**
	 * Per-mille-like roll threshold for videos (see calculateGoViral); for power-ups it is instead
	 * the key that picks the icon texture in defineValues.
	 */
	private int goViral;
	private boolean isItem=false;
	private int equipmentPercentage;
	/**
	 * Stays 0 for videos, which lets the rev-share text show; the value 99 suppresses the owned
	 * badge and limits the pop-in scale.
	 */
	private int cost;
	/**
	 * Either 1 or one of the viral bonuses from calculateGoViral, added into every view range.
	 */
	private int viralValue=0;
	private int numberOfViews;
	private boolean isAlmostViral=false;
	private int speedIncrement;
	/**
	 * Tier key that selects the view range, rev-share base and labels; the tier 1 is free to
	 * publish and never dimmed for lack of money.
	 */
	private int estimatedVisits;
	/**
	 * Starts at the caller's value and grows by the viral skill each time calculateAlmostViral
	 * runs.
	 */
	private double almostViralValue=0;
	private double sMarketingPercentage = 0;
	private double sMarketingValue=0;
	private DataBase db;
	/**
	 * Money charged when a video is published; stays 0 for type 9 and for items.
	 */
	private double revShare = 0;
	private String name,estimatedVisitsText;
	private boolean isPowerUp=false;
	private TimerHandler countdown;
	private ITextureRegion txte;
	private boolean isUpgraded=false;
	String id;
	
	/**
	 * Builds a publishable video card; its fields end up holding the rolled views, speed and cost
	 * that onAreaTouched later passes to publishingNewVideo.
	 */
	public myVideo(int position,float pX, float pY , float w, float h, int type, String name ,int estimatedVisits,
			VertexBufferObjectManager vbo, gameScene gameSce,int uniqueId, int goViral, double almostViral){
		super(pX, pY, w, h, vbo);
		this.type=type;
		this.position=position;
		this.pX=0;
		this.pY=0;
		this.gameSce=gameSce;
		this.estimatedVisits=estimatedVisits;
		this.uniqueId=uniqueId;
		this.goViral=goViral;
		this.almostViralValue=almostViral;
		db = new DataBase(res.activity);
		isItem=false;
		// Types above 5 are power-ups and get their own icon and description in defineValues.
		if (type>5) isPowerUp=true;
		
		// Slots 1 to 4 stack the cards 80 px apart from y=300 down to y=60; any other slot keeps
		// the pY passed to super.
		switch (position){
		case 1:
			this.setPosition(pX, 300);
			break;
		case 2:
			this.setPosition(pX, 220);
			break;
		case 3:
			this.setPosition(pX, 140);
			break;
		case 4:
			this.setPosition(pX, 60);
			break;
		}
		this.setAlpha(0.95f);
		
		
		this.pX=pX;
		this.pY=pY;
		// Calculate values
		int subs=getSubsPerType();
		// Must run before estimateAndCalculateViews, since every view range there is offset by
		// viralValue.
		viralValue=calculateGoViral();
		// Players with 50 or fewer subs never roll almost-viral, so they always get the smaller
		// view range.
		if (gameSce.getUser().getSubs()>50) isAlmostViral=calculateAlmostViral();
		sMarketingPercentage=gameSce.getUser().getSMarketing() * gameSce.getUser().getPMarketing();
		estimateAndCalculateViews(subs);
		
		// Marketing adds a percentage of the rolled views, e.g. a percentage of 10 on 2000 views
		// adds 200, giving 2200; the compound assignment drops the fraction.
		sMarketingValue=sMarketingPercentage * numberOfViews /100;
		numberOfViews+= sMarketingValue;
		
		db.open();
		equipmentPercentage=db.getEquipmentPercentage();
		db.close();
		if (equipmentPercentage>0){
			// The product is taken in long so a large view count cannot overflow before the clamp,
			// e.g. 1000 views with 20% equipment become 1200.
			numberOfViews= (int) Math.min(Integer.MAX_VALUE, numberOfViews + (long) numberOfViews * equipmentPercentage /100);
		}
		if (type!=9){
			// The tier base is doubled, the player's subs are added, and the sum is scaled by the
			// two money factors; the 2.0 keeps the division in floating point, e.g. tier 5 gives a
			// base of 1000, plus 100 subs yields 2100 before the division by getPMoney.
			double revShareAdjustment=(estimateRevShare()*2.0+gameSce.getUser().getSubs()) / gameSce.getUser().getPMoney();
			revShare=revShareAdjustment * gameSce.getUser().getPRevShare();

			// Dims a card the player cannot afford, except the free tier 1.
			if (gameSce.getUser().getMoney()<revShare){
				if (estimatedVisits!=1)
				this.setAlpha(0.5f);
			}
		}
		this.name=name;
		defineValues();
	}
	
/**
 * Builds a shop card for an item or power-up priced at cost; there is no viral or marketing math
 * beyond a zero-subs view estimate.
 */
public myVideo(int position,float pX, float pY , float w, float h, int type, String name ,int estimatedVisits,
			VertexBufferObjectManager vbo, gameScene gameSce,int uniqueId, int goViral, int cost){
		super(pX, pY, w, h, vbo);
		this.type=type;
		this.position=position;
		this.pX=0;
		this.pY=0;
		this.gameSce=gameSce;
		this.estimatedVisits=estimatedVisits;
		this.uniqueId=uniqueId;
		this.goViral=goViral;
		db = new DataBase(res.activity);
		this.cost=cost;
		isItem=true;
		if (type>5) isPowerUp=true;
		
		this.setAlpha(0.95f);
		
		//Check if already upgraded
		
		db.open();
		// A non-empty cursor means this type, key and tier are already stored as a purchase, so
		// the card is marked owned.
		Cursor mCur =db.getPowerUp(type, goViral, estimatedVisits);
		if (mCur.getCount()>0){
			this.isUpgraded=true;
			
			// The owned badge sits at x=500, vertically centred, unless cost is 99.
			if (cost!=99){
				Sprite p28 =new Sprite(500, this.getHeight()/2, res.p28Txte, res.vbo);
				this.attachChild(p28);
			}
			
		}
		
	
			
		mCur.close();
		db.close();
		// Dims only cards that are unaffordable, not tier 1 and not already owned.
		if (cost>gameSce.getUser().getMoney() && estimatedVisits!=1 && !isUpgraded){
			this.setAlpha(0.5f);}
		
		switch (position){
		case 1:
			this.setPosition(pX, 300);
			break;
		case 2:
			this.setPosition(pX, 220);
			break;
		case 3:
			this.setPosition(pX, 140);
			break;
		case 4:
			this.setPosition(pX, 60);
			break;
		}
		this.pX=pX;
		this.pY=pY;
		// Calculate values
		estimateAndCalculateViews(0);
		viralValue=calculateGoViral();
		
		this.name=name;
		defineValues();
	}

	/**
	 * Adds the viral skill ratio to almostViralValue, then rolls 1 to 99 and succeeds when the
	 * roll is below the total. For example, 10 plus 2 gives 12, so rolls 1 to 11 pass, 11 in 99.
	 * The field keeps the sum, so each call raises the odds.
	 */
	private boolean calculateAlmostViral(){
		double skillViral=gameSce.getUser().getSViral()/gameSce.getUser().getPSViral();
		almostViralValue+=skillViral;
		Random rand = new Random();
		int valueRandom = rand.nextInt(99)+1;
		if (valueRandom<almostViralValue) return true;
		else return false;
	}
	
	/**
	 * Only types 1 to 5 map to a player level of the same number; power-ups and unknown types get
	 * 0 subs.
	 */
	private int getSubsPerType(){
		int subs=0;
		switch(type){
	   case(1):
		   subs=gameSce.getUser().getLevel(1);
	    break;
	   case(2):
		   subs=gameSce.getUser().getLevel(2);
	    break;
	   case(3):
		   subs=gameSce.getUser().getLevel(3);
	    break;
	   case(4):
		   subs=gameSce.getUser().getLevel(4);
	    break;
	   case(5):
		   subs=gameSce.getUser().getLevel(5);
	    break;
		} 
		
		return subs;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY){
		// The press enlarges the card by 10% and the release restores it; neither changes the
		// scale field used by onManagedUpdate.
		if (pTouchEvent.isActionDown()){
			this.setScale(1.1f);
			
		}
		if (pTouchEvent.isActionUp()){
			this.setScale(1);
			// Shop branch: buying needs money of at least cost, and types 9 and 10 also need
			// strictly more subs than estimatedVisits.
			if (isItem){ 
				if (gameSce.getUser().getMoney()>=cost){
					if (type==9){
						if(gameSce.getUser().getSubs()>estimatedVisits){
							
							// Each purchase is recorded once: the cursor is checked again at tap
							// time, and when empty the menus are hidden, the purchase is inserted,
							// and cost is charged before the stats and purchase list refresh.
							db.open();
							Cursor mCur =db.getPowerUp(type, goViral, estimatedVisits);
							if (mCur.getCount()==0){
								gameSce.hideVideos(true);
								gameSce.hideSubMenu();
								gameSce.unregisterMyPurchase();
								gameSce.insertPurchase(name,estimatedVisits,type,goViral);
								gameSce.getUser().setMoney(gameSce.getUser().getMoney() - cost);
								gameSce.updateCharValues();
								gameSce.updateStats();
								gameSce.getMyPurchases();
							}
							
							
							else{
							
							// Toast must be shown on the Android UI thread, while touches arrive
							// on the engine's thread.
							res.activity.runOnUiThread(new Runnable() {
				                public void run() {
					             	Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.poweruprepeated), Toast.LENGTH_LONG).show();  
				                } 
						  });
							}
							mCur.close();
							db.close();
						}else{
							res.activity.runOnUiThread(new Runnable() {
				                public void run() {
				                	Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.noSubs), Toast.LENGTH_LONG).show();  
				                } 
						  });
						}
					}else if (type==10){
						if(gameSce.getUser().getSubs()>estimatedVisits){
							
							db.open();
							Cursor mCur =db.getPowerUp(type, goViral, estimatedVisits);
							// Type 10 charges only the first time; when already owned it skips
							// insert and charge but still hides the menus and calls updateFrame,
							// so it can be reselected for free.
							if (mCur.getCount()==0){
								gameSce.hideVideos(true);
								gameSce.hideSubMenu();
								gameSce.unregisterMyPurchase();
								gameSce.insertPurchase(name,estimatedVisits,type,goViral);
								gameSce.getUser().setMoney(gameSce.getUser().getMoney() - cost);
								gameSce.updateCharValues();
								gameSce.updateStats();
								gameSce.getMyPurchases();
								gameSce.updateFrame(name,estimatedVisits,type);
							}else{
								
								gameSce.hideVideos(true);
								gameSce.hideSubMenu();
								gameSce.unregisterMyPurchase();
								gameSce.updateCharValues();
								gameSce.updateStats();
								gameSce.getMyPurchases();
								gameSce.updateFrame(name,estimatedVisits,type);
							}
							mCur.close();
							db.close();
						}else{
							res.activity.runOnUiThread(new Runnable() {
				                public void run() {
				                	Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.noSubs), Toast.LENGTH_LONG).show();  
				                } 
						  });
						}
					}else{
							// Any other item type follows the same one-time purchase rule without
							// a subs requirement.
							db.open();
							Cursor mCur =db.getPowerUp(type, goViral, estimatedVisits);
							if (mCur.getCount()==0){
								gameSce.hideVideos(true);
								gameSce.hideSubMenu();
								gameSce.unregisterMyPurchase();
								gameSce.insertPurchase(name,estimatedVisits,type,goViral);
								gameSce.getUser().setMoney(gameSce.getUser().getMoney() - cost);
								gameSce.updateCharValues();
								gameSce.updateStats();
								gameSce.getMyPurchases();
							}
							
							
							else{
							
							res.activity.runOnUiThread(new Runnable() {
				                public void run() {
					             	Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.poweruprepeated), Toast.LENGTH_LONG).show();  
				                } 
						  });
							}
							mCur.close();
							db.close();
					
					}
				}else{
					res.activity.runOnUiThread(new Runnable() {
		                public void run() {
		                	Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.noMoney), Toast.LENGTH_LONG).show();  
		                } 
				  });
				}
				
			}else{
			
			// Publishing needs money strictly above revShare, or the free tier 1; the free tier is
			// never charged.
			if (gameSce.getUser().getMoney()>revShare || estimatedVisits==1){
				// Check if can post more videos...
				if (gameSce.getUser().getVideosToWork()>0){
					// Only when a work slot is left are the menus hidden, the cost charged as a
					// truncated int, and the video handed to publishingNewVideo with the
					// precomputed views, speed and flags.
					gameSce.hideVideos(true);
					gameSce.hideSubMenu();
					if (estimatedVisits!=1){
						gameSce.getUser().setMoney((int) (gameSce.getUser().getMoney() - revShare));
						gameSce.updateStats();
					}
					gameSce.unregisterMyVideos();
					gameSce.publishingNewVideo(name,this.getNumberOfViews(),isViral,this.getSpeedIncrement(),type,isAlmostViral,sMarketingValue, revShare, estimatedVisits);
					if (estimatedVisits!=1){
							db.open();
							db.close();
						}
					
				}else{
					// No work slots left: nothing is charged and the scene shows its own warning.
					gameSce.warningNoVideos();
					
				}
			}else{
				res.activity.runOnUiThread(new Runnable() {
	                public void run() {
	                	Toast.makeText(res.activity.getApplicationContext(),res.activity.getResources().getString(R.string.noMoney), Toast.LENGTH_LONG).show();  
	                } 
			  });
			}
			
			}}
		return true;
	}
	
	private void defineValues(){
		// This local shadows the type field and holds the category label for types 1 to 5; it
		// stays empty for power-ups.
		String type="";
		
		switch(this.type){
	    	   case(1):
	    		   type="VLOG";
	    	    break;
	    	   case(2):
	    		   type="GAMEPLAY";
	    	    break;
	    	   case(3):
	    		   type="PRANK";
	    	    break;
	    	   case(4):
	    		   type="MAKEUP";
	    	    break;
	    	   case(5):
	    		   type="MUSIC";
	    	    break;
			} 
		Sprite icon;
		// Videos all share one icon; power-ups pick theirs from the goViral key, with an unmatched
		// key getting a default icon placed 5 px lower.
		if (!isPowerUp){
			 icon =new Sprite(60, this.getHeight()/2 +20, res.p4Txte, res.vbo);
			this.attachChild(icon);
			 icon.setColor(0.94f, 0.94f, 0.94f);
			 icon.setScale(0.8f);
		}else{
			switch (goViral){
			case 17:
				icon =new Sprite(60, this.getHeight()/2 +20, res.p17Txte, res.vbo);
				break;
			case 18:
				icon =new Sprite(60, this.getHeight()/2 +20, res.p18Txte, res.vbo);
				break;
			case 19:
				icon =new Sprite(60, this.getHeight()/2 +20, res.p19Txte, res.vbo);
				break;
			case 20:
				icon =new Sprite(60, this.getHeight()/2 +20, res.p20Txte, res.vbo);
				break;
			case 21:
				icon =new Sprite(60, this.getHeight()/2 +20, res.p21Txte, res.vbo);
				break;
			case 30:
				icon =new Sprite(60, this.getHeight()/2 +20, res.p29Txte, res.vbo);
				break;
			case 50:
				icon =new Sprite(60, this.getHeight()/2 +20, res.p30Txte, res.vbo);
				break;
			default:
				icon =new Sprite(60, this.getHeight()/2 +15, res.p26Txte, res.vbo);
				break;
			}
	
		this.attachChild(icon);
		 icon.setColor(0.94f, 0.94f, 0.94f);
		 icon.setScale(0.8f);
		
		
		}
		Text nameType = new Text(50 , this.getHeight()/2 , res.houseAdsFont, type, res.vbo);
		nameType.setColor(Color.BLACK);
		nameType.setScale(0.8f);
		
		Text name = new Text(this.getWidth()/2 , this.getHeight()/2+20, res.houseAdsFont, this.name, res.vbo);
		this.attachChild(name);
		name.setColor(Color.BLACK);
		
		// Text is positioned by its centre, so half its width plus 120 puts its left edge at
		// x=120; the other labels are aligned the same way.
		name.setX(name.getWidth()/2 +120);
		if (this.type == 10){
			name.setPosition(this.getWidth()/2 , this.getHeight()/2);
			name.setScale(1.2f);
		}
		
		// Only the last group interval counts, so this formats in groups of three, e.g. 1234567
		// becomes 1,234,567 with the locale's separator.
		DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");
		Text estViews;
		if (!isPowerUp){
			estViews = new Text(this.getWidth()/2 , this.getHeight()/2-5, res.houseAdsFont, res.activity.getResources().getString(R.string.targetAudience)+" "+estimatedVisitsText, res.vbo);
			this.attachChild(estViews);
			estViews.setColor(0.2588235294f, 0.4039215686f, 0.6980392157f);
			estViews.setScale(0.9f);
			estViews.setX(estViews.getWidth()/2 +120);
			
			
		}else{
			// Types 7 to 9 show a promotion line with the formatted tier, type 10 shows a blank
			// line, and type 6 shows the tier as a percentage.
			if (this.type == 7 || this.type == 8 || this.type == 9 || this.type == 10){
				if (this.type == 10){
					estViews = new Text(this.getWidth()/2 , this.getHeight()/2-5, res.houseAdsFont, " ", res.vbo);
				}else{
					estViews = new Text(this.getWidth()/2 , this.getHeight()/2-5, res.houseAdsFont, res.activity.getResources().getString(R.string.poweruppromote)+" "+df.format(estimatedVisits)+"  "+res.activity.getResources().getString(R.string.poweruppromote2), res.vbo);
				}
			}else{
			 estViews = new Text(this.getWidth()/2 , this.getHeight()/2-5, res.houseAdsFont, res.activity.getResources().getString(R.string.powerupdesc)+" "+estimatedVisits + " % "+res.activity.getResources().getString(R.string.powerupdesc2), res.vbo);
			}
			this.attachChild(estViews);
			estViews.setColor(0.2588235294f, 0.4039215686f, 0.6980392157f);
			estViews.setScale(0.9f);
			estViews.setX(estViews.getWidth()/2 +120);
		}
		if (!isPowerUp){
			double d = gameSce.getUser().getMoney() * gameSce.getUser().getPRevShare();
			
			Text revSharetxt = new Text(this.getWidth()/2 , this.getHeight()/2-25, res.houseAdsFont, res.activity.getResources().getString(R.string.revShare)+" "+df.format(revShare)+"$", res.vbo);
			// The price line appears only on paid video tiers, since items have a cost of 1 or
			// more and tier 1 is free.
			if (estimatedVisits!=1 && cost<1) this.attachChild(revSharetxt);
			revSharetxt.setColor(0.8f, 0.09803922f, 0.12156863f, 1f);
			revSharetxt.setScale(0.9f);
			revSharetxt.setX(revSharetxt.getWidth()/2 +115);}
		
		Text goViral = new Text(this.getWidth()/2 , this.getHeight()/2-15, res.houseAdsFont, res.activity.getResources().getString(R.string.goViral)+" "+this.goViral+" %", res.vbo);
		// The viral chance is shown only on video cards that are not owned.
		if (!isPowerUp && !isUpgraded){
			this.attachChild(goViral);
			goViral.setColor(0.42f, 0.42f, 0.42f);
			goViral.setScale(1.0f);
			goViral.setX(goViral.getWidth()/2 +420);	
		}
		// Types 9 and 10 are gated by subs, not price, so they get no cost label.
		if (isItem && !isUpgraded){
			if (this.type!= 9 && this.type !=10){
			Text cost = new Text(this.getWidth()/2 -10 , this.getHeight()/2+15, res.houseAdsFont, res.activity.getResources().getString(R.string.cost)+" "+df.format(this.cost)+"$", res.vbo);
			this.attachChild(cost);
			cost.setColor(0.78f, 0.2156862745f, 0.1647058824f);
			cost.setScale(1.0f);
			cost.setX(cost.getWidth()/2 +420);	
			}
		}
		
		// Text is dimmed either when the card is unaffordable, or when a type 9 or 10 card needs
		// more subs than the player has.
		if (this.cost>gameSce.getUser().getMoney() && estimatedVisits!=1 && !isUpgraded){
			icon.setAlpha(0.9f);
			name.setAlpha(0.5f);
			estViews.setAlpha(0.5f);
			goViral.setAlpha(0.5f);
		}
		else if(( this.type==9 || this.type==10 ) && gameSce.getUser().getSubs()<estimatedVisits){
			icon.setAlpha(0.9f);
			name.setAlpha(0.5f);
			estViews.setAlpha(0.5f);
			goViral.setAlpha(0.5f);
		}
	}
	
	/**
	 * Rolls 1 to getPViralValue()-1 and goes viral when the roll is at most goViral; nextInt needs
	 * a positive bound, so getPViralValue() must be above 1. A second roll of 1 to 99 then picks a
	 * bonus by the four thresholds.
	 */
	private int calculateGoViral(){
		Random rand = new Random();
		int valueRandom = rand.nextInt(gameSce.getUser().getPViralValue()-1)+1;
		int value=1;
		if (valueRandom<=goViral){
			this.isViral=true;
			Random rand2 = new Random();
			int valueViral = rand2.nextInt(99)+1;
			
			// A viral roll above every threshold keeps value 1, the same as a non-viral video.
			if (valueViral<gameSce.getUser().getPViral1()) value=10000000;
			else if (valueViral<gameSce.getUser().getPViral2()) value=5000000;
			else if (valueViral<gameSce.getUser().getPViral3()) value=1000000;
			else if (valueViral<=gameSce.getUser().getPViral4()) value=500000;
		}
		return value;
	}
	
	public boolean isViral(){
		return this.isViral;
	}
	
	/**
	 * Sets the target-audience text, the rolled views and the speed for the current tier; a tier
	 * not listed leaves views at 0 and the text null.
	 */
	private void estimateAndCalculateViews(int subs){
		DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");
		switch (estimatedVisits){
		case 1:
			estimatedVisitsText=String.valueOf(df.format(subs+500));
			if (!isAlmostViral){
				Random rand = new Random();
				// Example with viralValue 1 and 0 subs: nextInt(401) gives 0 to 400, plus 101
				// gives 101 to 501, then doubled to 202 to 1002.
				numberOfViews=rand.nextInt(viralValue+500+subs-100)+100+viralValue;
				speedIncrement=getSpeedIncrementValue(subs+500+viralValue);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+5000+subs-1000)+1000+viralValue;
				speedIncrement=getSpeedIncrementValue(subs+5000+viralValue);
			}
			// Only tiers 1, 5, 10 and 50 double their rolled views.
			numberOfViews=numberOfViews*2;
			break;
		case 5:
			estimatedVisitsText=String.valueOf(df.format(subs+1000));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+1000+subs-500)+500+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+1000+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+10000+subs-5000)+5000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+10000+subs);
			}
			numberOfViews=numberOfViews*2;
			break;
		case 10:
			estimatedVisitsText=String.valueOf(df.format(subs+5000));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+5000+subs-1000)+1000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+5000+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+50000+subs-10000)+10000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+50000+subs);
			}
			numberOfViews=numberOfViews*2;
			break;
		case 50:
			estimatedVisitsText=String.valueOf(df.format(subs+10000));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+10000+subs-5000)+5000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+10000+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+100000+subs-50000)+50000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+100000+subs);
			}
			numberOfViews=numberOfViews*2;
			break;
		case 100:
			estimatedVisitsText=String.valueOf(df.format(50000+subs));
			if (!isAlmostViral){
				Random rand = new Random();
				// Example with viralValue 1 and 20 subs: nextInt(40021) plus 10001 gives 10001 to
				// 50021; the speed is taken for 50021, which is 55.
				numberOfViews=rand.nextInt(viralValue+50000+subs-10000)+10000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+50000+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(500000+viralValue+subs-100000)+100000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+50000+subs);
			}
			break;
		case 500:
			estimatedVisitsText=String.valueOf(df.format(100000+subs));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+100000+subs-50000)+50000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+100000+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(1000000+viralValue+subs-500000)+500000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+100000+subs);
			}
			break;
		case 1000:
			estimatedVisitsText=String.valueOf(df.format(500000+subs));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(500000+viralValue+subs-100000)+100000+viralValue;
				speedIncrement=getSpeedIncrementValue(500000+viralValue+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(5000000+viralValue+subs-1000000)+1000000+viralValue;
				speedIncrement=getSpeedIncrementValue(5000000+viralValue+subs);
			}
			break;
		case 5000:
			estimatedVisitsText=String.valueOf(df.format(1000000+subs));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(1000000+viralValue+subs-500000)+500000+viralValue;
				speedIncrement=getSpeedIncrementValue(1000000+viralValue+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(10000000+viralValue+subs-5000000)+5000000+viralValue;
				speedIncrement=getSpeedIncrementValue(1000000+viralValue+subs);
			}
			break;
		case 10000:
			estimatedVisitsText=String.valueOf(df.format(5000000+subs));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(5000000+viralValue+subs-1000000)+1000000+viralValue;
				speedIncrement=getSpeedIncrementValue(5000000+viralValue+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+50000000+subs-10000000)+10000000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+50000000+subs);
			}
			break;
		case 50000:
			estimatedVisitsText=String.valueOf(df.format(10000000+subs));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(10000000+viralValue+subs-5000000)+5000000+viralValue;
				speedIncrement=getSpeedIncrementValue(10000000+viralValue+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+100000000+subs-50000000)+50000000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+100000000+subs);
			}
			break;
		case 100000:
			estimatedVisitsText=String.valueOf(df.format(50000000+subs));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+50000000+subs-10000000)+10000000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+50000000+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+500000000+subs-100000000)+100000000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+50000000+subs);
			}
			break;
		case 500000:
			estimatedVisitsText=String.valueOf(df.format(100000000+subs));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+100000000+subs-50000000)+50000000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+100000000+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(1000000000+viralValue+subs-500000000)+500000000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+100000000+subs);
			}
			break;
		case 1000000:
			estimatedVisitsText=String.valueOf(df.format(500000000+subs));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(viralValue+500000000+subs-100000000)+100000000+viralValue;
				speedIncrement=getSpeedIncrementValue(viralValue+500000000+subs);
			}else{
				Random rand = new Random();
				numberOfViews=rand.nextInt(1000000000+viralValue+subs-500000000)+500000000+viralValue;
				speedIncrement=getSpeedIncrementValue(1000000000+viralValue+subs);
			}
			break;
		case 5000000:
			estimatedVisitsText=String.valueOf(df.format(1000000000+subs));
			if (!isAlmostViral){
				Random rand = new Random();
				numberOfViews=rand.nextInt(1000000000+viralValue+subs-500000000)+500000000+viralValue;
				speedIncrement=getSpeedIncrementValue(1000000000+viralValue+subs);
			}else{
				// Almost viral reaches the views of the top tier.
				Random rand = new Random();
				// Ignores viralValue and subs, drawing 1e9 to 2e9-1 so the sum stays within int
				// range.
				numberOfViews=rand.nextInt(1000000000)+1000000000;
				speedIncrement=getSpeedIncrementValue(1000000000+viralValue+subs);
			}
			break;
		case 10000000:
			// The top tier has one range only; almost-viral makes no difference here.
			estimatedVisitsText=String.valueOf("2.000.000.000");
		
				Random rand = new Random();
				numberOfViews=rand.nextInt(1000000000)+1000000000;
				speedIncrement=getSpeedIncrementValue(2000000000+subs);
		
			break;
		}
		
	}
	
	/**
	 * Maps the tier to the base cost used by the video constructor; tier 1 and any unlisted tier
	 * keep 500.
	 */
	private int estimateRevShare(){
		int revShare=500;
		DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");
		switch (estimatedVisits){
		case 1:
			break;
		case 5:
			revShare=1000;
			break;
		case 10:
			revShare=5000;
			break;
		case 50:
			revShare=10000;
			break;
		case 100:
			revShare=50000;
			break;
		case 500:
			revShare=100000;
			break;
		case 1000:
			revShare=500000;
			break;
		case 5000:
			revShare=1000000;
			break;
		case 10000:
			revShare=5000000;
			break;
		case 50000:
			revShare=10000000;
			break;
		case 100000:
			revShare=50000000;
			break;
		case 500000:
			revShare=100000000;
			break;
		case 1000000:
			revShare=500000000;
			break;
		case 5000000:
			revShare=1000000000;
			break;
		case 10000000:
			revShare=2000000000;
			break;
		}
		return revShare;
	}
	
/**
 * Maps each tier to ten times its key, capped at 10000000 for the two top listed tiers; any other
 * key, including 10000000, yields 5.
 */
private int getNextViews(){
		int revShare=10000000;
		DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");
		switch (estimatedVisits){
		case 1:
			revShare=10;
			break;
		case 5:
			revShare=50;
			break;
		case 10:
			revShare=100;
			break;
		case 50:
			revShare=500;
			break;
		case 100:
			revShare=1000;
			break;
		case 500:
			revShare=5000;
			break;
		case 1000:
			revShare=10000;
			break;
		case 5000:
			revShare=50000;
			break;
		case 10000:
			revShare=100000;
			break;
		case 50000:
			revShare=500000;
			break;
		case 100000:
			revShare=1000000;
			break;
		case 500000:
			revShare=5000000;
			break;
		case 1000000:
			revShare=10000000;
			break;
		case 5000000:
			revShare=10000000;
			break;
		default:
			revShare=5;
			break;
		}
		return revShare;
	}
	
	/**
	 * Returns half of a step constant chosen by the highest threshold the views reach, using
	 * integer division. For example, 1200 views give 11/2=5, 700 views give 4, and 0 to 499 views
	 * give 1. A negative input also gives 1.
	 */
	private int getSpeedIncrementValue(int views){
		int tenPercentage;
		if (views>=1000000000)
			{
			tenPercentage=2010101;
			tenPercentage= tenPercentage/2;
			}
		
		else if (views>=500000000)
		{
		tenPercentage=400101;
		tenPercentage= tenPercentage/2;
		}
		
		else if (views>=100000000)
		{
		tenPercentage=201001;
		tenPercentage= tenPercentage/2;
		}
		
		else if (views>=50000000)
		{
		tenPercentage=100101;
		tenPercentage= tenPercentage/2;
		}
		
		else if (views>=10000000)
		{
		tenPercentage=20100;
		tenPercentage= tenPercentage/2;
		}
		
		else if (views>=5000000)
		{
		tenPercentage=10002;
		tenPercentage= tenPercentage/2;
		}
		
		else if (views>=1000000)
		{
		tenPercentage=2405;
		tenPercentage= tenPercentage/2;
		}
		else if (views>=500000)
		{
		tenPercentage=1401;
		tenPercentage= tenPercentage/2;
		}
		else if (views>=100000)
		{
		tenPercentage=601;
		tenPercentage= tenPercentage/2;
		}
		else if (views>=50000)
		{
		tenPercentage=110;
		tenPercentage= tenPercentage/2;
		}
		else if (views>=10000)
		{
		tenPercentage=25;
		tenPercentage= tenPercentage/2;
		}
		else if (views>=5000)
		{
		tenPercentage=15;
		tenPercentage= tenPercentage/2;
		}
		else if (views>=1000)
		{
		tenPercentage=11;
		tenPercentage= tenPercentage/2;
		}
		else if (views>=500)
		{
		tenPercentage=9;
		tenPercentage= tenPercentage/2;
		}
		else if (views>=0)
		{
		tenPercentage=3;
		tenPercentage= tenPercentage/2;
		}
		else tenPercentage=1;
		return tenPercentage;
	}
	
	/**
	 * Places the card in a 3-by-2 grid, with columns at x=150, 350 and 550 and rows at y=310 and
	 * 120; other values leave it where it is.
	 */
	public void relocate(int i){
		switch (i){
		case 1:
			this.setPosition(150, 310);
			break;
		case 2:
			this.setPosition(350, 310);
			break;
		case 3:
			this.setPosition(550, 310);
			break;
		case 4:
			this.setPosition(150, 120);
			break;
		case 5:
			this.setPosition(350, 120);
			break;
		case 6:
			this.setPosition(550, 120);
			break;
		}
	}
	
		public int getPosition(){
		return position;
	}
	private void incrementScale(){
		scale+=0.1f;
	}
	
	public int getNumberOfViews(){
		// Type 9 reports a fixed value from its tier instead of the rolled views, e.g. 1000 gives
		// 5500.
		if (type==9){
			return (estimatedVisits * 5)+500;
		}else{
		 return numberOfViews;
		}
	}
	
	public int getUniqueId(){
		return uniqueId;
	}
	
	public int getSpeedIncrement(){
		return speedIncrement;
	}
	
	/**
	 * Removes the stored purchase whose id is this card's uniqueId.
	 */
	public void deleteBonus(){
		
		db.open();
		db.deletePurchase(uniqueId);
		db.close();
		
	}
	
	public int getEstimatedVisits(){
		return estimatedVisits;
	}
	
	@Override
    public void onManagedUpdate(float pSecondsElapsed) {
		 	super.onManagedUpdate(pSecondsElapsed);
		 	// Each frame adds 0.1 to the scale until it passes its limit: about 0.7 for cost-99
		 	// cards and about 1.1 for all others. Since the scale starts at 0, the card grows in.
		 	if (cost==99){
		 		if (scale<=0.6f){
		 			incrementScale();
		 			this.setScale(scale);
		 		}
		 	}else{
		 		if (scale<=1.0f){
		 			incrementScale();
		 			this.setScale(scale);
		 		}
		 	}
		
	}
   
	
	
}
