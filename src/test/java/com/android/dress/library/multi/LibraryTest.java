/*
 * Drives the library's model chooser, paged chooser, animated scene and menus inside a running
 * game, as a game built on the library would use them. Each test starts a Game, then changes the
 * shared Globals (model locks, extra models, registered menus) before it pushes the scene that
 * reads them. The run helper pushes that scene onto the Director and idles the main looper, so the
 * push's queued work is done before any assertion. Owned billing products are set per test and
 * cleared again by game.stop() in the @After method, so no test sees another's purchases.
 */
package com.android.dress.library.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.menu.Menu;
import com.android.dress.library.multi.menu.ScrollDressMenu;
import com.android.dress.library.multi.menu.ScrollDressMenu_Simple;
import com.android.dress.library.multi.menu.SettingMenu;
import com.android.dress.library.multi.scene.ChooseModelScene;
import com.android.dress.library.multi.scene.ChooseScene_page;
import com.android.dress.library.multi.scene.GameScene;
import com.android.dress.library.multi.scene.GameScene_Animat;
import com.android.porting.common.billing.BillingService;
import com.selvalia.android_dress_fashionstyle.Game;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The dress library's scenes and menus, run as a game built on it runs them once its config is loaded. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	private Game game;

	@After
	public void stop() {
		// Destroys the activity unless it is already destroyed, and clears the owned billing
		// products.
		game.stop();
	}

	/**
	 * Pushes the scene and then idles the main looper, so the work queued by the push has run
	 * before the caller asserts anything; returns the same scene so it can be used inline.
	 */
	private static <S extends Scene> S run(S scene) {
		Director.getInstance().pushScene(scene);
		Game.idle();
		return scene;
	}

	/**
	 * The cast throws ClassCastException if the running scene is not a GameScene, which makes the
	 * assertions that use it fail loudly.
	 */
	private static GameScene runningGame() {
		return (GameScene) Director.getInstance().getRunningScene();
	}

	@Test
	public void choosingAnUnlockedModelOpensItsGameScene() {
		game = Game.start();
		ChooseModelScene choose = run(new ChooseModelScene());
		assertEquals("ui/choose.jpg", Game.texture(choose.bg));
		assertEquals("sounds/chooseBGMusic.mp3", AudioManager.getBackgroundMusic());

		// Tapping the unlocked model's chooser image replaces the chooser with a new GameScene for
		// that model.
		Game.tap(choose, "image/girl/choose.png");

		// The new scene is not the one the game started with, because the chooser builds a fresh
		// GameScene.
		assertNotSame(game.scene, runningGame());
		assertSame(Globals.models.get(0), runningGame().getModel());
		assertEquals("sounds/girl.mp3", AudioManager.getBackgroundMusic());
	}

	@Test
	public void aLockedModelAsksToBuyRestoreAnswersAndBackLeaves() {
		// This runs before start, so the game sees the market package when it starts and asks the
		// billing service instead of reporting billing as unsupported.
		Game.installGooglePlay();
		game = Game.start();
		// Game.start has already loaded the models, and the lock must be set before the chooser is
		// built so that the chooser shows the locked image choose_s.png.
		Globals.models.get(0).setLock(true);
		ChooseModelScene choose = run(new ChooseModelScene());
		Button locked = Game.button(choose, "image/girl/choose_s.png");
		assertTrue(Game.hasLock(locked));

		// With no products owned, pressing the locked model leaves the chooser running.
		locked.press();
		Game.idle();
		assertSame(choose, Director.getInstance().getRunningScene());

		// Once the unlock product is owned, the same press unlocks model 0 instead of opening it.
		BillingService.setOwnedProducts("com.selvalia.android_dress_fashionstyle.unlock_all");
		Game.button(choose, "image/girl/choose_s.png").press();
		Game.idle();
		assertFalse(Globals.models.get(0).isLock());
		// Game.button throws AssertionError when nothing matches, so this line checks that the
		// chooser now shows the unlocked image.
		Game.button(choose, "image/girl/choose.png");

		Game.tap(choose, "ui/restore_iap.png");
		assertEquals(Game.string(R.string.restore_success), Game.message(Game.dialog()));
		// The negative button only closes the restore message.
		Game.answer(Game.dialog(), AlertDialog.BUTTON_NEGATIVE);

		// Back on the chooser asks for the exit title, and answering yes empties Globals.models
		// and returns to the game's first scene.
		game.back();
		assertEquals(Game.string(R.string.str_title_exit), Game.title(Game.dialog()));
		Game.answer(Game.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(Globals.models.isEmpty());
		assertSame(game.scene, Director.getInstance().getRunningScene());
	}

	@Test
	public void unpaidTheLockedModelSaysBillingIsNotSupported() {
		game = Game.start();
		Globals.models.get(0).setLock(true);
		ChooseModelScene choose = run(new ChooseModelScene());
		Game.tap(choose, "image/girl/choose_s.png");
		assertEquals(Game.string(R.string.billing_not_supported_message), Game.message(Game.dialog()));
		Game.answer(Game.dialog(), AlertDialog.BUTTON_NEGATIVE);
		Game.tap(choose, "ui/restore_iap.png");
		assertEquals(Game.string(R.string.str_restoreError), Game.message(Game.dialog()));
	}

	@Test
	public void thePagedChooserGoesPageByPageAndOpensTheTappedModel() {
		game = Game.start();
		ModelBean girl = Globals.models.get(0);
		// Two copies of model 0 make three models; the two right presses below reach the last
		// page, where right hides, and the two left presses return to the first page, where left
		// hides.
		for (int i = 0; i < 2; i++) {
			ModelBean m = new ModelBean(false, girl.getX(), girl.getY(), "girl");
			m.setChooseIMG(girl.getChooseIMG());
			m.setDefaultDress(girl.getDefaultDress());
			Globals.models.add(m);
		}
		ChooseScene_page pages = run(new ChooseScene_page());
		Button left = Game.button(pages, "ui/left_button.png");
		Button right = Game.button(pages, "ui/right_button.png");

		assertFalse(left.isVisible());
		right.press();
		assertTrue(right.isVisible());
		assertTrue(left.isVisible());
		right.press();
		assertFalse(right.isVisible());
		assertTrue(left.isVisible());
		left.press();
		left.press();
		assertFalse(left.isVisible());
		assertTrue(right.isVisible());

		// Opening index 2 shows that the tapped entry maps to the third model in Globals.models.
		pages.onPageClicked(0, 2);
		assertSame(Globals.models.get(2), runningGame().getModel());
	}

	@Test
	public void theAnimatedModelRepeatsItsTwoFrames() {
		game = Game.start();
		GameScene_Animat animat = run(new GameScene_Animat(Globals.models.get(0)));
		Sprite model = null;
		// Looks for the sprite that shows the model's base image, so its texture can be followed
		// as the animation swaps frames.
		for (Node n : animat.layer.getChildren()) {
			if (n instanceof Sprite && Game.texture(n).equals("image/girl/model/model.png")) {
				model = (Sprite) n;
			}
		}
		// Traced by the assertions with a first argument of 1: the base image stays at 900 ms,
		// lock.png shows at 1000 ms, clear.png at 1300 ms, and lock.png again at 2600 ms, so the
		// two frames repeat.
		animat.startAmimation(1, "ui/lock.png", "ui/clear.png");
		Game.idleFor(900);
		assertEquals("image/girl/model/model.png", Game.texture(model));
		Game.idleFor(100);
		assertEquals("ui/lock.png", Game.texture(model));
		Game.idleFor(300);
		assertEquals("ui/clear.png", Game.texture(model));
		Game.idleFor(1300);
		assertEquals("ui/lock.png", Game.texture(model));
	}

	/**
	 * Two categories, each with a normal image and a selected image.
	 */
	private static List<MenuItemBean> categories() {
		return Arrays.asList(new MenuItemBean("top", new String[] { "ui/top.png", "ui/top_s.png" }),
				new MenuItemBean("dress", new String[] { "ui/dress.png", "ui/dress_s.png" }));
	}

	/**
	 * Settings items with ids 1 and 2; the music item's pair holds its on and off images.
	 */
	private static List<MenuItemBean> settings() {
		return Arrays.asList(new MenuItemBean(1, "email", new String[] { "ui/email.png", "ui/email.png" }),
				new MenuItemBean(2, "music", new String[] { "ui/sound_on.png", "ui/sound_off.png" }));
	}

	/** a game that registers the library's own menus instead of its subclasses, then opens the model on its chooser */
	private GameScene runWithMenus(Menu dressMenu, int settingsOrientation) {
		game = Game.start();
		// The registered menus are cleared first, so only the two menus passed here are added to
		// the scene.
		Globals.getMenus().clear();
		dressMenu.setPosition(0, 120);
		Globals.registerMenus(dressMenu);
		SettingMenu settingMenu = new SettingMenu(settings(), settingsOrientation, 60, 60, 85, 85);
		settingMenu.setPosition(10, 780);
		Globals.registerMenus(settingMenu);
		// Opening the first model through the chooser builds the GameScene with the menus just
		// registered.
		Game.tap(run(new ChooseModelScene()), "image/girl/choose.png");
		return runningGame();
	}

	@Test
	public void theLibrarysOwnMenusSlideOpenTheItemListAndDress() {
		GameScene scene = runWithMenus(new ScrollDressMenu(categories(), Menu.ORIENTATION_HORIZONTAL, 400, 100, 70, 65),
				Menu.ORIENTATION_VERTICAL);

		// Walks the whole layer tree and keeps the last button whose image starts with ui/bag,
		// which is the button that slides the menu.
		Button bag = null;
		for (Node n : Game.tree(scene.layer)) {
			if (n instanceof Button && Game.image((Button) n).startsWith("ui/bag")) {
				bag = (Button) n;
			}
		}
		// A lambda can only capture an effectively final local, and bag is reassigned in the loop
		// above.
		Button swapping = bag;
		// The bag swaps its two images on its own schedule, so this waits in real time, up to 1000
		// rounds of idling and a 10 ms sleep, until each image has shown.
		Game.idleUntil("the bag's second image", () -> Game.image(swapping).equals("ui/bag_1.png"));
		Game.idleUntil("the bag's first image", () -> Game.image(swapping).equals("ui/bag.png"));
		Button top = Game.button(scene.layer, "ui/top.png");
		float x = top.getPositionX();
		bag.press();
		Game.idleFor(500);
		// After half a second the first press has slid the category button to x = -65, and the
		// second press brings it back to where it started.
		assertEquals(-65, top.getPositionX(), 0.01f);
		bag.press();
		Game.idleFor(500);
		assertEquals(x, top.getPositionX(), 0.01f);

		Game.tap(scene.layer, "ui/top.png");
		Game.tap(scene.layer, "icon_lists/girl/icon_top/top2.png");
		// The item list opened by the top category dresses the model in the matching model image.
		assertEquals(Arrays.asList("image/girl/top/top2.png"), Game.pieces(scene, "top"));

		Button gear = Game.button(scene.layer, "ui/setting_2.png");
		float musicY = Game.button(scene.layer, "ui/sound_on.png").getPositionY();
		gear.press();
		Game.idleFor(500);
		// The gear's actions are paused while the settings are open, and the music button has
		// moved away from its starting y.
		assertTrue(gear.isActionsPaused());
		assertTrue(Game.button(scene.layer, "ui/sound_on.png").getPositionY() != musicY);

		// back on the chooser, the model opened again gets an item list of its own
		game.back();
		// Yes on the exit dialog returns to the chooser, where the model can be opened again.
		Game.answer(Game.dialog(), AlertDialog.BUTTON_POSITIVE);
		Game.tap(Director.getInstance().getRunningScene(), "image/girl/choose.png");
		GameScene again = runningGame();
		assertNotSame(scene, again);
		// Real time passes here because the menus ignore a tap that comes too soon after the last
		// one.
		Game.sleep(600);
		Game.tap(again.layer, "ui/top.png");
		Game.tap(again.layer, "icon_lists/girl/icon_top/top2.png");
		// The second scene's own item list dresses its model, which shows that its menu is not
		// left tied to the first scene.
		assertEquals(Arrays.asList("image/girl/top/top2.png"), Game.pieces(again, "top"));
	}

	@Test
	public void theSimpleMenuAndTheHorizontalSettingsWorkToo() {
		GameScene scene = runWithMenus(new ScrollDressMenu_Simple(categories(), Menu.ORIENTATION_HORIZONTAL, 400, 100, 70, 65),
				Menu.ORIENTATION_HORIZONTAL);

		Game.tap(scene.layer, "ui/dress.png");
		Game.tap(scene.layer, "icon_lists/girl/icon_dress/dress1.png");
		assertEquals(Arrays.asList("image/girl/dress/dress1.png"), Game.pieces(scene, "dress"));
		// Putting on the dress leaves no top on the model.
		assertEquals(Arrays.<String>asList(), Game.pieces(scene, "top"));

		// laid out across, the first tap moves the buttons where they are, the second beside the gear;
		// the background's moves stop the gear while the menu is out
		Button gear = Game.button(scene.layer, "ui/setting_2.png");
		Game.tap(scene.layer, "ui/setting_2.png");
		Game.idleFor(500);
		assertTrue(gear.isActionsPaused());
		Game.tap(scene.layer, "ui/setting_2.png");
		Game.idleFor(500);
		assertFalse(gear.isActionsPaused());
		// After the second tap the music button sits at x = 0 and the gear runs its actions again.
		assertEquals(0, Game.button(scene.layer, "ui/sound_on.png").getPositionX(), 0.01f);
	}
}
