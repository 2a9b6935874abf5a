/*
 * Checks that a plain start lands on the menu scene, showing the avatar choice, the name field and
 * the PLAY button.
 */
package com.us.tube.tycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theAppStartsOnTheMenu() {
		Play play = Play.start();
		assertEquals("Menu", play.sceneName());
		assertTrue(play.scene() instanceof com.us.tube.tycoon.scenes.menuScene);
		assertTrue(play.texts().toString(), play.shows("SELECT YOUR AVATAR"));
		assertTrue(play.shows("P L A Y"));
		assertTrue(play.shows("Insert your name here"));
	}
}
