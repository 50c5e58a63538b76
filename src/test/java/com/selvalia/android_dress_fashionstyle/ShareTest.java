/*
 * Tests the email button in settings. Before each test a new game starts, waits past the menu's
 * tap gap, taps ui/email.png, and idles until an alert that is not the progress dialog shows; the
 * screenshot is expected at cacheDIR/dress.png. One test follows the share choice to an
 * ACTION_SEND intent. The other follows the save choice, which renames the picture, and then a
 * second save that fails because the picture was deleted.
 */
package com.selvalia.android_dress_fashionstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.android.dress.library.multi.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private Game game;
	/**
	 * The screenshot's expected path, set in mail().
	 */
	private File picture;

	/** mails the picture: waits, takes the screenshot, then asks share or save */
	@Before
	public void mail() {
		game = Game.start();
		// 1800 ms matches the settings menu's tap gap, so the email tap is not ignored.
		Game.sleep(1800);
		Game.tap(game.settings(), "ui/email.png");
		Game.idleUntil("the share dialog", ShareTest::asking);
		picture = new File(Globals.cacheDIR, "dress.png");
	}

	/** the latest dialog is not the wait dialog, which the screenshot dismisses */
	private static boolean asking() {
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is a subclass of AlertDialog, so without the instanceof check the wait
		// dialog would count as the share dialog.
		return latest != null && !(latest instanceof ProgressDialog) && latest.isShowing();
	}

	@After
	public void stop() {
		// Each test starts its own game, so the one from mail() must be stopped here.
		game.stop();
	}

	@Test
	public void shareSendsThePictureThroughMainActivity() {
		// The first dialog shown is the wait dialog; by now the screenshot must have dismissed it.
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertFalse(wait.isShowing());
		assertTrue(picture.isFile());
		assertTrue(game.items().isVisible());
		AlertDialog ask = Game.dialog();
		assertEquals(Game.string(R.string.str_title_share), Game.title(ask));

		// Answering without choosing an item takes the first choice, which is share.
		Game.answer(ask, AlertDialog.BUTTON_POSITIVE);

		// The send intent is read from the activity that the game's controller holds.
		Intent send = shadowOf(game.controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Game.string(R.string.shared_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Game.string(R.string.shared_content), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveMovesThePictureBesideItAndSaysWhetherItCould() {
		AlertDialog ask = Game.dialog();
		// Item 1 is the save choice.
		shadowOf(ask).clickOnItem(1);
		Game.answer(ask, AlertDialog.BUTTON_POSITIVE);

		assertEquals(Game.string(R.string.str_SavedSucc), Game.message(Game.dialog()));
		assertFalse(picture.exists());
		// After the rename, cacheDIR's first entry must be dress-<digits>.png, and dress.png must
		// be gone.
		assertTrue(Globals.cacheDIR.list()[0].matches("dress-\\d+\\.png"));

		// Closes the success message before mailing a second time.
		Game.answer(Game.dialog(), AlertDialog.BUTTON_POSITIVE);
		Game.sleep(1800);
		Game.tap(game.settings(), "ui/email.png");
		// The earlier share dialog is still the same object, so the wait also requires a dialog
		// that differs from ask.
		Game.idleUntil("the share dialog", () -> Game.dialog() != ask && asking());
		// With the picture deleted, the save has nothing to move and must report failure; the
		// assert also checks the screenshot was written.
		assertTrue(picture.delete());
		shadowOf(Game.dialog()).clickOnItem(1);
		Game.answer(Game.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Game.string(R.string.str_SavedFailed), Game.message(Game.dialog()));
	}
}
