/*
 * Drives the menu through Play and checks the EULA dialog, the choice of avatar and name, the
 * house-ad and survey overlays, MORE GAMES, REMOVE ADS and the back key. It also checks scenes,
 * toasts, started intents and stored rows. startAccepted clicks accept on the latest dialog and
 * drains the started intents. toMenu then closes two overlays with X, the house ad first and the
 * survey prompt second. Taps use scene points on the 800x480 plane with y pointing up.
 */
package com.us.tube.tycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.facebook.ads.InterstitialAd;
import com.us.tube.tycoon.manager.sceneManager;
import com.us.tube.tycoon.scenes.gameScene;
import com.us.tube.tycoon.scenes.menuScene;

import java.util.Arrays;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Play.find also matches by prefix, so these need only match the start of the overlay texts.
	 */
	private static final String AD = "Try our other game!", SURVEY = "Answer a short survey";

	/** First start: accepts the EULA (dropping the account chooser it opens). */
	private static Play startAccepted() {
		Play play = Play.start();
		// Accepting stores the choice, so later starts in the same test skip the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.accept_).performClick();
		while (shadowOf(play.activity).getNextStartedActivity() != null) ;
		return play;
	}

	/** To the bare menu: EULA accepted, house ad closed, survey prompt closed. */
	private static Play toMenu() {
		Play play = startAccepted();
		play.tap("X");
		play.tap("X");
		return play;
	}

	/** Taps a button near its top edge: lower down, PLAY's row (y -10 to 90) takes the touch first. */
	private static void tapTop(Play play, String label) {
		// The label is a child of the button entity, and the button's height bounds the tap.
		Entity button = (Entity) play.find(label).getParent();
		float[] c = button.getSceneCenterCoordinates();
		// With y pointing up, the centre plus half the height minus 5 lands 5 units inside the
		// button's top edge.
		play.tap(c[0], c[1] + button.getHeight() / 2 - 5);
	}

	@Test
	public void m1NewPlayerChoosesAvatarAndNameThenPlays() {
		Play play = toMenu();
		play.tap(300, 330); // third avatar
		play.tap("Insert your name here");
		assertEquals(View.VISIBLE, play.res().edText.getVisibility());
		// The surrounding spaces are trimmed by onTyped, so the menu shows the bare name.
		play.type(play.res().edText, "  Alice ");
		assertEquals(View.INVISIBLE, play.res().edText.getVisibility());
		assertTrue(play.shows("Alice"));
		play.tap("P L A Y");
		// Time passes so the change from menu to game can finish.
		play.idle(1.1f);
		assertTrue(play.scene() instanceof gameScene);
		assertEquals("Game", play.sceneName());
		assertEquals("Alice", play.res().nameSelected);
		assertEquals(3, play.res().avatarSelected);
		assertTrue(play.texts().contains("Alice"));
		DataBase db = new DataBase(play.activity); // the new player is stored
		db.open();
		Cursor user = db.getUser();
		assertTrue(user.moveToFirst());
		// Columns 10 and 11 of the user row hold the name and the avatar number.
		assertEquals("Alice", user.getString(10));
		assertEquals(3, user.getInt(11));
		db.close();
	}

	@Test
	public void playNeedsAnAvatarAndANameOf2To19Characters() {
		Play play = toMenu();
		play.tap("Insert your name here");
		play.type(play.res().edText, "Bob");
		play.tap("P L A Y");
		// The avatar is checked before the name, so a valid name still gets this toast.
		assertEquals("Please, select an avatar", ShadowToast.getTextOfLatestToast());
		play.tap(100, 330); // first avatar
		// Lengths 1 and 20 fall just outside the accepted range of 2 to 19.
		for (String name : new String[] { "B", "abcdefghijklmnopqrst" }) {
			// The toast is reset so that each round reads its own toast.
			ShadowToast.reset();
			play.tap(400, 200); // the name box
			play.type(play.res().edText, name);
			play.tap("P L A Y");
			assertEquals(name, "Name too long or too short", ShadowToast.getTextOfLatestToast());
		}
		play.idle(1.5f);
		assertTrue(play.scene() instanceof menuScene);
	}

	@Test
	public void m2ReturningPlayerGoesStraightToTheGame() {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		db.open();
		// A stored user together with an accepted EULA makes the menu go straight to the game. The
		// last argument becomes the avatar number.
		db.insertUser("Carol", "toUpdate", 100, 3, 5);
		db.insertEULA(999);
		db.close();
		Play play = Play.start();
		assertTrue(play.shows("LOADING . . ."));
		assertFalse(play.shows("SELECT YOUR AVATAR"));
		play.idle(1.1f);
		assertTrue(play.scene() instanceof gameScene);
		assertEquals("Carol", play.res().nameSelected);
		assertEquals(5, play.res().avatarSelected);
		assertTrue(play.texts().contains("Carol"));
	}

	@Test
	public void m3EulaDeclineStaysInTheMenuAcceptIsStored() {
		Play play = Play.start();
		Dialog eula = ShadowDialog.getLatestDialog();
		assertTrue(eula.isShowing());
		// Declining only closes the dialog, so the menu still works below.
		eula.findViewById(R.id.decline_).performClick();
		assertFalse(eula.isShowing());
		DataBase db = new DataBase(play.activity);
		db.open();
		// The declined choice is not stored as acceptance.
		assertTrue(db.getEULA() != 999);
		db.close();
		play.idle(1.1f);
		assertTrue(play.scene() instanceof menuScene);
		assertTrue(play.shows("SELECT YOUR AVATAR"));
		play.tap("X");
		play.tap("X");
		play.tap(100, 330);
		play.tap("Insert your name here");
		play.type(play.res().edText, "Dora");
		play.tap("P L A Y");
		play.idle(1.1f);
		assertTrue(play.scene() instanceof gameScene);
		assertTrue(play.texts().contains("Dora"));
		// declined: asked again on the next start; accepted: stored and not asked again
		play = Play.start();
		eula = ShadowDialog.getLatestDialog();
		assertTrue(eula.isShowing());
		eula.findViewById(R.id.accept_).performClick();
		assertFalse(eula.isShowing());
		db.open();
		assertEquals(999, db.getEULA());
		db.close();
		// The dialog count before a third start. An unchanged count means that start showed no
		// dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		Play.start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void m4MoreGamesOpensTheHouseAdElseLoadsTheInterstitial() {
		Play play = toMenu();
		tapTop(play, "MORE GAMES");
		Intent open = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(play.activity.getString(R.string.house_ads_link), open.getDataString());
		// house ads off when the menu is built
		play.activity.houseAds = false;
		sceneManager.getSceneInstance().createMenuScene(s -> {});
		sceneManager.getSceneInstance().loadMenuScene();
		assertFalse(play.shows(AD));
		final boolean[] loaded = { false };
		// The subclass records the loadAd call without making a network request.
		play.activity.fbInterstitial = new InterstitialAd(play.activity, "test") {
			@Override
			public void loadAd() { loaded[0] = true; }
		};
		tapTop(play, "MORE GAMES");
		assertTrue(loaded[0]);
		// With house ads off, MORE GAMES starts no activity.
		assertNull(shadowOf(play.activity).getNextStartedActivity());
	}

	@Test
	public void m5HouseAdOverlayOkOpensTheLinkXClosesIt() {
		Play play = startAccepted();
		// With no survey, closing the house ad leaves no survey prompt behind, as checked below.
		play.activity.surveyReceived = false; // no survey yet
		assertTrue(play.shows(AD));
		// The overlay takes this touch, so the hidden PLAY row gives no avatar toast.
		play.tap(100, 40); // PLAY's row, under the overlay
		assertNull(ShadowToast.getLatestToast());
		play.tap("OK");
		Intent open = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// OK may open any one of the three house-ad strings.
		assertTrue(open.getDataString(), Arrays.asList(play.activity.getString(R.string.house_ads_link),
				play.activity.getString(R.string.house_ads_img), play.activity.getString(R.string.house_ads_img2))
				.contains(open.getDataString()));
		// From here startActivity fails when no activity resolves the intent, so OK takes its
		// failure path and shows a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		play.tap("OK");
		assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
		play.tap("X");
		assertFalse(play.shows(AD));
		assertFalse(play.shows(SURVEY));
		play.tap(100, 40);
		assertEquals("Please, select an avatar", ShadowToast.getTextOfLatestToast());
		// MORE GAMES uses the same failure path as the overlay's OK.
		tapTop(play, "MORE GAMES");
		assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void m6SurveyPromptOkAndXGiveTheButtonsBack() {
		Play play = startAccepted();
		// Here the house ad's X leads to the survey prompt, unlike m5, where surveyReceived was
		// cleared.
		play.tap("X"); // house ad closed with a survey available
		assertTrue(play.shows(SURVEY));
		// While the prompt shows, the PLAY row under it does not react.
		play.tap(100, 40); // PLAY's row, under the prompt
		assertNull(ShadowToast.getLatestToast());
		play.tap("OK");
		assertFalse(play.shows(SURVEY));
		play.tap(100, 40);
		assertEquals("Please, select an avatar", ShadowToast.getTextOfLatestToast());
		// REMOVE ADS opens the survey prompt again after OK or X has closed it.
		tapTop(play, "REMOVE ADS");
		assertTrue(play.shows(SURVEY));
		play.tap("X");
		assertFalse(play.shows(SURVEY));
		tapTop(play, "REMOVE ADS");
		assertTrue(play.shows(SURVEY));
	}

	@Test
	public void m7BackKeyInTheMenuClosesTheApp() {
		Play play = Play.start();
		// In the menu, back shows the closing text and finishes the activity.
		play.back();
		assertTrue(play.shows("closing . . ."));
		assertTrue(play.activity.isFinishing());
	}
}
