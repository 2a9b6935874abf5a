package com.us.tube.tycoon.scenes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.pollfish.main.PollFish;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.manager.sceneManager;
import com.us.tube.tycoon.sprites.youtuber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

/**
 * Game scene that listens for scene touches and offerwall events. It hosts the rating and survey
 * overlays and the screenshot sharing.
 */
public class gameScene extends BaseScene implements IOnSceneTouchListener, OfferwallListener{
	
	
	IEntity[] entities;
	private Rectangle rct;
	private Rectangle no;
	private Rectangle yes;
	private Text yesTxt;
	private Rectangle hate;
	private Text hateTxt;
	public ScreenGrabber screenCapture;
	private int indexEntities = 0;
	private Rectangle rctPhoto;
	private Rectangle rctNew;
	private Text promote;
	private Sprite logo;
	
	
	
	resourceManager res = resourceManager.getInstance();
	sceneManager sce =sceneManager.getSceneInstance();
	private youtuber user;
	private Text noTxt;
	private Sprite share;
	private Sprite lines;
	private Sprite currentPicture;
	
	private Boolean PollFishShown = false;
	private int i = 0;
	private float w = 800.0f;
	private float h = 480.0f;
	private int currentImage = 0;
	private boolean landscape = false;
	private boolean onExit = false;
	private Supersonic mMediationAgent;


	/**
	 * Shows the rating overlay once until one of its three buttons dismisses it.
	 */
	public void showRate(){
		
		// The flag stops a second overlay from stacking on the first. Every button handler below
		// resets it.
		if(PollFishShown == false){


			// These stay disabled while the overlay is up; removeSurveyAdvice() registers them
			// again.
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

		        	
		        	// The intent and scene-name change are posted to the Android UI thread rather
		        	// than run inside the engine touch callback.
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
		        
		        // Returning true consumes the touch so areas underneath do not receive it.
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
					
					// Press feedback: enlarged on down, restored to 1 on up.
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
			
			// Positioned from yes's size, not hate's; hate is 60 tall, so the -15 lowers the
			// label.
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
		        	// Only this close button sets onExit.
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
	 * Re-enables the areas disabled in showRate(). Yes and hate stay attached and registered,
	 * moved to (10, 636) and faded to 0.6 alpha.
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
		
	}
	
	
	private void share() {
		
		hideButtons();
		
		// The promotion text and logo must be attached before the grab so they appear in the
		// captured frame. undoEntitiesForPhoto() reverts this only inside the grab callback.
		doEntitiesForPhoto();
		generateBitmap();
	}

	private void hideButtons() {
	}

	private void hideEntities() {
		
		for(int i=0 ; i < indexEntities ; i++){
			detachChild(entities[i]);
			// currentPicture is never a touch area, so it is skipped here and in showEntities().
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
  * Grabs a centred band of the screen, flips it, saves it as PNG under imagesToShare and opens a
  * share chooser.
  */
 private void generateBitmap(){
		
		screenCapture = new ScreenGrabber();
		
		// The grabber is attached to the scene so the capture can happen during a frame draw. The
		// result arrives later in the callback.
		attachChild(screenCapture);
		
		int wS = 0;
		int wD = 0;
		int hS = 0;
		int hD = 0;
		
		
		if(landscape){
			// Starts a 1050-px band about half its width left of the surface centre, e.g. a
			// 1280-px surface gives 640 - 526 = 114. Height is always the full surface.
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
				File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "imagesToShare");
				dir.mkdirs();
				final Random generator = new Random();
				int n = 999999;
				// nextInt(999999) returns 0..999998, so after the +1 the names run from test1.png
				// to test999999.png. A repeated number reuses an existing name and
				// FileOutputStream overwrites that file.
				n = generator.nextInt(n);
				n = n + 1;
				
				String fileName = "test" + String.valueOf(n) + ".png";
				file = new File(realPath, fileName);
				
				String rootPath = realPath+"/"+fileName ;
		

				// The grabbed GL frame is upside down, so flip it vertically
				Matrix matrix = new Matrix();

				// Mirroring horizontally and then turning by a half turn gives a net vertical
				// flip. The bitmap keeps its width and height.
				matrix.preScale(-1.0f, 1.0f);
				matrix.preRotate(-180);

				// filter=true smooths the result; with a pure flip the size is unchanged.
				Bitmap bMapRotate = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(),
				matrix, true);
				
				
		         try {

		        	 out = new FileOutputStream(file);
		        	 // PNG is lossless, so Android ignores the quality value of 90.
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

		         // Runs whether or not the PNG write succeeded, and the share intent below is sent
		         // either way.
		         undoEntitiesForPhoto();
		         
			  	 Intent emailIntent = new Intent(Intent.ACTION_SEND);
			  	 emailIntent.setType("image/*");
			  	// The stream extra is a bare filesystem path parsed as a Uri, with no scheme.
			  	emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(rootPath));

			  	res.activity.startActivity(Intent.createChooser(emailIntent, "Share image using"));
			}
		});
	
		
}
 
 /**
  * Copies the asset for the current image into imagesToShare, then shares it.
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

				// Assets are matched by the 1-based image number, e.g. currentImage 0 selects
				// "1.png".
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
		  	// Uses the name computed on the last loop pass, which is the same for every pass.
		  	emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(realPath+"/"+tmpFileName));

		  	res.activity.startActivity(Intent.createChooser(emailIntent, "Share image using"));

	  
			}



	    private void copyFile(InputStream in, OutputStream out) throws IOException {
	    // Copies in 1 KB chunks until read() returns -1. The streams are not closed here; the
	    // caller closes both.
	    byte[] buffer = new byte[1024];
	    int read;
	      while((read = in.read(buffer)) != -1){
		      out.write(buffer, 0, read);
	      }
	    }
	    
	    @Override  
	    public boolean onOfferwallAdCredited(int i_credits, int i_TotalCredits, boolean b_totalCreditsFlag){
	    	
	        // Only positive credits change state. They add money and also set the no-ads flag with
	        // the current time in epoch milliseconds.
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

	    	// Requests the credit balance when the wall closes. Granted credits arrive through
	    	// onOfferwallAdCredited.
	    	mMediationAgent.getOfferwallCredits();

	    	res.activity.runOnUiThread(new Runnable() {
                public void run() {   

                	final Toast toast = Toast.makeText(res.activity.getApplicationContext(), res.activity.getResources().getString(R.string.offerWarning), Toast.LENGTH_SHORT);
                    toast.show();
                    // A short toast fades quickly, so it is shown again every second for 10 s and
                    // then cancelled.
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
	
	    
	    private Sprite stopAds;
	   
	    
		/**
		 * Breaks before any word that would push the line past maxLineLength. Every word keeps a
		 * trailing space, and runs of spaces collapse. Example: "aa bb cc" with max 6 gives "aa bb
		 * \ncc ". A first word longer than the limit gets a leading "\n", and a long word is never
		 * split.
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
		 * Survey overlay. It disables the home buttons and stopAds until removeSurveyAdvice2()
		 * restores them.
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

		        	// The overlay is removed before the survey is shown.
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
		
		private void removeSurveyAdvice2(){
			
			detachChild(rct);
			
			yes.setPosition(10, 636);
			yes.setAlpha(0.6f);
			
			detachChild(no);
			unregisterTouchArea(no);
			
			// Restores the areas that PollFish() unregistered.
			registerTouchArea(stopAds);
			
			registerHomeScreenButtons();
			
		}
		private String realPath;
	    
}
