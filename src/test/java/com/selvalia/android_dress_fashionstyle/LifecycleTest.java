/*
 * Checks what the back key, pause, resume and destroy do to the game. Answering yes to the exit
 * question, or destroying the activity, stops the engine's scene and empties the shared Globals
 * collections. Each test starts from a fresh game set up by GameTestBase.
 */
package com.selvalia.android_dress_fashionstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.dress.library.multi.Globals;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class LifecycleTest extends GameTestBase {

	@Test
	public void theBackKeyAsksToLeaveAndYesEndsTheGame() {
		game.back();
		AlertDialog ask = Game.dialog();
		assertEquals(Game.string(R.string.str_title_exit), Game.title(ask));
		// No keeps the game's scene running.
		Game.answer(ask, AlertDialog.BUTTON_NEGATIVE);
		assertSame(game.scene, Director.getInstance().getRunningScene());

		game.back();
		Game.answer(Game.dialog(), AlertDialog.BUTTON_POSITIVE);
		// Yes leaves no running scene, finishes the activity and empties the menus and models.
		assertNull(Director.getInstance().getRunningScene());
		assertTrue(game.controller.get().isFinishing());
		assertTrue(Globals.getMenus().isEmpty());
		assertTrue(Globals.models.isEmpty());
	}

	@Test
	public void pauseAndResumeReachTheEngineAndDestroyEndsIt() {
		AudioManager.stopBackgroundMusic();
		game.controller.pause().resume();
		// Resuming starts the background music again after it was stopped.
		assertEquals("sounds/girl.mp3", AudioManager.getBackgroundMusic());

		game.controller.pause().stop().destroy();
		assertTrue(Globals.getMenus().isEmpty());
		assertTrue(Globals.models.isEmpty());
		assertTrue(Globals.dressInfo.isEmpty());
		assertTrue(Globals.conflicts.isEmpty());
		// Destroying also unregisters every receiver, and the last line logged under the analytics
		// tag is the session end.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
		assertEquals("session end", ShadowLog.getLogsForTag("FlurryAgent").get(ShadowLog.getLogsForTag("FlurryAgent").size() - 1).msg);
	}
}
