package com.us.tube.tycoon.scenes;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.DataBase;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.sprites.youtuber;
import java.text.DecimalFormat;
import java.util.List;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class gameScene extends BaseScene implements IOnSceneTouchListener, OfferwallListener{

	resourceManager res = resourceManager.getInstance();
	/**
	 * Layout reference size; home button positions are offsets from its centre.
	 */
	private float w=800;
	private float h=480;
	private boolean rotationPositive;
	private Sprite tubersLife;
	private Text videosToWork;
	private Rectangle computer,myChar,games,skills;
	private youtuber user;	
	private Text vlogLvl,gameplayLvl,prankLvl,makeupLvl,musicLvl;
	private int goViralStandard=0;
	
	
	private Text videosToWorkCaption;
	private Text money;
	private ParseObject Message;
	private Text subscriptors;
	private Text payYourBill;
	private Sprite goSleep;
	private double percentageBill=0.35f;
	/**
	 * Wait length before the bill clears; dividing by 60 gives the minutes shown to the player.
	 */
	private double timeElapsed=1800;
	private int timeLeft=30;
	private TimerHandler timerA;
	private Text textTimeLeft;
	private int almostViral=30;
	private int commentsEnabled=1;
	private String adminMessage;

	
	private DataBase db = new DataBase(res.activity);

	private boolean subMenuIsOpen;

	private int stepIntro=0;
	private boolean interstitialShown=false;
	private int totalSubs=0;
	private int totalMoney=0;

	
    private Supersonic mMediationAgent;
    private Rectangle introExplanation;

	
	private void setHomeScreenTouchButtons(){
		
		//Computer Touch Button
		computer=new Rectangle(w/2+40, (h/2)-80, 200, 150, res.vbo)
		{
			// Down enlarges the button and up restores it. Up then opens the video list and
			// disables the home buttons so they cannot be tapped behind it. Returning true
			// consumes the event.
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
		                if (pTouchEvent.isActionUp()) {
		                	setScale(1.0f);
					    	// During the intro the home buttons stay active while the skills view
					    	// is open.
					    	if(!res.isIntro)
					    		unregisterHomeScreenButtons();
		                	showSkills();
		                } 
		                return true;
			  }
		    // While skill points are unspent, the button swings between about -11 and 11 degrees
		    // by 0.2 per frame, so the speed follows the frame rate.
		    public void onManagedUpdate(float pSecondsElapsed) {
		        super.onManagedUpdate(pSecondsElapsed);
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
				                	
				                	// Keeps a second tap from opening the sub menu twice.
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
		registerTouchArea(computer);
		registerTouchArea(skills);
		registerTouchArea(games);
		registerTouchArea(tubersLife);
		// goSleep is touchable only while it is attached, that is while a bill is pending.
		if(goSleep.hasParent())
			registerTouchArea(goSleep);

		
	}

	private void unregisterHomeScreenButtons(){
		unregisterTouchArea(computer);
		unregisterTouchArea(skills);
		unregisterTouchArea(games);
		unregisterTouchArea(goSleep);
		unregisterTouchArea(tubersLife);
		unregisterTouchArea(tubersLife);
		// Outside the intro, leaving the home screen removes the help panel.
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
	 * Loads the "params" rows asynchronously. With no stored params, each row is inserted;
	 * otherwise it is applied to every user row. The callback uses user, videosToWork and
	 * introExplanation, so those must exist before it runs.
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
    					    
    					    // The video count is reset from the server only when params are first
    					    // inserted, not on later updates.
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
    	            	
    	            	}
					    
					    goViralStandard=msg.getInt("goViral");
					    
					    percentageBill=msg.getDouble("percentageBill");
					    timeElapsed=msg.getDouble("timeElapsed");
					// The cast applies before the division, so seconds are truncated and then
					// integer-divided: 1800.0 gives 30 minutes.
					timeLeft=(int)timeElapsed/60;
					almostViral=msg.getInt("almostViral");
					commentsEnabled=msg.getInt("comments");
					adminMessage=msg.getString("adminMessage");
					if(!res.isIntro)
					{
						//add to the help button
						Text intro1 = new Text(introExplanation.getWidth()/2,introExplanation.getHeight()/2,res.houseAdsFont, addLinebreaks(adminMessage, 110), res.vbo);
						introExplanation.attachChild(intro1);
					}
    	            	checkTimeElapsed();
    	            	videosToWork.setText(String.valueOf(user.getVideosToWork()));
    	            }
    	        }
    	    }
    	});
		
	}

	/**
	 * Loads the player from the local database, or creates one. A new player is also saved as a
	 * "user" object, and its id is stored locally once the save succeeds. A failed save leaves the
	 * player without a remote id.
	 */
	private void createMyChar() {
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
							String m=Message.getObjectId(); 
							db.updateParseId(m);
							user.setParseId(m);
					    	
					    }catch(Exception e2)
					    {
					    	
					    }
				      
				    }
				  }
				});

		}else{
			
			Cursor mCur = db.getUser();
			while(mCur.moveToNext())
			{
			    // Columns are read by index, so their order must match what DataBase.getUser
			    // returns. With several rows, the last one wins.
			    user=new youtuber(0, 0,res.p10Txte,res.vbo,mCur.getString(10),0,100,this,1,1,1,1,1,0,0);
			    user.updateParameters(mCur.getString(1), mCur.getInt(2), mCur.getInt(3),
			    		mCur.getInt(4), mCur.getInt(5), mCur.getInt(6), mCur.getInt(7), mCur.getInt(8),
			    		mCur.getInt(0), mCur.getString(9),mCur.getInt(12),mCur.getInt(13),
			    		mCur.getInt(14),mCur.getInt(15),mCur.getInt(18),mCur.getInt(16),mCur.getInt(17));
			}	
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
		// Avatars 1 to 7 each map to one texture; other values leave avatar null.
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
		Rectangle r2=new Rectangle(myChar.getWidth()/2, myChar.getHeight()-150, myChar.getWidth(), 2, res.vbo);
		Rectangle r3=new Rectangle(myChar.getWidth()/2, myChar.getHeight()-225, myChar.getWidth(), 2, res.vbo);

		//create video values etc
		videosToWork=new Text(myChar.getWidth()/2, myChar.getHeight()-175, res.houseAdsFont2, "                                                        ", res.vbo);	
		videosToWorkCaption=new Text((myChar.getWidth()/2)+10, myChar.getHeight()-210, res.houseAdsFont, res.activity.getResources().getString(R.string.publicationsLeft), res.vbo);

	
		videosToWork.setText(String.valueOf(user.getVideosToWork()));

		myChar.attachChild(r2);
		myChar.attachChild(r3);

		myChar.attachChild(videosToWork);
		myChar.attachChild(videosToWorkCaption);
		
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
	                        // Paying the bill means watching a rewarded video; mMediationAgent
	                        // must be initialised before this is tapped.
	                        mMediationAgent.showRewardedVideo();
		                } 
		                return true;
			  }
		

		};
		payYourBill.setScale(1.4f);
		
		textTimeLeft=new Text((myChar.getWidth()/2)+10, myChar.getHeight()-200, res.houseAdsFont, "               OR\nWAIT " + String.valueOf(timeLeft) + " Minutes", res.vbo);
		
		// money and subscriptors must already be created when this runs.
		money.setText(String.valueOf(user.getMoney()+"$"));
		subscriptors.setText(String.valueOf(user.getSubs()));
		updateStats();
		
		// The pattern's grouping sizes are uneven, but DecimalFormat uses only the interval after
		// the last comma, so this groups by three: 1234567 prints as "1,234,567".
		DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");

		Text exp=new Text(myChar.getWidth()/2+10, myChar.getHeight()-250, res.houseAdsFont, res.activity.getResources().getString(R.string.subscriptorsInterest), res.vbo);
		
		// The trailing spaces reserve room for the formatted level that setText writes below.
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
	
		// Run after setText so getWidth reflects the final string; placing the centre at half the
		// width plus a margin left-aligns each label.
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
	 * Ends the bill state. It clears the counters, stops the countdown timer, removes the bill UI
	 * and restores the video count. It also clears the saved "timeLeftOn" flag and resets the
	 * countdown.
	 */
	private void hidePayYourBill() {
		interstitialShown=false;
		totalSubs=0;
		totalMoney=0;
		res.activity.getEngine().unregisterUpdateHandler(timerA);
		// goSleep and the countdown text are removed only if the bill UI is showing.
		if(payYourBill.hasParent())
		{
			payYourBill.detachSelf();
			unregisterTouchArea(payYourBill);
			this.detachChild(goSleep);
			this.unregisterTouchArea(goSleep);
			textTimeLeft.detachSelf();
		}
		// AndEngine refuses to attach an entity that already has a parent, so the video labels are
		// re-attached only if missing.
		if(!videosToWork.hasParent())
		{
			myChar.attachChild(videosToWork);
			myChar.attachChild(videosToWorkCaption);
		}
		
		SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(resourceManager.getInstance().activity);
        SharedPreferences.Editor editor = sharedPref2.edit();
        editor.putBoolean("timeLeftOn", false);
        // commit writes synchronously, so the flag is off before the method returns.
        editor.commit();
        
        // Recomputes the countdown from the current timeElapsed; 1800 gives 30 minutes, matching
        // the default timeLeft.
        timeLeft=(int) (timeElapsed/60);

	}

}
