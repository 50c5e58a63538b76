/*
 * Dresses the model through the game's category and item menus and checks what it wears, how the
 * lists scroll, and how a double tap hides the menus. Every test starts from a freshly started
 * game, which GameTestBase creates before the test and stops after it. The Game helpers find
 * buttons by the image they show and read the worn pieces from the scene layer's children under
 * each category's dress tag. Taps go through Game.category, which waits 600 ms before the item
 * list accepts another tap, and through Game.item, which taps an icon in the item list.
 */
package com.selvalia.android_dress_fashionstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.menu.MyLayer;
import com.android.dress.library.multi.utils.HSBUtils;
import com.wiyun.engine.filters.ColorMatrix;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DressUpTest extends GameTestBase {


	@Test
	public void tappingACategoryThenAnItemDressesTheModel() {
		game.category("top");
		// The item list starts with the clear icon and then lists the five top icons in order.
		assertEquals(Arrays.asList("ui/clear.png", "icon_lists/girl/icon_top/top1.png", "icon_lists/girl/icon_top/top2.png",
				"icon_lists/girl/icon_top/top3.png", "icon_lists/girl/icon_top/top4.png", "icon_lists/girl/icon_top/top5.png"),
				game.itemImages());
		for (Node n : Game.scrollLayer(game.categories()).getChildren()) {
			if (n instanceof Sprite) {
				// Among the category sprites only ui/top.png is visible, and it sits at the same y
				// as the top category button.
				assertEquals(Game.texture(n), Game.texture(n).equals("ui/top.png"), n.isVisible());
				if (n.isVisible()) {
					assertEquals(Game.button(game.categories(), "ui/top_s.png").getPositionY(), n.getPositionY(), 0.01f);
				}
			}
		}

		game.item("top", "top2");

		assertEquals(Arrays.asList("image/girl/top/top2.png"), game.pieces("top"));
		Node piece = game.scene.layer.getChildren(game.scene.getDressTag("top"))[0];
		// The worn top goes under its dress tag with z-order 22 and x = 110 * 0.75 = 82.5.
		assertEquals(22, piece.getZOrder());
		assertEquals(110 * 0.75f, piece.getPositionX(), 0.01f);
		Sprite frame = (Sprite) Game.scrollLayer(game.items()).getScrollableChildByTag(12);
		// The frame tagged 12 now shows button_2.png, while the one tagged 11 keeps button_1.png.
		assertEquals("ui/button_2.png", Game.texture(frame));
		assertEquals("ui/button_1.png", Game.texture(Game.scrollLayer(game.items()).getScrollableChildByTag(11)));
	}

	@Test
	public void aDressTakesOffTopAndBottomAndATopPutsTheDefaultBottomBack() {
		game.category("dress");
		game.item("dress", "dress1");
		assertEquals(Arrays.asList("image/girl/dress/dress1.png"), game.pieces("dress"));
		// A dress takes off both the top and the bottom.
		assertEquals(Collections.emptyList(), game.pieces("top"));
		assertEquals(Collections.emptyList(), game.pieces("bottom"));

		game.category("top");
		game.item("top", "top2");
		assertEquals(Collections.emptyList(), game.pieces("dress"));
		assertEquals(Arrays.asList("image/girl/top/top2.png"), game.pieces("top"));
		// A top takes the dress off again and puts the default bottom, bottom1, back on.
		assertEquals(Arrays.asList("image/girl/bottom/bottom1.png"), game.pieces("bottom"));
	}

	@Test
	public void dressingWithoutConflictRulesTakesOffEveryPieceOfTheOldItem() {
		// Hair is worn as two pieces, a back image and a front image, and the call replaces both
		// with those of hair item index 1.
		assertEquals(Arrays.asList("image/girl/hair/hair1_back.png", "image/girl/hair/hair1.png"), game.pieces("hair"));
		game.scene.onDressNoConFlict(Globals.dressInfo.get("girl").get("hair").get(1));
		assertEquals(Arrays.asList("image/girl/hair/hair2_back.png", "image/girl/hair/hair2.png"), game.pieces("hair"));
	}

	@Test
	public void theClearItemTakesThePieceOffAndALockedItemIsNotPutOn() {
		game.category("top");
		List<Button> buttons = game.itemButtons();
		// The list order is clear, top1 to top5, so clear, top1 and top2 are open, and top3, top4
		// and top5 carry the lock image.
		assertEquals(Arrays.asList(false, false, false, true, true, true),
				Arrays.asList(Game.hasLock(buttons.get(0)), Game.hasLock(buttons.get(1)), Game.hasLock(buttons.get(2)),
						Game.hasLock(buttons.get(3)), Game.hasLock(buttons.get(4)), Game.hasLock(buttons.get(5))));

		game.item("top", "top4");
		// Tapping the locked top4 leaves the model in top1.
		assertEquals(Arrays.asList("image/girl/top/top1.png"), game.pieces("top"));

		Game.tap(game.items(), "ui/clear.png");
		assertEquals(Collections.emptyList(), game.pieces("top"));
	}

	@Test
	public void anItemWithAnHsvGetsItsColourFilter() {
		game.category("top");
		game.item("top", "top1");
		Sprite plain = (Sprite) game.scene.layer.getChildren(game.scene.getDressTag("top"))[0];
		// top1 has no colour filter, and top2 gets the matrix built from hue 30, saturation 50 and
		// brightness 20.
		assertNull(plain.getTexture().getColorFilter());

		game.item("top", "top2");
		Sprite coloured = (Sprite) game.scene.layer.getChildren(game.scene.getDressTag("top"))[0];
		ColorMatrix expected = ColorMatrix.make();
		HSBUtils.adjustHue(expected, 30);
		HSBUtils.adjustSaturation(expected, 50);
		HSBUtils.adjustBrightness(expected, 20);
		assertTrue(Arrays.equals(expected.getArray(), coloured.getTexture().getColorFilter().getColorMatrix().getArray()));

		// a saturation of 50 scales it by 1 + 3 * 0.5, -50 by 1 - 0.5
		ColorMatrix saturation = ColorMatrix.make();
		HSBUtils.adjustSaturation(saturation, 50);
		// Worked through: 50 gives 2.5, so the first entry is (1 - 2.5) * 0.3086 + 2.5 = 2.0371;
		// -50 gives 0.5, so it is 0.5 * 0.3086 + 0.5 = 0.6543.
		assertEquals((1 - 2.5f) * 0.3086f + 2.5f, saturation.getArray()[0], 0.0001f);
		saturation = ColorMatrix.make();
		HSBUtils.adjustSaturation(saturation, -50);
		assertEquals((1 - 0.5f) * 0.3086f + 0.5f, saturation.getArray()[0], 0.0001f);
	}

	@Test
	public void upAndDownMoveTheListsAndHideAtTheEnds() {
		game.category("top");
		MyLayer items = game.items();
		ScrollableLayer list = Game.scrollLayer(items);
		Button up = Game.button(items, "ui/up.png");
		Button down = Game.button(items, "ui/down.png");
		// At offset 0 only down is shown.
		assertFalse(up.isVisible());
		assertTrue(down.isVisible());

		down.press();
		// One press on down jumps to the furthest offset, the scroll extent's height minus the
		// visible height, and hides down; one press on up goes back to 0.
		assertEquals(list.getScrollExtent().height - list.getHeight(), list.getOffsetY(), 0.01f);
		assertTrue(up.isVisible());
		assertFalse(down.isVisible());
		up.press();
		assertEquals(0, list.getOffsetY(), 0.01f);
		assertFalse(up.isVisible());

		MyLayer categories = game.categories();
		ScrollableLayer categoryList = Game.scrollLayer(categories);
		Game.button(categories, "ui/down.png").press();
		// The category list moves 200 per press and needs two presses to reach its end, where down
		// hides and up shows.
		assertEquals(200, categoryList.getOffsetY(), 0.01f);
		assertTrue(Game.button(categories, "ui/down.png").isVisible());
		Game.button(categories, "ui/down.png").press();
		assertFalse(Game.button(categories, "ui/down.png").isVisible());
		assertTrue(Game.button(categories, "ui/up.png").isVisible());
	}

	@Test
	public void aDoubleTapHidesTheMenusAndTheNextShowsThem() {
		Button restore = Game.button(game.scene.layer, "ui/restore_iap.png");
		// The event is passed as null, and each call toggles every menu and the restore button
		// together.
		game.scene.onDoubleTap(null);
		assertFalse(game.items().isVisible());
		assertFalse(game.categories().isVisible());
		assertFalse(game.settings().isVisible());
		assertFalse(restore.isVisible());
		game.scene.onDoubleTap(null);
		assertTrue(game.items().isVisible());
		assertTrue(restore.isVisible());
	}
}
