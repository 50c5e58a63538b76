/*
 * Checks the game's state just after start and the data it read. The first test walks the dress-up
 * scene: model "girl", the default piece in each category, ten category buttons, the hair item
 * list, the settings and restore buttons, four edge layers and the model's music. The other two
 * read Globals directly: parsed model and item fields, and which categories begin with an empty
 * "clear" item.
 */
package com.selvalia.android_dress_fashionstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StartTest extends GameTestBase {


	@Test
	public void startsOnTheDressUpSceneOfTheFirstModel() {
		assertEquals("girl", game.scene.getModel().getName());
		boolean model = false;
		for (Node n : game.scene.layer.getChildren()) {
			// The flag is OR-ed over all children, so any one Sprite showing model.png is enough.
			model |= n instanceof Sprite && Game.texture(n).equals("image/girl/model/model.png");
		}
		assertTrue(model);
		assertEquals(Arrays.asList("image/girl/hair/hair1_back.png", "image/girl/hair/hair1.png"), game.pieces("hair"));
		assertEquals(Arrays.asList("image/girl/top/top1.png"), game.pieces("top"));
		assertEquals(Arrays.asList("image/girl/bottom/bottom1.png"), game.pieces("bottom"));
		assertEquals(Arrays.asList("image/girl/shoes/shoes1.png"), game.pieces("shoes"));
		assertEquals(Arrays.asList("image/girl/bg/bg1.jpg"), game.pieces("bg"));
		// The dress category starts with nothing worn.
		assertTrue(game.pieces("dress").isEmpty());
		int categories = 0;
		for (Node n : Game.scrollLayer(game.categories()).getChildren()) {
			// Only Button children count; other nodes in the scroll layer are skipped.
			categories += n instanceof Button ? 1 : 0;
		}
		assertEquals(10, categories);
		// the item list starts on the last category, hair
		assertEquals(Arrays.asList("icon_lists/girl/icon_hair/hair1.png", "icon_lists/girl/icon_hair/hair2.png"), game.itemImages());
		Game.button(game.settings(), "ui/setting_1.png");
		Game.button(game.scene.layer, "ui/restore_iap.png");
		int edges = 0;
		for (Node n : game.scene.getChildren()) {
			// Only the scene's direct ColorLayer children with z order 9999 are counted; there
			// must be exactly 4.
			edges += n instanceof ColorLayer && n.getZOrder() == 9999 ? 1 : 0;
		}
		assertEquals(4, edges);
		assertEquals("sounds/girl.mp3", AudioManager.getBackgroundMusic());
	}

	@Test
	public void readsTheConfigAndTheModelData() {
		ModelBean model = Globals.models.get(0);
		assertEquals(120f, model.getX(), 0.01f);
		assertEquals(Arrays.asList("image/girl/choose.png", "image/girl/choose_s.png"), Arrays.asList(model.getChooseIMG()));
		// The default top is item id 11.
		assertEquals(11, model.getDefaultDress().get("top")[0]);
		assertEquals("com.selvalia.android_dress_fashionstyle.unlock_all", Globals.STR_PURCHASE);
		assertEquals("ui/restore_iap.png", Globals.restoreButton.getImages()[0]);
		Map<String, List<DressItemInfoWrapper>> info = Globals.dressInfo.get("girl");
		// Index 0 of "top" is the clear item checked in the next test, so index 2 is the second
		// listed top, id 12.
		DressItemInfoWrapper top2 = info.get("top").get(2);
		assertEquals(12, top2.id);
		assertEquals(Arrays.asList(30, 50, 20), Arrays.asList(top2.hue, top2.saturation, top2.brightness));
		assertEquals(22, top2.textures.get(0).order);
		// The first texture's order is 22 and its x position 110.
		assertEquals(110f, top2.textures.get(0).position[0], 0.01f);
	}

	@Test
	public void addsAClearItemOnlyToCategoriesThatTakeOne() {
		Map<String, List<DressItemInfoWrapper>> info = Globals.dressInfo.get("girl");
		for (String category : Arrays.asList("top", "bottom", "bag", "necklace", "bracelet", "earrings")) {
			DressItemInfoWrapper clear = info.get(category).get(0);
			// The category is the failure message, so a failing assert names the category that
			// broke.
			assertEquals(category, "", clear.icon);
			assertTrue(clear.textures.isEmpty());
		}
		for (String category : Arrays.asList("hair", "dress", "shoes")) {
			// These categories have no clear item: hair holds just hair1 and hair2, the two icons
			// shown at start.
			assertEquals(category, 2, info.get(category).size());
		}
		assertEquals(4, info.get("bg").size());
	}
}
