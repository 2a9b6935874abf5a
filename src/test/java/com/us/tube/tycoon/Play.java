package com.us.tube.tycoon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.manager.sceneManager;
import com.us.tube.tycoon.scenes.gameScene;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the game as a player does: starts it from gameActivity, taps the render surface where a
 * thing is drawn, types into the shown field, presses back, and lets time pass.
 */
public class Play {

	public final gameActivity activity;

	private Play(gameActivity activity) {
		this.activity = activity;
	}

	public static Play start() {
		Play play = new Play(Robolectric.buildActivity(gameActivity.class).setup().get());
		play.idle(0.1f);
		return play;
	}

	/**
	 * Starts the app for the stored player (storePlayer) and waits for the game scene and the
	 * server's params, which bring the admin message.
	 */
	public static Play startReturning() {
		resourceManager.getInstance().isIntro = false; // a fresh process has it off
		Play play = start();
		if (!play.waitFor(() -> play.scene() instanceof gameScene && play.shows("Welcome"), 15))
			throw new AssertionError("no game scene with the params: " + play.texts());
		return play;
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	public String sceneName() {
		return sceneManager.getSceneInstance().getNameScene();
	}

	/** Lets the game run for the given seconds of its own time. */
	public void idle(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Lets real time pass (the server answers on other threads) until the condition holds. */
	public boolean waitFor(BooleanSupplier condition, float seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			idle(0.05f);
			if (condition.getAsBoolean()) return true;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** A finger down and up on the render surface at this scene point (800x480, y up). */
	public void tap(float sceneX, float sceneY) {
		touch(MotionEvent.ACTION_DOWN, sceneX, sceneY);
		idle(0.05f);
		touch(MotionEvent.ACTION_UP, sceneX, sceneY);
		idle(0.05f);
	}

	/** A finger event on the render surface at this scene point, with no time let pass. */
	void touch(int action, float sceneX, float sceneY) {
		float w = activity.surfaceView.getWidth(), h = activity.surfaceView.getHeight();
		float x = w > 0 ? sceneX / 800f * w : sceneX;
		float y = h > 0 ? (480f - sceneY) / 480f * h : 480f - sceneY;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.surfaceView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the centre of the visible text that reads exactly so (or, failing that, starts so). */
	public void tap(String text) {
		Text found = find(text);
		if (found == null) throw new AssertionError("no visible text \"" + text + "\" in " + texts());
		float[] centre = found.getSceneCenterCoordinates();
		tap(centre[0], centre[1]);
	}

	public Text find(String text) {
		Text prefix = null;
		for (Text t : visibleTexts()) {
			String s = t.getText().toString().trim();
			if (s.equals(text)) return t;
			if (prefix == null && s.startsWith(text)) prefix = t;
		}
		return prefix;
	}

	public boolean shows(String text) {
		return find(text) != null;
	}

	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		for (Text t : visibleTexts()) {
			String s = t.getText().toString().trim();
			if (!s.isEmpty()) out.add(s);
		}
		return out;
	}

	private List<Text> visibleTexts() {
		List<Text> out = new ArrayList<Text>();
		collect(scene(), out);
		return out;
	}

	private static void collect(IEntity entity, List<Text> out) {
		if (!entity.isVisible()) return;
		if (entity instanceof Text) out.add((Text) entity);
		Entity e = (Entity) entity;
		for (int i = 0; i < e.getChildCount(); i++) collect(e.getChildByIndex(i), out);
	}

	/** Types into a shown field and finishes the input as the keyboard's Done key does. */
	public void type(EditText field, String text) {
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle(0.05f);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0.05f);
	}

	public resourceManager res() {
		return resourceManager.getInstance();
	}

	/**
	 * Stores a player who has played before (EULA accepted, no row on the server yet), so that the
	 * menu opens the game scene by itself. The database is returned open.
	 */
	public static DataBase storePlayer(String name, int subs, int money, int videos, int vlog, int goal, int points, int level) {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication()).open();
		if (db.getUserId() <= 0) db.insertUser(name, "toUpdate", money, videos, 1);
		db.updateUser(name, subs, money, videos, vlog, 0, 0, 0, 0, 1, 1, 1, 1, goal, points, level);
		db.insertEULA(999);
		return db;
	}
}
