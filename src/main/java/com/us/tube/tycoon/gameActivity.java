/*
 * Starts the game and links the engine, the Android views and the scenes. onCreateEngineOptions
 * fixes an 800x480 landscape camera, and onSetContentView inflates the layout that holds the
 * render surface, the ad views and three text fields. The engine then calls onCreateResources,
 * onCreateScene and onPopulateScene in turn. onCreateResources initialises Parse and gives the
 * views to resourceManager before any scene is built, and onPopulateScene loads the menu and opens
 * the EULA unless it was accepted. Typed text returns through onTyped, and the back key goes to
 * the current scene before the menu case closes the activity.
 */
package com.us.tube.tycoon;

import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.parse.Parse;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.main.PollFish;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.manager.sceneManager;
import com.us.tube.tycoon.network.AdNetwork;
import com.us.tube.tycoon.scenes.menuScene;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Launcher activity: builds the engine on its layout, prepares resourceManager, starts Parse and
 * shows the menu scene. The scenes read its ad and survey fields through res.activity.
 */
public class gameActivity extends BaseGameActivity implements PollfishSurveyReceivedListener {

	/**
	 * The scene's coordinate space. RatioResolutionPolicy scales the surface so this 800:480 shape
	 * is kept on any screen.
	 */
	private static final int CAMERA_WIDTH = 800, CAMERA_HEIGHT = 480;
	// Parse may be initialised only once in a process.
	private static boolean parseReady = false;

