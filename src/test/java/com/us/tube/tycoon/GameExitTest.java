package com.us.tube.tycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.us.tube.tycoon.scenes.gameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G15 (back key in the game: rate overlay, exit) and G16 (cross-promotion picture). */
@RunWith(RobolectricTestRunner.class)
public class GameExitTest {

	private static final String RATING = "Do you like the game?";

	/** A returning player past the intro, on the home screen of the game. */
	private static Play inGame() {
		Play.storePlayer("Tester", 50, 100, 5, 0, 300, 2, 1).close();
		return Play.startReturning(); // the server's params are in before the player leaves
	}

	private static Play toRateOverlay() {
		Play play = inGame();
		play.back();
		assertTrue(play.texts().toString(), play.shows(RATING));
		assertTrue(play.shows("RATE") && play.shows("HATE") && play.shows("X"));
		assertFalse(play.activity.isFinishing());
		return play;
	}

	@Test
	public void g15BackShowsRateOverlayXArmsExitNextBackSavesAndCloses() {
		Play play = toRateOverlay();
		play.back(); // a second back while it shows: no second overlay, the app stays
		assertFalse(play.activity.isFinishing());
		play.tap("X");
		assertFalse(play.shows(RATING));
		assertFalse(play.shows("SAVING..."));
		assertFalse(play.activity.isFinishing());
		play.tap(750, 440); // the stop-ads button still pays its video
		assertEquals(200, ((gameScene) play.scene()).getUser().getMoney());
		play.back();
		assertTrue(play.texts().toString(), play.shows("SAVING..."));
		assertTrue(play.activity.isFinishing());
	}

	@Test
	public void g15RateOpensTheStorePage() {
		Play play = toRateOverlay();
		play.tap("RATE");
		Intent store = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.us.tube.tycoon", store.getDataString());
		assertFalse(play.shows(RATING));
	}

	@Test
	public void g15HateShowsATextField() {
		Play play = toRateOverlay();
		assertEquals(View.INVISIBLE, play.res().edText2.getVisibility());
		play.tap("HATE");
		assertEquals(View.VISIBLE, play.res().edText2.getVisibility());
		assertFalse(play.shows(RATING));
		assertNull(shadowOf(play.activity).getNextStartedActivity());
	}

	@Test
	public void g16CrossPromotionPictureOpensItsStorePage() {
		Play play = inGame();
		assertNull(shadowOf(play.activity).getNextStartedActivity());
		play.tap(350, 320); // the picture's centre (350, h/2 + 80)
		Intent store = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.us.tubers.life.tycoon", store.getDataString());
	}
}
