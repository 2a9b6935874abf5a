package com.us.tube.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's launcher (./test.sh play): the game started from gameActivity, a few
 * seconds of play, then what the current scene shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void play() {
		Play play = Play.start();
		play.waitFor(() -> false, 4);
		System.out.println("Scene: " + play.sceneName());
		for (String text : play.texts()) System.out.println("  " + text);
	}
}
