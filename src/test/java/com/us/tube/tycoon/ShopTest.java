/*
 * Tests the shop for a player already stored in the database, so the menu moves straight on to the
 * game scene. Each test stores the player's subscribers and money, waits until the server's
 * catalogue is stored, then taps through the shop tabs. It checks the money shown and toast
 * messages on screen. It also counts the purchase rows written to the database and looks for the
 * icons drawn on the home screen.
 */
package com.us.tube.tycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** G8: the shop, reached by a returning player from the game's home screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/** A stored player, the game scene open and the server's shop catalogue stored. */
	private static Play returning(int subs, int money) {
		DataBase db = Play.storePlayer("Tester", subs, money, 5, 0, 300, 0, 1);
		Play play = Play.startReturning();
		// The catalogue reaches the database only after start-up, so tapping shop rows earlier
		// could find nothing; the wait ends once type 10 has rows, or fails after 15.
		assertTrue("shop catalogue", play.waitFor(() -> db.getItems(10).getCount() > 0, 15));
		play.idle(0.5f);
		return play;
	}

	private static int owned(int type) {
		// A new DataBase is opened on each call, so the count reflects what the game has written
		// by then rather than an earlier cursor.
		return new DataBase(RuntimeEnvironment.getApplication()).open().getPurchase(type).getCount();
	}

	/** A purchase icon drawn on the home screen at this x. */
	private static boolean iconAt(Play play, float x) {
		for (int i = 0; i < play.scene().getChildCount(); i++) {
			IEntity e = play.scene().getChildByIndex(i);
			// Purchase icons are drawn at y 310 and the x picks the slot, so a test can tell which
			// slot was filled by matching both coordinates exactly.
			if (e instanceof Sprite && e.getX() == x && e.getY() == 310) return true;
		}
		return false;
	}

	private static void openTab(Play play, String tab) {
		play.tap("SHOP");
		play.idle(0.5f);
		play.tap(tab);
		play.idle(0.5f);
	}

	@Test
	public void buyingEquipmentTakesItsCostAndAddsAnIcon() {
		Play play = returning(500, 1000);
		assertFalse(iconAt(play, 598)); // nothing bought: no icon
		openTab(play, "EQUIPMENT");
		assertTrue(play.texts().toString(), play.shows("EDITING LAPTOP"));
		// the next page, and back
		play.tap(775, 40);
		assertTrue(play.shows("STUDIO LIGHTS"));
		assertFalse(play.shows("HD WEBCAM"));
		play.tap(25, 40);
		play.tap("HD WEBCAM");
		// 750$ is the 1000$ start less the webcam's 250 cost, and a bought item is dropped from
		// the shop list.
		assertTrue(play.texts().toString(), play.shows("750$"));
		assertFalse(play.shows("HD WEBCAM"));
		assertEquals(1, owned(6));
		assertTrue(iconAt(play, 598));
		// A single purchase fills only its own slot, so the next position stays empty.
		assertFalse(iconAt(play, 616));
	}

	@Test
	public void noMoneyNoSubscribersOrOwnedBuysNothing() {
		Play play = returning(500, 1000);
		openTab(play, "VIDEOS");
		play.tap("VLOG");
		play.idle(0.5f);
		play.tap("MORNING ROUTINE");
		assertEquals("Not enough money", ShadowToast.getTextOfLatestToast());
		play.tap("DAILY VLOG");
		assertEquals(2, owned(1));
		openTab(play, "VIDEOS");
		play.tap("VLOG");
		play.idle(0.5f);
		play.tap("DAILY VLOG");
		assertEquals("You already own this", ShadowToast.getTextOfLatestToast());
		assertEquals(2, owned(1));
		openTab(play, "SPECIAL");
		play.tap("FACE REVEAL");
		assertEquals("Not enough subscribers", ShadowToast.getTextOfLatestToast());
		assertEquals(0, owned(9));
		// The money still reads 700$, so the three refused taps took nothing beyond the one
		// accepted buy.
		assertTrue(play.shows("700$"));
	}

	/** SHOP or RANKING while NEW's list is open opens nothing: the tabs still list the videos to make. */
	@Test
	public void shopOrRankingOverTheNewListLeavesTheNewList() {
		Play play = returning(500, 1000);
		play.tap("NEW");
		play.idle(0.5f);
		play.tap("SHOP");
		play.tap("RANKING");
		play.tap("VLOG");
		play.idle(0.5f);
		assertTrue(play.texts().toString(), play.shows("STANDARD VIDEO VLOG"));
		assertFalse(play.shows("MORNING ROUTINE"));
		assertFalse(play.shows("LOADING..."));
	}

	@Test
	public void anAchievementDrawsItsFrame() {
		// 2000 subscribers clear the 1K threshold, which a player with 500 would not.
		Play play = returning(2000, 1000);
		assertFalse(play.shows("CONGRATULATIONS"));
		openTab(play, "ACHIEVEMENTS");
		play.tap("1K SUBSCRIBERS");
		assertTrue(play.texts().toString(), play.shows("CONGRATULATIONS"));
		assertEquals(1, owned(10));
	}

	@Test
	public void aPromotionIsTheBonusOfTheNextVideoAndIsUsedUp() {
		Play play = returning(500, 1000);
		openTab(play, "PROMOTE");
		play.tap("SHARE ON SOCIAL");
		assertEquals(1, owned(7));
		play.tap("NEW");
		play.idle(0.5f);
		play.tap("VLOG");
		play.idle(0.5f);
		play.tap("STANDARD VIDEO VLOG");
		play.idle(0.5f);
		assertTrue(play.texts().toString(), play.shows("SHARE ON SOCIAL"));
		play.tap("PUBLISH");
		// PUBLISH uses up the type 7 row, so its promotion is not offered for the next video.
		assertEquals(0, owned(7));
		assertFalse(play.shows("SHARE ON SOCIAL"));
	}
}
