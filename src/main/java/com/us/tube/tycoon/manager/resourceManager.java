/*
 * Holds the game's shared state and loads its fonts and textures through one static instance.
 * prepareResourceManager must run before any loader, because every loader reads the stored
 * activity for its texture, font and asset managers. Both loadMenuResources and loadGameResources
 * run loadMenuGraphics and loadGameGraphics, so entering either scene rebuilds the menu and game
 * atlases. Scene references, counters and flags sit in fields for other classes to set and read.
 * createDynamicTextureFromSource turns a picture file into a scaled, rotated PNG copy on external
 * storage and loads that copy as a texture.
 */
package com.us.tube.tycoon.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubView;
import com.us.tube.tycoon.gameActivity;
import com.us.tube.tycoon.scenes.gameScene;
import com.us.tube.tycoon.scenes.menuScene;
import com.us.tube.tycoon.sprites.videos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class resourceManager {
	
	/**
	 * The single shared instance: getInstance returns it, and the static setters write into it.
	 */
	public static final resourceManager rManager = new resourceManager();

	
	//Scene Manager
	private menuScene menu;
	/**
	 * gameSce is set by registerGameScene and read by getGameScene, while GameScene is a separate
	 * field set by setGameScene and read by getmMain, so the two pairs never share a value.
	 */
	public gameScene gameSce;
	private gameScene GameScene;
	
	
	//Variables
	
	public int numberOfGameOver = 0;
	
	//Engine and activity
	public Engine mEngine;
	public gameActivity activity;
	public VertexBufferObjectManager vbo;
	public EditText edText,edText2,edText3;
	
	/**
	 * Reused by every createDynamicTextureFromSource call, which sets its fields again before each
	 * decode.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
	/**
	 * Written by checkSizeBitmap: true when the picture has no EXIF rotation, false otherwise.
	 */
	private boolean landscape = false;
	
	//Variable for name Screenshot
	private String name;
	private boolean myQuestions = false;
	public int avatarSelected;
	public String nameSelected;
	/**
	 * Stays 10 until setNumberAds changes it.
	 */
	private int numberAds = 10;
	public FrameLayout nativeAdContainer;
	public boolean isIntro = false;
	public Uri uriPicture;
	public videos videoInProgress;
	public MoPubView moPubView;
	/**
	 * Stays false until setAllowSetPercentages is called with 1.
	 */
	private boolean allowSavePercentages = false;
	//Font
		//Menu
	public Font menuFont,menuFontPlay,houseAdsFont,houseAdsFont2;
		//Game
	public Font gameFont;
	
	
	//Graphics
	private BitmapTextureAtlas backgroundTextureAtlas,background2TextureAtlas, background2TextureAtlas2;
	public ITextureRegion backgroundTxte,background2Txte,background2Txte2,blackTxte;
	
	/**
	 * Regions are added to buildable atlases without coordinates and are placed when build runs;
	 * of these, only the menu atlas and the first three game atlases are created in this class.
	 */
	private BuildableBitmapTextureAtlas menuTextureAtlas,gameTextureAtlas,gameTextureAtlas2, gameTextureAtlas3, gameTextureAtlas4, gameTextureAtlas5, gameTextureAtlas6, gameTextureAtlas7, gameTextureAtlas8, gameTextureAtlas9;
	public ITextureRegion playTxte,nextTxte;
	/**
	 * loadGameGraphics assigns p3Txte through p31Txte; p1Txte and p2Txte get no value in this
	 * class.
	 */
	public ITextureRegion p1Txte,p2Txte,p3Txte,p4Txte,p5Txte,p6Txte,p7Txte,p8Txte,p9Txte,p10Txte,p11Txte,p12Txte,p13Txte,p14Txte,p15Txte,p16Txte,p17Txte,p18Txte,p19Txte,p20Txte,p21Txte,p22Txte,p23Txte,p24Txte,p25Txte,p26Txte,p27Txte,p28Txte,p29Txte ,p30Txte ,p31Txte;
	public ITextureRegion galleryTxte,photoTxte,moreTxte,lifesSquareTxte;
	public ITextureRegion shareTxte,saveTxte,plusTxte,minusTxte;
	public ITextureRegion orTxte,whiteTxte;
	
	/**
	 * The asset base path is a static library setting, so each loader sets its own path rather
	 * than relying on call order.
	 */
	public void loadMenuResources(){
		loadMenuFont();
		loadMenuBackground();
		loadMenuGraphics();
		loadGameGraphics();
	}
	
	public void loadGameResources(){
		loadGameFont();
		loadGameBackground();
		loadGameGraphics();
		loadMenuGraphics();
		
	}
	
	/**
	 * Creates four fonts from one TTF at sizes 28, 88, 18 and 40, each on its own 256x256 texture;
	 * only the first uses premultiplied alpha. The load calls place the glyphs on those textures
	 * so text can be drawn.
	 */
	private void loadMenuFont(){
		FontFactory.setAssetBasePath("font/");
		final ITexture fontTxte = new BitmapTextureAtlas(activity.getTextureManager(),256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final ITexture fontTxte2 = new BitmapTextureAtlas(activity.getTextureManager(),256,256,TextureOptions.BILINEAR);
		final ITexture fontTxte3 = new BitmapTextureAtlas(activity.getTextureManager(),256,256,TextureOptions.BILINEAR);
		final ITexture fontTxte4 = new BitmapTextureAtlas(activity.getTextureManager(),256,256,TextureOptions.BILINEAR);
		menuFont  = FontFactory.createFromAsset(activity.getFontManager(),fontTxte,activity.getAssets(),"dailypla__.ttf",28f,true,Color.rgb(255, 255, 255));
	    menuFontPlay  = FontFactory.createFromAsset(activity.getFontManager(),fontTxte4,activity.getAssets(),"dailypla__.ttf",88f,true,Color.rgb(255, 255, 255));
	    houseAdsFont = FontFactory.createFromAsset(activity.getFontManager(),fontTxte2,activity.getAssets(),"dailypla__.ttf",18f,true,Color.rgb(255, 255, 255));
	    houseAdsFont2 = FontFactory.createFromAsset(activity.getFontManager(),fontTxte3,activity.getAssets(),"dailypla__.ttf",40f,true,Color.rgb(255, 255, 255));
	    menuFontPlay.load();
	    houseAdsFont.load();
	    houseAdsFont2.load();
	    menuFont.load();
	}
	
	/**
	 * The region covers the 800x480 atlas from 0,0, so the image is placed at the top-left without
	 * a builder.
	 */
	private void loadMenuBackground(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/background/");
		backgroundTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(),800,480,TextureOptions.BILINEAR);
		backgroundTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas,activity,"background.png",0,0);
		backgroundTextureAtlas.load();
		
	}
	
	private void loadMenuGraphics(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(),1600,1600,TextureOptions.BILINEAR);
		
		
		playTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas,activity, "play.png");
		nextTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas,activity, "next.png");
		
		try {
			// The builder arguments give 0 border spacing, 1 pixel between sources and 0 padding;
			// if building fails the error is only logged and load is skipped, leaving the regions
			// unplaced.
			menuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,1,0));
			menuTextureAtlas.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	private void loadGameFont(){
		FontFactory.setAssetBasePath("font/");
		final ITexture fontTxte = new BitmapTextureAtlas(activity.getTextureManager(),256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Stroke font at size 60 with an orange fill and a 2 pixel black outline.
		gameFont  = FontFactory.createStrokeFromAsset(activity.getFontManager(),fontTxte,activity.getAssets(),"pipedream.ttf",60f,true,Color.rgb(230, 131, 1),2f,Color.BLACK);
	    
	    gameFont.load();
	}
	
	/**
	 * Loads two 800x480 backgrounds, each on its own atlas at 0,0.
	 */
	private void loadGameBackground(){
		//Background
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/background/");
		background2TextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(),800,480,TextureOptions.BILINEAR);
		background2Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(background2TextureAtlas,activity,"background2.png",0,0);
		background2TextureAtlas.load();
		
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/background/");
		background2TextureAtlas2 = new BitmapTextureAtlas(activity.getTextureManager(),800,480,TextureOptions.BILINEAR);
		background2Txte2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(background2TextureAtlas2,activity,"home.png",0,0);
		background2TextureAtlas2.load();
	}
	
	private void loadGameGraphics(){
		//Loading Graphics
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
				// Three 1600x1600 atlases: the first is filtered bilinearly, the other two use
				// default options.
				gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(),1600,1600,TextureOptions.BILINEAR);
				gameTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(),1600,1600,TextureOptions.DEFAULT);
				gameTextureAtlas3 = new BuildableBitmapTextureAtlas(activity.getTextureManager(),1600,1600,TextureOptions.DEFAULT);
				gameTextureAtlas.clearTextureAtlasSources();
				gameTextureAtlas2.clearTextureAtlasSources();
				gameTextureAtlas3.clearTextureAtlasSources();
				
				p3Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "3.png");
				p4Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "4.png");
				p5Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "5.png");
				p6Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "6.png");
				p7Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "7.png");
				p8Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "8.png");
				p9Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "9.png");
				p10Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "10.png");
				p11Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "11.png");
				p12Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "12.png");
				p13Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,activity, "13.png");
				
				// p14Txte comes from ic_launcher.png rather than a numbered file.
				p14Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "ic_launcher.png");
				p15Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "15.png");
				p16Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "16.png");
				p17Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "17.png");
				p18Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "18.png");
				p19Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "19.png");
				p20Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "20.png");
				p21Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "21.png");
				p22Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "22.png");
				p23Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "23.png");
				p24Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "24.png");
				p25Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "25.png");
				p26Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2,activity, "26.png");
				
				p27Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3,activity, "27.png");
				p28Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3,activity, "28.png");
				p29Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3,activity, "29.png");
				p30Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3,activity, "30.png");
				
				// p31Txte comes from tuberslife.png.
				p31Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3,activity, "tuberslife.png");

				
				// Atlases are built and loaded in order; if one throws, the ones after it are
				// neither built nor loaded.
				try {
					gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,1,0));
					gameTextureAtlas.load();
					gameTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,1,0));
					gameTextureAtlas2.load();
					gameTextureAtlas3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,1,0));
					gameTextureAtlas3.load();
				} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
					Debug.e(e);
				}
	
	}
	
	/**
	 * Must run before any load method, since those read activity; it fills the singleton rather
	 * than creating a new object.
	 */
	public static void prepareResourceManager(gameActivity activity,Engine mEngine,VertexBufferObjectManager vbo,MoPubView moPubView, EditText edText, EditText edText2, FrameLayout nativeAdContainer, EditText edText3){
		  getInstance().activity = activity;
		  getInstance().mEngine = mEngine;
		  getInstance().vbo = vbo;
		  getInstance().moPubView = moPubView;
		  getInstance().edText = edText;
		  getInstance().edText2 = edText2;
		  getInstance().edText3 = edText3;
		  getInstance().nativeAdContainer = nativeAdContainer;
	}
	
	/**
	 * Replaces only the container and leaves the other stored views as they are.
	 */
	public static void updateNativeAdContainer(FrameLayout nativeAdContainer){
		  getInstance().nativeAdContainer = nativeAdContainer;
	}
	
	/**
	 * Writing through getInstance reaches the same object as this, since only one instance exists.
	 */
	public void registerMyQuestions(boolean q){
		getInstance().myQuestions = q;
	}
	
	public boolean getMyQuestions(){
		return myQuestions;
	}
	
	public void registerMenuScene(menuScene Men){
		getInstance().menu = Men;
	}
	public menuScene getMenuScene(){
		return menu;
	}
	
	public void registerGameScene(gameScene gam){
		getInstance().gameSce = gam;
	}
	
	public gameScene getGameScene(){
		return  gameSce;
	}
	
	public static resourceManager getInstance(){
		return rManager;
	}
	
	 public void increaseNumberOfGameOver(){
	    	numberOfGameOver += 1;
	  }
	    
    public void resetNumberOfGameOver(){
	    	numberOfGameOver = 0; 
	  }
    
    public int getNumberOfGameOver(){
    	return numberOfGameOver;
    }
    
    public void setGameScene(gameScene gS){
    	this.GameScene = gS;
    }
    
    public gameScene getmMain(){
    	return GameScene;
    }
    
    public void setNumberAds(int number){
    	getInstance().numberAds = number;
    }
    
    public int getNumberAds(){
    	return numberAds;
    }

	/**
	 * Only 1 enables saving; any other value, such as 0 or 2, disables it.
	 */
	public void setAllowSetPercentages(int allow) {
		if(allow == 1){
			allowSavePercentages = true;
		}else{
			allowSavePercentages = false;
		}
		
	}
	public boolean getAllowPercentages(){
		return allowSavePercentages;
	}
	
	/**
	 * Decodes the file at full size, scales and rotates it, saves it as a PNG and loads that PNG
	 * into a 1024x1024 atlas at 0,0. Returns the saved path, or null when the file can't be
	 * decoded. The texture region made here is not kept in a field.
	 */
	public String createDynamicTextureFromSource(String content){
		Random rand = new Random();
		// A random number from 0 to 999999998 becomes the file name; it is stored in a field
		// because saveBitmap reads it.
		name = String.valueOf(rand.nextInt(999999999));
		// Decodes the pixels, not only the dimensions.
		options.inJustDecodeBounds = false;
		// RGB_565 uses two bytes per pixel and has no alpha; dithering softens the loss of colour
		// depth.
		options.inPreferredConfig = Bitmap.Config.RGB_565;   
		options.inDither = true;
		// A file that cannot be decoded gives no picture: null is returned.
		Bitmap bitmap = BitmapFactory.decodeFile((new File(content)).getAbsolutePath(),options);
		if (bitmap == null) return null;
		// Must get the original path, because checkSizeBitmap reads the EXIF orientation from that
		// file.
		bitmap = checkSizeBitmap(bitmap,content);
		content = saveBitmap(bitmap);
		getBitmapRotation(content);
		
		final BitmapTextureAtlas objectTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(),1024,1024,TextureOptions.BILINEAR);
		final FileBitmapTextureAtlasSource fileBitmapTextureAtlasSource = FileBitmapTextureAtlasSource.create(new File(content));
		BitmapTextureAtlasTextureRegionFactory.createFromSource(objectTextureAtlas,fileBitmapTextureAtlasSource,0,0);
		objectTextureAtlas.load();
		return content;
	}
	
	
	/**
	 * Maps the EXIF orientation to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180, ROTATE_270
	 * gives 270. Any other value, a missing tag (read as 1) or a failed read gives 0.
	 */
	private  int getBitmapRotation(String filepath) {
	    int rotate = 0;
	    try {
	       
	        ExifInterface exif = new ExifInterface(filepath);
	        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
	        
	        switch (orientation) {
	        case ExifInterface.ORIENTATION_ROTATE_270:
	            rotate = 270;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_180:
	            rotate = 180;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            rotate = 90;
	            break;
	        }
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return rotate;
	}
	
	/**
	 * Example: with no rotation, a 4000x3000 picture becomes 520x350 and a 3000x4000 one becomes
	 * 400x520. With rotation 90, any picture is scaled to 520x400 and then turned, giving 400x520.
	 * The EXIF data is read twice, once for the matrix and once for the branch.
	 */
	private Bitmap checkSizeBitmap(Bitmap original, String path){
        Matrix matrix = new Matrix();
        matrix.postRotate(getBitmapRotation(path));
		float initial_width = original.getWidth();
		float initial_height = original.getHeight();
		Bitmap resized;
		if(getBitmapRotation(path) == 0){
			landscape = true;
			if(original.getWidth() > original.getHeight()){
				resized = Bitmap.createScaledBitmap(original, 520, 350, true);
			}else{
				resized = Bitmap.createScaledBitmap(original, 400, 520, true);
			}
		}else{
			landscape = false;
			resized = Bitmap.createScaledBitmap(original, 520, 400, true);
		}
		 // Applies the rotation matrix to the scaled copy; for rotation 0 the matrix is the
		 // identity and the size is unchanged.
		 return Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), matrix, true);
	}
	
	/**
	 * Writes the bitmap as a PNG named from the name field into the imagesToShare folder on
	 * external storage. The path is returned even when writing failed, because exceptions are only
	 * printed. The quality value 90 is ignored for PNG.
	 */
	private String saveBitmap(Bitmap bitmap){
		String path = Environment.getExternalStorageDirectory().toString() + File.separator + "imagesToShare";
		 OutputStream fOut = null;
	    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "imagesToShare");
	    // Creates the folder and any missing parents; an existing folder is left as it is.
	    file.mkdirs();
	    File file2 = new File(path,name+".png");
	    path = path+"/"+name+".png";
	    
	    try {
	        fOut = new FileOutputStream(file2);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
	       
	    } catch (Exception e) {
	        e.printStackTrace();
	    }finally{
	    	// fOut stays null if the stream could not be opened, so there is nothing to flush or
	    	// close then.
	    	if(fOut != null){
	    		try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    	
	    }
	    
		return path;
		
		
	}
	
}
