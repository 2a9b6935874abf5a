/*
 * Plays a returning player's home screen: spending skill points, the character panel, the bill
 * that blocks publishing when no videos are left, sleeping, the stop-ads video and offerwall
 * credits. returning stores a player and earlier params, starts through Play.startReturning and
 * lets half a second pass. The bill's clock is real Date time kept in the adsTimeElapsed
 * preference. Tests move it with billStartedAgo or let real time pass with sleep, because idle
 * only advances the looper.
 */
package com.us.tube.tycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.us.tube.tycoon.scenes.gameScene;
import com.us.tube.tycoon.sprites.youtuber;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** G9 skills, G10 character panel, G11 the bill, G12 rewarded video, G13 offerwall. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Fixed scene points of home-screen controls on the 800x480 plane with y up. TOP_Y is the top
	 * bar, where the menu icon, money and stop-ads sit.
	 */
	private static final float LINES_X = 50, SLEEP_X = 140, SLEEP_Y = 270, STOP_ADS_X = 750, MONEY_X = 620, TOP_Y = 440;

	/** A stored player (500 subscribers) back in the game, the server's params applied. */
	private static Play returning(int videos, int points, int money) {
		DataBase db = Play.storePlayer("Tester", 500, money, videos, 0, 300, points, 1);
		// params stored by an earlier game, so the server's only update them
		db.insertParams(5, 1, 100, 5, 1, 2, 3, 100, 30, 10, 1, 1, 10, 50, 3);
		Play play = Play.startReturning();
		// Half a second lets the screen settle after the params arrive.
		play.idle(0.5f);
		return play;
	}

	private static youtuber user(Play play) {
		return ((gameScene) play.scene()).getUser();
	}

	/** The centre x of the character panel's "Videos left" caption. */
	private static float panelX(Play play) {
		// A negative x means the panel is parked off screen to the left.
		return play.find("Videos left").getSceneCenterCoordinates()[0];
	}

	/** Sets when the bill's wait began, as that many seconds ago (by the Date clock the game reads). */
	private static void billStartedAgo(long seconds) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("adsTimeElapsed", new Date().getTime() - seconds * 1000).commit();
	}

	/** Real time passes (the bill's clock is the Date clock). */
	private static void sleep(long millis) {
		try {
			// Thread.sleep lets real time pass, which idle does not, so the Date-based clock
			// moves.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void skillPointsAreSpentUntilNoneAreLeft() {
		// The player starts with 5 videos, 2 skill points and 1000 money.
		Play play = returning(5, 2, 1000);
		play.tap("SKILLS");
		play.idle(1);
		assertTrue(play.shows("Points: 2"));
		play.tap("GO VIRAL");
		assertTrue(play.shows("Points: 1"));
		play.tap("MARKETING");
		assertTrue(play.shows("Points: 0"));
		play.tap("SALES");
		play.tap("PUBLISHER");
		// With no points left, SALES and PUBLISHER change nothing. storePlayer starts every skill
		// at 1, so the two spent points give 2 each below.
		assertTrue(play.texts().toString(), play.shows("Points: 0"));
		youtuber user = user(play);
		assertEquals(2, user.getSViral());
		assertEquals(2, user.getSMarketing());
		assertEquals(1, user.getSSales());
		assertEquals(1, user.getSPublisher());
		assertEquals(0, user.getCurrentPointsToDistribute());
	}

	@Test
	public void theMenuIconOpensAndClosesTheCharacterPanel() {
		Play play = returning(5, 0, 1000);
		// The panel starts off screen, and the icon at LINES_X slides it in.
		assertTrue(panelX(play) < 0);
		play.tap(LINES_X, TOP_Y);
		play.idle(0.5f);
		assertTrue(panelX(play) > 0);
		assertTrue(play.texts().contains("Tester"));
		assertTrue(play.texts().contains("5"));
		assertTrue(play.texts().contains("VLOG-> 0"));
		play.tap(LINES_X, TOP_Y);
		play.idle(0.5f);
		assertTrue(panelX(play) < 0);
	}

	@Test
	public void payingTheBillGivesThePublicationsBack() {
		// With 0 videos left, the panel shows the bill instead of "Videos left".
		Play play = returning(0, 0, 1000);
		play.tap(LINES_X, TOP_Y);
		play.idle(0.5f);
		assertFalse(play.shows("Videos left"));
		// The player pays from the 1000 money, and the 5 publications come back at once.
		play.tap("PAY BILL");
		assertFalse(play.shows("PAY BILL"));
		assertTrue(play.shows("Videos left"));
		assertTrue(play.texts().contains("5"));
	}

	@Test
	public void theBillWaitsOutItsTime() {
		Play play = returning(0, 0, 1000);
		play.tap(LINES_X, TOP_Y);
		play.idle(0.5f);
		assertTrue(play.texts().toString(), play.shows("OR \nWAIT 30 MINUTES"));
		assertTrue(play.shows("PAY BILL"));
		// The panel is closed here so the reopen below checks the bill again.
		play.tap(LINES_X, TOP_Y);
		// half an hour passes
		billStartedAgo(1801);
		play.tap(LINES_X, TOP_Y);
		assertFalse(play.shows("PAY BILL"));
		assertTrue(play.texts().contains("5"));
	}

	@Test
	public void sleepingShowsTheDayAndEndsWithPublicationsBack() {
		Play play = returning(0, 0, 1000);
		// the wait began almost half an hour ago
		billStartedAgo(1798);
		play.tap(SLEEP_X, SLEEP_Y);
		assertTrue(play.texts().toString(), play.shows("Sleeping... Zzz"));
		assertTrue(play.shows("TODAY'S TOTAL"));
		assertTrue(play.shows("Money earned: 0"));
		assertTrue(play.shows("WATCH AD"));
		sleep(2500);
		// The looper runs after the real wait so the game notices the end.
		play.idle(5);
		assertFalse(play.shows("Sleeping... Zzz"));
		assertFalse(play.shows("PAY BILL"));
		assertTrue(play.texts().contains("5"));
	}

	@Test
	public void theStopAdsVideoPaysAndClearsBillAndSleep() {
		Play play = returning(0, 0, 1000);
		play.tap(SLEEP_X, SLEEP_Y);
		assertTrue(play.shows("Sleeping... Zzz"));
		// The video pays 100, so 1000 becomes "1,100$". It also ends the sleep and the bill with 5
		// publications back.
		play.tap(STOP_ADS_X, TOP_Y);
		assertTrue(play.texts().toString(), play.texts().contains("1,100$"));
		assertFalse(play.shows("Sleeping... Zzz"));
		assertFalse(play.shows("PAY BILL"));
		assertEquals(5, user(play).getVideosToWork());
	}

	@Test
	public void theStopAdsVideoLetsARecordingFinish() {
		Play play = returning(5, 0, 1000);
		play.tap("NEW");
		play.idle(0.5f);
		play.tap("VLOG");
		play.idle(0.5f);
		play.tap("STANDARD VIDEO VLOG");
		play.tap("PUBLISH");
		assertTrue(play.texts().toString(), play.shows("Recording..."));
		play.tap(STOP_ADS_X, TOP_Y);
		assertTrue(play.texts().toString(), play.texts().contains("1,100$"));
		// 17 seconds is enough for the started recording to finish after the video.
		play.idle(17);
		assertFalse(play.texts().toString(), play.shows("Recording..."));
		assertFalse(play.shows("Publishing..."));
	}

	@Test
	public void theNextBillsSleepRunsOutTooWithTheDaysTotals() {
		Play play = returning(0, 0, 1000);
		// a video ends the first sleep
		play.tap(SLEEP_X, SLEEP_Y);
		play.tap(STOP_ADS_X, TOP_Y);
		// five videos spend the publications again
		for (int i = 0; i < 5; i++) {
			play.tap("NEW");
			play.idle(0.5f);
			play.tap("VLOG");
			play.idle(0.5f);
			// The tap at (400, 300) picks a video type from the list before PUBLISH.
			play.tap(400, 300);
			play.tap("PUBLISH");
			// Each round waits 16 seconds for recording and publishing to finish before the next
			// round starts.
			play.idle(16);
		}
		assertTrue(play.shows("PAY BILL"));
		billStartedAgo(1798);
		play.tap(LINES_X, TOP_Y);
		// the first touch may only give the home screen's buttons back
		play.tap(SLEEP_X, SLEEP_Y);
		if (!play.shows("Sleeping... Zzz")) play.tap(SLEEP_X, SLEEP_Y);
		assertTrue(play.texts().toString(), play.shows("Sleeping... Zzz"));
		// The five videos earned money today, so the day's total is no longer 0.
		assertFalse(play.shows("Money earned: 0"));
		// This waits up to 10 seconds of real time for the remaining 2 seconds to run out.
		assertTrue(play.waitFor(() -> !play.shows("Sleeping... Zzz"), 10));
		assertFalse(play.shows("PAY BILL"));
		assertEquals(5, user(play).getVideosToWork());
	}

	@Test
	public void offerwallCreditsBecomeMoneyAndStopAds() {
		Play play = returning(5, 0, 1000);
		assertTrue(play.activity.getAds());
		// 500 pending credits become money when the money display is tapped.
		SupersonicFactory.getInstance().setPendingOfferwallCredits(500);
		play.tap(MONEY_X, TOP_Y);
		assertTrue(play.texts().toString(), play.texts().contains("1,500$"));
		// Receiving credits sets the noAds preference, so getAds turns false.
		assertFalse(play.activity.getAds());
		assertEquals("Credits can take a few minutes to arrive", ShadowToast.getTextOfLatestToast());
	}
}
