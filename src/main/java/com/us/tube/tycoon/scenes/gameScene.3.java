package com.us.tube.tycoon.scenes;

import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.sprites.youtuber;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class gameScene  extends BaseScene implements IOnSceneTouchListener, OfferwallListener {
	
	//Rectangles
	private Rectangle mySkills,sViral,sMarketing,sSalesPerson,sPublisher,sViralRct,sMarketingRct,sSalesPersonRct,sPublisherRct;
	
	//Texts
	private Text sLevel,sPoints,sPublisherRctLabel,sSalesPersonRctLabel,sMarketingRctLabel,sViralRctLabel;
	
	//helpers
	resourceManager res = resourceManager.getInstance();
	/**
	 * Layout basis for every position in this scene. The skills panel starts at w+400 = 1200, off
	 * screen to the right, and slides in to w/2+100 = 500.
	 */
	private float w=800,h=480;
	private youtuber user;
	private int newSubs;
	private int stepIntro=0;
	
	
	
	/**
	 * Builds the skills panel once and keeps references to the buttons, bars and labels that
	 * showSkills, updateSkillCharts and hideSkills use later. It must run before those methods,
	 * because they use these fields directly.
	 */
	private void createSkills(){
		//box
		mySkills = new Rectangle(w+400, h/2-40,600,420,res.vbo);
		attachChild(mySkills);
		mySkills.setColor(0.8f, 0.09803922f, 0.12156863f, 1.0f);
		
		//player avatar
		Sprite avatar = null;
		// Only avatarSelected values 1 to 7 pick a texture. All seven share the same spot: 200
		// left of the panel centre, 60 below its top.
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
		// The long run of spaces sets how many characters this Text can hold. AndEngine sizes a
		// Text's buffer from its first string, so the setText calls that follow must fit in that
		// length. The same applies to the padded strings used for sPoints and the bar labels.
		sLevel = new Text(mySkills.getWidth()/2-100, mySkills.getHeight()-60, res.houseAdsFont,"LEVEL:                                                                ", res.vbo);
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
			public boolean onAreaTouched(TouchEvent pTouchEvent, float p1, float p2) {
			// Pressing grows the button from its resting 1.4 to 1.6, and letting go shrinks it
			// back. Returning true consumes the touch whether or not a point was spent.
			if(pTouchEvent.isActionDown()){
				this.setScale(1.6f);
				// A point is spent only while any are left. The label is read again after setSkill
				// so it shows the count after the spend. In intro step 3, pressing with no points
				// left ends the skills tutorial and closes the panel.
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
			public boolean onAreaTouched(TouchEvent pTouchEvent, float p1, float p2) {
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
			public boolean onAreaTouched(TouchEvent pTouchEvent, float p1, float p2) {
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
			public boolean onAreaTouched(TouchEvent pTouchEvent, float p1, float p2) {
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
	 * The panel is reattached on top and slides in from off screen each time, since hideSkills
	 * detaches it. Touch areas are registered here and removed again in hideSkills, so every show
	 * pairs with one hide.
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
		mySkills.registerEntityModifier(xMov);
		
		
		
			//z order
		if(mySkills.hasParent()){
		detachChild(mySkills);
		attachChild(mySkills);
		}else{
			attachChild(mySkills);
		}
		
		
		updateSkillCharts();
		
		//register touch
		registerTouchArea(sViral);
		registerTouchArea(sMarketing);
		registerTouchArea(sSalesPerson);
		registerTouchArea(sPublisher);
		
		
	}
	
	/**
	 * The null check lets this run safely before createSkills has built the bars. The intro steps
	 * below are still checked in that case.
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
			// In intro step 0, a count of exactly 5 or 0 moves the tutorial on to step 2.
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
	private void hideSkills(){
		unregisterTouchArea(sViral);
		unregisterTouchArea(sMarketing);
		unregisterTouchArea(sSalesPerson);
		unregisterTouchArea(sPublisher);
		detachChild(mySkills);
		
	}
	
}
