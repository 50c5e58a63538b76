package com.selvalia.android_dress_fashionstyle;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game before each test, and leaves it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	/**
	 * A fresh game for each test; stop also clears what the test owned through billing.
	 */
	protected Game game;

	@Before
	public void start() {
		game = Game.start();
	}

	@After
	public void stop() {
		game.stop();
	}
}
