package com.us.tube.tycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.MotionEvent;

import com.us.tube.tycoon.scenes.gameScene;

import java.util.Arrays;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G1 and G14: what the game shows and stores from the Parse server and its seed. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	private static final String ADMIN = "Welcome to Tube Tycoon!";
	private static final List<String> RIVALS = Arrays.asList("PixelPete", "GlamGuru", "PrankKingPaul",
			"MelodyMae", "VlogWithVic", "SpeedyGonzo", "DIY_Dana", "LateNightLuke");

	private static DataBase db() {
		return new DataBase(RuntimeEnvironment.getApplication()).open();
	}

	/** A stored player (EULA accepted) with these stats; the menu then opens the game by itself. */
	private static Play returning(String name, int vlog, int level) {
		Play.storePlayer(name, 500, 1234, 5, vlog, 300, 2, level).close();
		return Play.startReturning();
	}

	private static String parseId() {
		Cursor c = db().getParseId();
		return c.moveToFirst() ? c.getString(0) : null;
	}

	@Test
	public void g1HomeScreenShowsThePlayerAndTheServerParams() {
		Play play = returning("Tester", 0, 1);
		for (String s : new String[] { "500", "1,234$", "NEW", "MY VIDEOS", "SHOP", "RANKING", "Tester" })
			assertTrue(s + " in " + play.texts(), play.shows(s));
		// the admin message of the seed's params row comes in the red banner at the bottom
		assertTrue(play.texts().toString(), play.waitFor(() -> play.shows(ADMIN), 10));
		play.idle(3);
		Text banner = play.find(ADMIN);
		assertEquals(50, banner.getSceneCenterCoordinates()[1], 1);
		assertEquals(0.8f, ((Entity) banner.getParent()).getColor().getRed(), 0.01f);
		// the params row is stored, and fillShop stores the seed's catalogue (70 items, 7 a type)
		Cursor params = db().getParams();
		assertTrue(params.moveToFirst());
		assertEquals(30, params.getInt(8));
		assertTrue(play.waitFor(() -> db().getItems(10).getCount() == 7, 10));
		Cursor equipment = db().getItems(6);
		assertTrue(equipment.moveToFirst());
		assertEquals("HD WEBCAM", equipment.getString(1));
		assertEquals(250, equipment.getInt(5));
		for (int type = 1; type <= 9; type++) assertEquals(7, db().getItems(type).getCount());
	}

	@Test
	public void g1DuringTheIntroTheBannerKeepsTheIntroText() {
		Play play = newPlayer("Newbie");
		assertTrue(play.waitFor(() -> db().getParamId() > 0, 10)); // the params have come
		play.idle(0.5f);
		assertTrue(play.texts().toString(), play.shows("Welcome, new tuber!"));
		assertFalse(play.shows(ADMIN));
		assertTrue(play.waitFor(() -> !"toUpdate".equals(parseId()), 10)); // the player's row is on the server
	}

	/** A new player through the menu: closes the house ad and survey prompt, avatar, name, PLAY. */
	private static Play newPlayer(String name) {
		DataBase db = db();
		db.insertEULA(999);
		db.close();
		Play play = Play.start();
		play.tap("X");
		play.tap("X");
		play.tap(100, 330); // first avatar
		play.tap("Insert your name here");
		play.type(play.res().edText, name);
		play.tap("P L A Y");
		assertTrue(play.waitFor(() -> play.scene() instanceof gameScene, 3));
		return play;
	}

	/** Taps a ranking tab until its board shows the player's rank (the save made on opening may land after the first board). */
	private static String rank(Play play, String tab, String cat) {
		String line = "YOUR RANK IN   <" + cat + ">   IS  #";
		for (int i = 0; i < 4 && !play.shows(line); i++) {
			play.tap(tab);
			play.waitFor(() -> !play.shows("LOADING...") && play.shows("PixelPete"), 10);
		}
		assertTrue(play.texts().toString(), play.shows(line));
		return play.find(line).getText().toString().substring(line.length());
	}

	@Test
	public void g14RankingSavesOwnStatsThenShowsTopPlayersAndOwnRank() {
		// a new player gets a user row on the server; its id is stored
		Play first = newPlayer("Ranker");
		assertTrue(first.waitFor(() -> !"toUpdate".equals(parseId()), 10));
		first.activity.getEngine().stop();
		// later the same player returns at level 15, with more vlog subscribers than anyone before
		int vlog = (int) (System.currentTimeMillis() / 1000);
		Play play = returning("Ranker", vlog, 15);
		assertTrue(play.waitFor(() -> play.shows(ADMIN), 10)); // params stored before: updated from the server
		play.tap("RANKING");
		assertTrue(play.waitFor(() -> play.shows("PixelPete"), 10));
		// by LEVEL: the rivals in order, the player's rank below the seven rivals above level 15
		assertTrue(Integer.parseInt(rank(play, "LEVEL", "LEVEL")) >= 8);
		List<String> texts = play.texts();
		int first8 = texts.indexOf("PixelPete");
		for (int i = 0; i < 7; i++) assertEquals(RIVALS.get(i), texts.get(first8 + 3 * i));
		assertEquals("1", texts.get(first8 - 1));
		assertEquals("40", texts.get(first8 + 1));
		// by VLOG and TOTAL the saved stats put the player first, highlighted
		String value = new java.text.DecimalFormat("#,##0").format(vlog);
		for (String cat : new String[] { "VLOG", "TOTAL" }) {
			assertEquals(cat, "1", rank(play, cat, cat));
			texts = play.texts();
			int row = texts.indexOf("1");
			assertEquals(Arrays.asList("1", "Ranker", value), texts.subList(row, row + 3));
			assertEquals(0f, play.find(value).getColor().getBlue(), 0.01f); // yellow
			assertEquals(10 / 255f, ((Entity) play.find(cat).getParent()).getColor().getRed(), 0.01f); // the tab is marked
		}
		// by GAMEPLAY (the player has none) PixelPete leads
		rank(play, "GAMEPLAY", "GAMEPLAY");
		assertEquals("96,000,000", play.texts().get(play.texts().indexOf("PixelPete") + 1));
	}

	@Test
	public void rankingWithoutAServerRowShowsTheRivalsButNoRank() {
		Play play = returning("Tester", 0, 15);
		play.tap("RANKING");
		assertTrue(play.waitFor(() -> play.shows("DIY_Dana"), 10));
		play.idle(0.3f); // the tabs slide up for 0.2 s; a quick answer can come before they stop
		List<String> texts = play.texts();
		int first = texts.indexOf("PixelPete");
		for (int i = 0; i < 7; i++) assertEquals(RIVALS.get(i), texts.get(first + 3 * i));
		assertFalse(play.shows("YOUR RANK"));
		// VLOG then GAMEPLAY before any answer: the late VLOG rows stay off the GAMEPLAY board
		for (String tab : new String[] { "VLOG", "GAMEPLAY" }) {
			float[] c = play.find(tab).getSceneCenterCoordinates();
			play.touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
			play.touch(MotionEvent.ACTION_UP, c[0], c[1]);
		}
		assertTrue(play.waitFor(() -> play.shows("96,000,000"), 10));
		play.waitFor(() -> false, 1);
		assertEquals(1, play.texts().stream().filter("PixelPete"::equals).count());
		assertFalse(play.shows("LOADING..."));
	}
}
