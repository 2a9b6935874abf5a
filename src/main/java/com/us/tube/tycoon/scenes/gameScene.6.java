package com.us.tube.tycoon.scenes;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.sprites.videos;
import com.us.tube.tycoon.sprites.youtuber;
import java.text.DecimalFormat;
import java.util.List;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

// Sub-menu and ranking screens: building the category buttons, highlighting
// the selected one, building the ranking board, and hiding the video panel.
public class gameScene extends BaseScene
      implements IOnSceneTouchListener, OfferwallListener
{

   resourceManager res = resourceManager.getInstance();

   private boolean subMenuIsOpen;
   private boolean shopSubMenuIsOpen;

    private youtuber user;
    private int count;
    private Sprite share, like, dislike;
    private Text checkComments;

   private float w = 800;
   private float h = 480;

   private String cat;

   private Rectangle rctSubMenu;
   private Rectangle rctSubMenuBkg;
   private Rectangle rctLevel;
   private Rectangle rctTotal;
   private Rectangle rctMakeup;
   private Rectangle rctVlog;
   private Rectangle rctPrank;
   private Rectangle rctGameplay;
   private Rectangle rctSpecial;
   private Rectangle matrixRanking;
   private Rectangle rctMusic;

   private videos videoInProgress;
   private Sprite goViralLabel;
   private Sprite goAlmostViralLabel;


   private int currentPageMyVideos=1;


    private boolean isShopping=false;

   private boolean isRanking=false;
   private int typeSelected=1;
    private void openSubMenu(){

       unregisterMyPurchase();
       valorateHideArrowsVideos();

        subMenuIsOpen=true;
        // When not shopping, a fresh full-screen black backdrop at 70% opacity is created. When
        // shopping, the existing backdrop is detached and re-attached so it becomes the last child
        // and draws above everything added since. That path requires rctSubMenuBkg to exist
        // already.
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


        // The bar starts at y=480, half above the top edge since it is 60 tall, and slides down
        // 100 in 0.2 s to rest at y=380.
        rctSubMenu=new Rectangle(w/2,480,w,60,res.vbo);
        rctSubMenu.setColor(0.80f, 28/255f, 34/255f);
        attachChild(rctSubMenu);

        MoveYModifier ymov = new MoveYModifier(0.2f, rctSubMenu.getY(), rctSubMenu.getY()-100);
        rctSubMenu.registerEntityModifier(ymov);

        // LEVEL shares x=100 with VLOG, and TOTAL shares x=650 with SPECIAL. LEVEL and TOTAL are
        // attached only in ranking mode, and SPECIAL only when not shopping.
        rctLevel=new Rectangle(100,rctSubMenu.getHeight()/2,100,50,res.vbo){
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY){
                // Press enlarges the button as feedback; release restores it and acts. Returning
                // true consumes every event on the button, including moves.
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
                if (pTouchEvent.isActionUp()){
                     // Each category tap resets paging to the first page and records the type
                     // before reloading. Shopping takes priority over ranking, and ranking over
                     // the player's own videos.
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
        // Labels are centred using rctVlog's size, which matches every 100x50 button.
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

        // SPECIAL always loads the player's own videos whatever the mode, and never calls
        // setRankingSelected, so its own tap does not change any highlight.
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
                }
                return true;
            }
        };
        Text special=new Text(rctVlog.getWidth()/2,rctVlog.getHeight()/2,res.houseAdsFont,"SPECIAL",res.vbo);
        rctSpecial.attachChild(special);
        rctSpecial.setColor(0.80f, 28/255f, 34/255f);
        if(!isShopping){
           rctSubMenu.attachChild(rctSpecial);
           registerTouchArea(rctSpecial);}

    }

   /**
    * Paints the button for the given type dark blue and every other one red. An unmatched type
    * such as 7 leaves all of them red. All eight rectangles must already exist, which openSubMenu
    * guarantees whether or not they were attached.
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


    private void createRanking(int category){

       rctSubMenuBkg.setColor(0,0,0,0.80f);

       // Category 0 and any value without a case fall back to "total".
       cat="total";

       switch(category){
          case 1: cat="vlog"; break;
          case 2: cat="gameplay"; break;
          case 3: cat="prank"; break;
          case 4: cat="beauty"; break;
          case 5: cat="music"; break;
          case 6: cat="level"; break;

       }

       // Drops the previous board so switching categories does not stack boards.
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

      // The == test holds because cat is only ever assigned string literals, and equal literals
      // are the same interned object. A cat built at runtime would never match here.
      if(cat=="level")headerText.setText("Rank                                                  Name                                                         level");

        ParseQuery<ParseObject> query = ParseQuery.getQuery("user");
        // Only users above level 10 are ranked, sorted by the chosen field, highest first, with at
        // most 500 results.
        query.whereGreaterThan("level", 10);
        query.orderByDescending(cat);
        query.setLimit(500);
        // The board shows the loading text until the query returns. On error nothing else is
        // drawn, so the loading text stays. The callback uses the matrixRanking field, so rows
        // land on whichever board is current when the result arrives.
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> Messages, ParseException e) {
                // count and countTotal both start at 1 and advance together. count limits the
                // drawn rows to ten, and countTotal is the rank number shown.
                if (e == null) { int count=1; int countTotal=1;

                    matrixRanking.detachChild(loading);
                    // DecimalFormat applies only the last grouping size, so digits group in
                    // threes, e.g. 1234567 becomes "1,234,567". The separator follows the default
                    // locale.
                    DecimalFormat df = new DecimalFormat("##,##,##,##,###,###,##0");
                    for (ParseObject msg : Messages) {

                        // The player's own rank line appears only if their object id is among the
                        // returned results. Players at level 10 or below, or beyond the first 500,
                        // get no line. y=490 places it above the 380-tall board.
                        if(msg.getObjectId().contentEquals(user.getParseId())){int currentPosition=countTotal;
                            Text currentPositionText=new Text(w/2-80,490,res.houseAdsFont,"YOUR RANK IN   <"+cat.toUpperCase()+">   IS  #"+df.format(currentPosition),res.vbo);
                            currentPositionText.setScale(1.2f);
                            matrixRanking.attachChild(currentPositionText);
                        }

                        if(count<=10){
                            // Rows step down 30 from the header: count 1 gives y=335, count 10
                            // gives y=65.
                            Text rank=new Text(130,365-(count*30),res.houseAdsFont,String.valueOf(countTotal),res.vbo);
                            // This local named user hides the field, which is why the highlight
                            // check below uses gameScene.this.user.
                            Text user=new Text(295,365-(count*30),res.houseAdsFont,msg.getString("name"),res.vbo);
                            Text subs=new Text(520,365-(count*30),res.houseAdsFont,df.format(msg.getInt(cat)),res.vbo);

                            // Text is positioned by its centre. Adding half the width pins the
                            // left edge at the column x, e.g. 130.
                            rank.setX(130+rank.getWidth()/2);
                            user.setX(295+user.getWidth()/2);
                            subs.setX(520+subs.getWidth()/2);

                            matrixRanking.attachChild(rank);
                            matrixRanking.attachChild(user);
                            matrixRanking.attachChild(subs);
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
     * Does anything only while the in-progress video is attached, and then expects checkComments,
     * the viral labels and share to exist. like and dislike are unregistered together, and only
     * when like is set.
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
        // Runs even when no video was showing.
        valorateHideArrowsVideos();

    }



}
