/*
 * Tests the settings menu on the inherited game: the gear slides the menu out and back, the music
 * toggle is saved in preferences and survives a restart, and reset asks in a dialog before putting
 * the default outfit back. Each tap that must count first waits TAP_GAP, so the menu does not
 * ignore it.
 */
package com.selvalia.android_dress_fashionstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import com.android.dress.library.multi.menu.MyLayer;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.utils.PrefUtil;

import org.junit.Test;

import java.util.Arrays;

public class SettingsTest extends GameTestBase {

	/** the settings menu ignores taps within 1.8 s of the last one, and of its making */
	private static final long TAP_GAP = 1800;


	@Test
	public void theGearSlidesTheMenuOutAndBack() {
		MyLayer settings = game.settings();
		Node background = null;
		for (Node n : settings.getChildren()) {
			if (!(n instanceof Button) && Game.texture(n).equals("ui/menu.png")) {
				background = n;
			}
		}
		float x = background.getPositionX();
		float musicX = Game.button(settings, "ui/sound_on.png").getPositionX();

		// The slide is checked at 250 ms and again at 500 ms, so the second tap lands while the
		// menu is still moving.
		Game.tap(settings, "ui/setting_1.png");
		Game.idleFor(250);
		// locked while it moves
		Game.tap(settings, "ui/setting_1.png");
		Game.idleFor(250);
		// After 500 ms the menu is fully out: with x = 0 the background now sits at 280.
		assertEquals(x + 280, background.getPositionX(), 0.01f);
		float out = Game.button(settings, "ui/sound_on.png").getPositionX();

		// A third tap slides it back; the music button must return to musicX, having been
		// somewhere else while the menu was out.
		Game.tap(settings, "ui/setting_1.png");
		Game.idleFor(500);
		assertEquals(x, background.getPositionX(), 0.01f);
		assertEquals(musicX, Game.button(settings, "ui/sound_on.png").getPositionX(), 0.01f);
		assertFalse(out == musicX);
	}

	@Test
	public void musicIsSwitchedAndRememberedAcrossStarts() {
		// Without this wait the first tap would fall inside the gap after the menu is made.
		Game.sleep(TAP_GAP);
		Game.tap(game.settings(), "ui/sound_on.png");
		// a second tap too soon is ignored
		Game.tap(game.settings(), "ui/sound_off.png");
		assertNull(AudioManager.getBackgroundMusic());
		// "music" reads false only because the tap stored it; true is the value when nothing is
		// stored.
		assertFalse(PrefUtil.getBoolPref("music", true));

		game.stop();
		// A fresh start reads the stored preference, so the music must still be off.
		game = Game.start();
		assertNull(AudioManager.getBackgroundMusic());
		Game.sleep(TAP_GAP);
		Game.tap(game.settings(), "ui/sound_off.png");
		assertEquals("sounds/girl.mp3", AudioManager.getBackgroundMusic());
		// The toggle is found by ui/sound_on.png again once music is back on.
		Game.button(game.settings(), "ui/sound_on.png");
	}

	@Test
	public void resetAsksThenPutsTheDefaultOutfitBack() {
		game.category("bg");
		game.item("bg", "bg2");
		Game.sleep(TAP_GAP);
		Game.tap(game.settings(), "ui/reset.png");
		AlertDialog ask = Game.dialog();
		assertEquals(Game.string(R.string.str_title_Reset), Game.title(ask));
		// Declining the dialog must leave the chosen bg2 in place.
		Game.answer(ask, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("image/girl/bg/bg2.jpg"), game.pieces("bg"));

		// Another wait is needed because the menu ignores a tap that comes too soon after the
		// previous one.
		Game.sleep(TAP_GAP);
		Game.tap(game.settings(), "ui/reset.png");
		Game.answer(Game.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("image/girl/bg/bg1.jpg"), game.pieces("bg"));
		assertEquals(Arrays.asList("image/girl/top/top1.png"), game.pieces("top"));
		// Reset also changes the scroll-layer child with tag 92 in the item list back to
		// ui/button_1.png.
		assertEquals("ui/button_1.png", Game.texture(Game.scrollLayer(game.items()).getScrollableChildByTag(92)));
	}
}
