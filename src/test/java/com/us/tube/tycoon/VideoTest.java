package com.us.tube.tycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.us.tube.tycoon.sprites.videos;
import com.us.tube.tycoon.sprites.youtuber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Video jobs G2 to G7: intro, publishing, growth, my videos, comments, sharing. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	// ---- setup: a stored player (and what he owns) before the app starts

	private static DataBase db() {
		return new DataBase(RuntimeEnvironment.getApplication()).open();
	}

	private static DataBase storePlayer(int subs, int money, int videosLeft, int goal) {
		return Play.storePlayer("Tester", subs, money, videosLeft, 0, goal, 0, 1);
	}

	private static youtuber user(Play play) {
		return play.res().getmMain().getUser();
	}

	/** NEW, the category tab, the video row: the rename screen or a refusal follows. */
	private static void chooseVideo(Play play, String tab, String row) {
		play.tap("NEW");
		play.idle(0.5f);
		play.tap(tab);
		play.idle(0.5f);
		play.tap(row);
		play.idle(0.5f);
	}

	private static Cursor storedVideos() {
		return db().getVideos();
	}

	/** Game time passes until every stored video has reached its maximum views. */
	private static void idleUntilVideosDone(Play play, int seconds) {
		for (int i = 0; i < seconds; i++) {
			boolean done = true;
			for (Cursor c = storedVideos(); c.moveToNext();) done &= c.getInt(2) >= c.getInt(3);
			if (done) return;
			play.idle(1);
		}
		throw new AssertionError("videos did not reach their maximum");
	}

	/** The video sprite (a list thumbnail, or the opened one: position 10) in the scene. */
	private static videos video(Play play, String name, boolean opened) {
		videos found = null;
		for (int i = 0; i < play.scene().getChildCount(); i++) {
			IEntity e = play.scene().getChildByIndex(i);
			if (e instanceof videos && ((videos) e).getName().equals(name) && (((videos) e).getPosition() == 10) == opened) found = (videos) e;
		}
		if (found == null) throw new AssertionError("no video " + name);
		return found;
	}

	private static void tapEntity(Play play, IEntity e) {
		float[] c = ((Entity) e).getSceneCenterCoordinates();
		play.tap(c[0], c[1]);
	}

	/** Opens MY VIDEOS and the stored video of that name. */
	private static void openVideo(Play play, String name) {
		play.tap("MY VIDEOS");
		play.idle(0.5f);
		tapEntity(play, video(play, name, false));
		play.idle(1);
	}

	// ---- jobs

	/** G2: a new player goes through intro steps 1 to 5; the home buttons come back at the end. */
	@Test
	public void introRunsToFirstVideoAndGivesButtonsBack() {
		Play play = Play.start();
		play.tap(100, 330); // first avatar
		play.tap("Insert your name here");
		play.type(play.res().edText, "Newbie");
		play.tap("X"); // house ads
		if (play.shows("X")) play.tap("X"); // survey prompt
		play.tap("P L A Y");
		assertTrue(play.waitFor(() -> play.shows("Welcome, new tuber!"), 10));
		play.tap("SKILLS");
		play.idle(1);
		assertTrue(play.texts().toString(), play.shows("This is your level."));
		play.tap(100, 150); // anywhere off the buttons
		play.idle(1);
		assertTrue(play.shows("Spend your points"));
		for (int i = 0; i < 5; i++) play.tap("GO VIRAL");
		assertEquals(0, user(play).getCurrentPointsToDistribute());
		assertEquals(6, user(play).getSViral());
		play.idle(1);
		assertTrue(play.shows("Now tap NEW"));
		play.tap("SHOP"); // not yet
		assertFalse(play.shows("EQUIPMENT"));
		chooseVideo(play, "VLOG", "STANDARD VIDEO VLOG");
		play.tap("PUBLISH");
		play.idle(16);
		assertTrue(play.shows("Your video is live!"));
		assertFalse(play.res().isIntro);
		play.tap(350, 320); // the cross-promotion picture takes touches again
		assertEquals("market://details?id=com.us.tubers.life.tycoon", shadowOf(play.activity).getNextStartedActivity().getDataString());
		play.tap("SHOP");
		play.idle(0.5f);
		assertTrue(play.texts().toString(), play.shows("EQUIPMENT"));
	}

	/** G3: NEW, a tab, a row, RENAME (typed name), PUBLISH: recording, editing, publishing, live. */
	@Test
	public void publishRenamedVideo() {
		storePlayer(10, 50, 5, 300);
		Play play = Play.startReturning();
		for (int i = 0; i < 3; i++) play.tap(100, 150); // the bare home screen
		chooseVideo(play, "GAMEPLAY", "STANDARD VIDEO GAMEPLAY");
		assertTrue(play.shows("RENAME"));
		play.tap("RENAME");
		assertEquals(View.VISIBLE, play.res().edText3.getVisibility());
		play.type(play.res().edText3, "  Speedrun day ");
		assertEquals(View.INVISIBLE, play.res().edText3.getVisibility());
		assertTrue(play.shows("Speedrun day"));
		int left = user(play).getVideosToWork();
		play.tap("PUBLISH");
		assertTrue(play.shows("Recording..."));
		assertEquals(left - 1, user(play).getVideosToWork());
		play.idle(6);
		assertTrue(play.shows("Editing..."));
		play.idle(5);
		assertTrue(play.shows("Publishing..."));
		play.idle(5);
		assertFalse(play.shows("Publishing..."));
		Cursor c = storedVideos();
		assertTrue(c.moveToFirst());
		assertEquals("Speedrun day", c.getString(1));
		assertEquals(2, c.getInt(7));
		play.idle(2);
		assertTrue(play.res().videoInProgress.getViews() > 0);
	}

	/**
	 * G4: the live video grows to its maximum: subs, money, category level; the goal gives a level.
	 * A stored prank (id 5) still grows beside it, and each video pays its subscribers once.
	 */
	@Test
	public void liveVideoGrowsAndLevelsUp() {
		DataBase db = storePlayer(10, 50, 5, 12);
		storeVideos(db, 4);
		db.insertVideo("Prank", 5555, 3000, 1, 0, 0, 3);
		Play play = Play.startReturning();
		chooseVideo(play, "VLOG", "STANDARD VIDEO VLOG");
		play.tap("PUBLISH");
		play.idle(16);
		play.tap(50, 440); // the character panel closes
		play.tap(100, 150); // the bare home screen: the shown page is read again
		idleUntilVideosDone(play, 60);
		youtuber u = user(play);
		Cursor c = storedVideos();
		assertTrue(c.moveToFirst());
		int vlog = c.getInt(5), stored = 0;
		do stored += c.getInt(5); while (c.moveToNext());
		assertTrue(vlog > 2);
		assertEquals(stored - 4 * 120, u.getSubs() - 10);
		assertTrue(u.getMoney() > 50);
		assertEquals(vlog, u.getLevel(1));
		assertTrue(play.shows("VLOG-> " + vlog));
		assertEquals(2, u.getLevel());
		assertEquals(3, u.getCurrentPointsToDistribute());
		play.tap("SKILLS");
		play.idle(1);
		assertTrue(play.texts().toString(), play.shows("LEVEL: 2"));
	}

	private static void storeVideos(DataBase db, int n) {
		for (int i = 1; i <= n; i++) db.insertVideo("Video " + i, 30000, 30000, 1, 120, 45, 1);
	}

	private static boolean nextArrowShown(Play play) {
		for (int i = 0; i < play.scene().getChildCount(); i++) {
			IEntity e = play.scene().getChildByIndex(i);
			if (e instanceof Sprite && e.getX() == 775 && e.getY() == 40) return true;
		}
		return false;
	}

	/** G5: MY VIDEOS lists 6 a page with arrows; an opened video shows its statistics and labels. */
	@Test
	public void myVideosPagesAndOpensOne() {
		storeVideos(storePlayer(10, 50, 5, 300), 12);
		Play play = Play.startReturning();
		play.tap("MY VIDEOS");
		play.idle(0.5f);
		assertTrue(play.shows("Video 12"));
		assertFalse(play.shows("Video 2"));
		assertTrue(nextArrowShown(play));
		play.tap(775, 40); // next arrow
		play.idle(0.5f);
		assertTrue(play.shows("Video 2"));
		assertFalse(play.shows("Video 12"));
		assertFalse(nextArrowShown(play)); // the last page offers no next
		play.tap(25, 40); // back arrow
		play.idle(0.5f);
		assertTrue(play.shows("Video 12"));
		tapEntity(play, video(play, "Video 12", false));
		play.idle(1);
		video(play, "Video 12", true);
		play.idle(1);
		List<String> shown = play.texts();
		assertTrue(shown.toString(), shown.contains("New subs: 120"));
		assertTrue(shown.contains("Money earned: 45$"));
		assertTrue(shown.contains("Total:   30,000 views"));
		assertTrue(shown.contains("303")); // likes: a view in 99
		assertTrue(shown.contains("13")); // dislikes: one in 2200
		// 30000 views beat the 500 expected: the almost-viral label (11.png, 200x90) grows in
		boolean label = false;
		for (int i = 0; i < play.scene().getChildCount(); i++) {
			Entity e = (Entity) play.scene().getChildByIndex(i);
			if (e instanceof Sprite && e.getWidth() == 200 && e.getHeight() == 90 && e.getScaleX() >= 0.7f) label = true;
		}
		assertTrue(label);
	}

	/** G6: COMMENTS (n) shows a comment from the server; like/dislike step on, then none are left. */
	@Test
	public void commentsStepThroughToNoMore() {
		storeVideos(storePlayer(10, 50, 5, 300), 1);
		Play play = Play.startReturning();
		play.waitFor(() -> false, 1.5f); // the comments come with the params
		openVideo(play, "Video 1");
		List<String> before = play.texts();
		play.tap("COMMENTS (2)");
		List<String> first = new ArrayList<String>(play.texts());
		first.removeAll(before);
		assertEquals(first.toString(), 2, first.size()); // user and comment
		List<Entity> buttons = new ArrayList<Entity>(); // like, dislike: the touchable sprites on the video
		Entity open = video(play, "Video 1", true);
		for (int i = 0; i < open.getChildCount(); i++) {
			IEntity e = open.getChildByIndex(i);
			if (e instanceof Sprite && e.getClass() != Sprite.class) buttons.add((Entity) e);
		}
		assertEquals(2, buttons.size());
		tapEntity(play, buttons.get(0));
		List<String> second = new ArrayList<String>(play.texts());
		second.removeAll(before);
		assertEquals(2, second.size());
		assertFalse(second.equals(first));
		tapEntity(play, buttons.get(1));
		assertTrue(play.shows("No more comments"));
	}

	/** G7: share grabs the screen, saves the PNG under imagesToShare and opens a chooser. */
	@Test
	public void shareSavesScreenshotAndOpensChooser() {
		storeVideos(storePlayer(10, 50, 5, 300), 1);
		Play play = Play.startReturning();
		openVideo(play, "Video 1");
		play.tap(690, 120); // share icon (13.png) right of the video
		play.idle(0.5f);
		Intent chooser = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("imagesToShare", png.getParentFile().getName());
		assertTrue(png.getName().endsWith(".png") && png.length() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Photo saved in:"));
		assertFalse(play.shows("My latest video!"));
	}

	// ---- rules

	/**
	 * Tier 1 is free with no money; a paid tier needs more money than its budget, the top tier
	 * (2,000,000,000 estimated, its doubled price past the int range) too.
	 */
	@Test
	public void freeFirstTierWithNoMoneyPaidTierRefused() {
		storePlayer(10, 0, 5, 300);
		Play play = Play.startReturning();
		db().insertPurchase("DAILY VLOG", 5, 1, 3); // bought earlier in the shop
		db().insertPurchase("WORLD RECORD VLOG", 10000000, 1, 3);
		for (String row : new String[] { "DAILY VLOG", "WORLD RECORD VLOG" }) {
			chooseVideo(play, "VLOG", row);
			assertEquals("Not enough money", ShadowToast.getTextOfLatestToast());
			assertFalse(play.shows("RENAME"));
		}
		play.tap("STANDARD VIDEO VLOG");
		play.tap("PUBLISH");
		assertTrue(play.shows("Recording..."));
		assertEquals(0, user(play).getMoney());
		assertEquals(4, user(play).getVideosToWork());
	}

	/** A top-tier video (2,000,000,000 estimated) shows its budget as a cost, never a gain. */
	@Test
	public void topTierVideoBudgetStaysACost() {
		storePlayer(10, 50, 5, 300).insertVideo("Megahit", 1000, 0, 10000000, 0, 0, 1);
		Play play = Play.startReturning();
		openVideo(play, "Megahit");
		assertTrue(play.texts().toString(), play.find("Budget:").getText().toString().startsWith("Budget: -"));
	}

	/** No publications left: its message, nothing published. */
	@Test
	public void noPublicationsLeft() {
		DataBase db = storePlayer(10, 50, 0, 300);
		db.insertParams(5, 1, 100, 5, 1, 2, 3, 100, 30, 10, 1, 1, 10, 50, 3); // params known: no reset
		Play play = Play.startReturning();
		chooseVideo(play, "VLOG", "STANDARD VIDEO VLOG");
		assertEquals("No publications left. Pay the bill, wait or sleep.", ShadowToast.getTextOfLatestToast());
		assertFalse(play.shows("RENAME"));
		assertEquals(0, user(play).getVideosToWork());
	}

	/** A PROMOTE item is the bonus offered on renaming; PUBLISH uses it up and adds its views. */
	@Test
	public void renameBonusUsedUpOnPublish() {
		storePlayer(10, 50, 5, 300);
		Play play = Play.startReturning();
		db().insertPurchase("RADIO SPOT", 500000, 7, 20); // bought earlier in the shop
		chooseVideo(play, "VLOG", "STANDARD VIDEO VLOG");
		assertTrue(play.shows("RADIO SPOT"));
		play.tap("PUBLISH");
		assertEquals(0, db().getPurchase(7).getCount());
		play.idle(16);
		Cursor c = storedVideos();
		assertTrue(c.moveToFirst());
		assertTrue(c.getInt(3) > 500000);
	}
}