	/**
	 * Public so code outside the activity can reach the render surface. It is null until
	 * onSetContentView runs.
	 */
	public RenderSurfaceView surfaceView;
	public FrameLayout currentFrameLayout;
	/**
	 * Only surveyReceived has an initialiser. houseAds and nativeFb stay false until
	 * onSetContentView reads them from boolean resources. surveyReceived turns true in
	 * onPollfishSurveyReceived and is public, so other code can read or reset it.
	 */
	public boolean houseAds, nativeFb, surveyReceived = false;
	/**
	 * Public and not final, so the instance made in onSetContentView can be replaced later.
	 */
	public InterstitialAd fbInterstitial;
	public MoPubInterstitial mInterstitial;
	private MoPubView moPubView;
	/**
	 * All three fields share onTyped, which tells them apart by identity.
	 */
	private EditText edText, edText2, edText3;
	private FrameLayout nativeAdContainer;

	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
	}

	@Override
	protected void onSetContentView() {
		// The layout must be set first, because every findViewById below reads from it.
		setContentView(R.layout.main);
		currentFrameLayout = (FrameLayout) findViewById(R.id.currentFrameLayout);
		surfaceView = (RenderSurfaceView) findViewById(R.id.surfaceView);
		// Gives the engine to the layout's surface as its renderer, so the engine draws into this
		// view.
		surfaceView.setRenderer(mEngine, this);
		moPubView = (MoPubView) findViewById(R.id.adview);
		nativeAdContainer = (FrameLayout) findViewById(R.id.nativeAdContainer);
		edText = (EditText) findViewById(R.id.edText);
		edText2 = (EditText) findViewById(R.id.edText2);
		edText3 = (EditText) findViewById(R.id.edText3);
		// One listener serves all three fields. Only edText3 is handled apart from the others.
		edText.setOnEditorActionListener(onTyped);
		edText2.setOnEditorActionListener(onTyped);
		edText3.setOnEditorActionListener(onTyped);

		// The ad choices come from resources, so a build can switch them without code changes.
		houseAds = getResources().getBoolean(R.bool.house_ads);
		nativeFb = getResources().getBoolean(R.bool.native_fb);
		moPubView.setAdUnitId(getString(R.string.mopub_banner_id));
		// The banner starts loading as soon as the layout exists.
		moPubView.loadAd();
		// Both interstitials are only created here and are not loaded.
		mInterstitial = new MoPubInterstitial(this, getString(R.string.mopub_interstitial_id));
		fbInterstitial = new InterstitialAd(this, getString(R.string.fb_interstitial_id));
		// Passing this as the listener makes onPollfishSurveyReceived fire when a survey is
		// available.
		PollFish.customInit(this, getString(R.string.pollfish_key), this);
	}

	/**
	 * When typing is done the field hides and its trimmed text goes on: edText and edText2 to the
	 * menu while it shows, edText3 to the game scene as the new video's name.
	 */
	private final TextView.OnEditorActionListener onTyped = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Any action other than Done returns false, so the field's default handling continues.
			if (actionId != EditorInfo.IME_ACTION_DONE) return false;
			// The field is hidden before its text is read, so it disappears even when no scene
			// takes the text.
			v.setVisibility(View.INVISIBLE);
			// Surrounding spaces are dropped, so "  abc " arrives as "abc".
			final String text = v.getText().toString().trim();
			final resourceManager res = resourceManager.getInstance();
			if (v == edText3) {
				// If the game scene has not been built, getmMain() is null and the name is
				// dropped.
				if (res.getmMain() != null) res.getmMain().setNewVideoName(text);
			} else if (mEngine.getScene() instanceof menuScene) {
				((menuScene) mEngine.getScene()).updateText(text);
			}
			// Done is consumed even when no scene took the text.
			return true;
		}
	};

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// The flag is static, so a recreated activity in the same process skips a second
		// initialise.
		if (!parseReady) {
			Parse.initialize(new Parse.Configuration.Builder(this)
					.applicationId(getString(R.string.parse_application_id))
					.clientKey(getString(R.string.parse_client_key))
					.server(getString(R.string.parse_server_url))
					.build());
			parseReady = true;
		}
		// This must run before onCreateScene, because the scenes get the engine, vbo and views
		// from resourceManager.
		resourceManager.prepareResourceManager(this, mEngine, getVertexBufferObjectManager(), moPubView, edText, edText2, nativeAdContainer, edText3);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		// createMenuScene receives the engine's callback, so the engine learns of the first scene
		// through it.
		sceneManager.getSceneInstance().createMenuScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		sceneManager.getSceneInstance().loadMenuScene();
		DataBase db = new DataBase(this);
		db.open();
		// The EULA counts as accepted only when the stored value equals 999 exactly. Any other
		// value shows the dialog again on every start.
		boolean accepted = db.getEULA() == 999;
		// The database is closed before the dialog opens, so the dialog's own handling does not
		// depend on this connection.
		db.close();
		if (!accepted) sceneManager.getSceneInstance().mMenuScene.showEULA();
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back keep their default behaviour.
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		sceneManager scenes = sceneManager.getSceneInstance();
		// The name is read after the scene's own handler has run, so a handler that switches
		// scenes changes which branch applies below.
		if (scenes.getCurrentScene() != null) scenes.getCurrentScene().onBackKeyPressed();
		if ("Menu".equals(scenes.getNameScene())) finish();
		// Back is always consumed here, so the activity closes only through the finish() above or
		// through the scenes.
		return true;
	}

	@Override
	public void onPollfishSurveyReceived() {
		surveyReceived = true;
	}

	public boolean getAds() {
		// Returns true while the "noAds" preference is unset or false. Setting it to true turns
		// the ads off.
		return !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("noAds", false);
	}

	public AdNetwork gethouseAdsNetwork() {
		// A new AdNetwork is built on every call from the three string resources.
		return new AdNetwork(getString(R.string.house_ads_link), getString(R.string.house_ads_img), getString(R.string.house_ads_img2));
	}

	/**
	 * Puts the native-ad container into the given layout, when it isn't there yet, and shows it.
	 */
	public void showNativeAd(FrameLayout layout) {
		// An Android view may have only one parent. When the container already sits in a layout,
		// even a different one, it stays there and is only made visible.
		if (nativeAdContainer.getParent() == null) layout.addView(nativeAdContainer);
		nativeAdContainer.setVisibility(View.VISIBLE);
	}
}
