package com.selvalia.android_dress_fashionstyle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.dress.library.multi.menu.MyLayer;
import com.android.dress.library.multi.scene.GameScene;
import com.android.porting.common.billing.BillingService;
import com.selvalia.android_dress_fashionstyle.scene.MyGameScene;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the game as a person would: MainActivity under Robolectric, taps through the engine stand-in. */
public class Game {

	public final ActivityController<MainActivity> controller;
	public final MyGameScene scene;

	private Game(ActivityController<MainActivity> controller) {
		this.controller = controller;
		// The scene is read only once it is running, so scene is never null.
		idleUntil("the dress-up scene", () -> Director.getInstance().getRunningScene() instanceof MyGameScene);
		scene = (MyGameScene) Director.getInstance().getRunningScene();
	}

	/** starts MainActivity and waits until the loading thread has handed over to the dress-up scene */
	public static Game start() {
		return new Game(Robolectric.buildActivity(MainActivity.class).setup());
	}

	/** leaves the game as Android does, and forgets what a test set on the billing stand-in */
	public void stop() {
		// Some tests destroy the activity themselves, and it is not driven through the lifecycle a
		// second time.
		if (!controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
		// Ownership is set through a static call, so it outlives this Game and has to be reset for
		// the next test.
		BillingService.setOwnedProducts();
	}

	/** the back key, as the device sends it */
	public void back() {
		// Both halves of the key pair are sent, then the looper is idled so the dialog shows up.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	public static void idle() {
		// Runs only the tasks that are due now; idleFor also moves the looper clock forward,
		// running timed tasks as they come due.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** runs the main looper while other threads work, until the condition holds */
	public static void idleUntil(String what, BooleanSupplier condition) {
		// 1000 tries with 10 ms sleeps give other threads at least 10 s before the test fails.
		for (int i = 0; i < 1000; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Idling does not advance other threads, so real time is given to the loading thread.
			sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	/** waits real time, as the menus ignore taps that come too soon after the last one */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Google Play present, so that the game asks the billing service */
	public static void installGooglePlay() {
		PackageInfo info = new PackageInfo();
		// com.android.vending is Google Play's package name; with it present, the game talks to
		// the billing service.
		info.packageName = "com.android.vending";
		info.versionName = "3.10.9";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Depth first, root before children and children in order, so button() returns the first match
	 * in this order.
	 */
	public static List<Node> tree(Node root) {
		List<Node> nodes = new ArrayList<Node>();
		nodes.add(root);
		for (Node child : root.getChildren()) {
			nodes.addAll(tree(child));
		}
		return nodes;
	}

	public static String texture(Node sprite) {
		return ((Sprite) sprite).getTexture().getPath();
	}

	/** the image a button shows */
	public static String image(Button button) {
		// Assumes the first child is a Sprite; otherwise the cast in texture() throws.
		return texture(button.getChildren()[0]);
	}

	public static Button button(Node root, String image) {
		for (Node n : tree(root)) {
			if (n instanceof Button && image(((Button) n)).equals(image)) {
				return (Button) n;
			}
		}
		// Throws instead of returning null, so a missing button fails with the image it was
		// looking for.
		throw new AssertionError("no button showing " + image);
	}

	public static void tap(Node root, String image) {
		button(root, image).press();
		// Idles so that work posted by the press runs before the caller checks the result.
		idle();
	}

	public static boolean hasLock(Button button) {
		for (Node n : button.getChildren()) {
			// Every child is cast to Sprite; a child of another type throws.
			if (texture(n).equals("ui/lock.png")) {
				return true;
			}
		}
		return false;
	}

	public static ScrollableLayer scrollLayer(Node root) {
		for (Node n : tree(root)) {
			if (n instanceof ScrollableLayer) {
				return (ScrollableLayer) n;
			}
		}
		throw new AssertionError("no scrollable layer");
	}

	/** the menu layer of the scene holding a button that shows that image */
	public MyLayer menu(String image) {
		// Only direct children of the scene layer that are MyLayer count, and the whole menu layer
		// is returned.
		for (Node n : scene.layer.getChildren()) {
			if (n instanceof MyLayer) {
				for (Node m : tree(n)) {
					if (m instanceof Button && image((Button) m).equals(image)) {
						return (MyLayer) n;
					}
				}
			}
		}
		throw new AssertionError("no menu with " + image);
	}

	/**
	 * Each menu is recognised by an image that only it shows.
	 */
	public MyLayer categories() {
		return menu("ui/hair_s.png");
	}

	public MyLayer items() {
		return menu("ui/moregame.png");
	}

	public MyLayer settings() {
		return menu("ui/email.png");
	}

	/** the icons of the item list, in order, and their buttons */
	public List<Button> itemButtons() {
		List<Button> buttons = new ArrayList<Button>();
		// Only direct Button children of the scroll layer are taken, so the order is the list
		// order.
		for (Node n : scrollLayer(items()).getChildren()) {
			if (n instanceof Button) {
				buttons.add((Button) n);
			}
		}
		return buttons;
	}

	public List<String> itemImages() {
		List<String> images = new ArrayList<String>();
		for (Button b : itemButtons()) {
			images.add(image(b));
		}
		return images;
	}

	/** taps a category, then waits out the 600 ms in which the list ignores another tap */
	public void category(String name) {
		tap(categories(), "ui/" + name + "_s.png");
		sleep(600);
	}

	public void item(String category, String icon) {
		tap(items(), "icon_lists/girl/icon_" + category + "/" + icon + ".png");
	}

	/** the images of the pieces the model wears in that category */
	public List<String> pieces(String category) {
		return pieces(scene, category);
	}

	public static List<String> pieces(GameScene scene, String category) {
		List<String> images = new ArrayList<String>();
		// The children tagged for that category, in child order.
		for (Node n : scene.layer.getChildren(scene.getDressTag(category))) {
			images.add(texture(n));
		}
		return images;
	}

	public static AlertDialog dialog() {
		// Returns the latest dialog even if it has been dismissed, so read it right after the
		// action that shows it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog shown", dialog);
		return dialog;
	}

	public static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	public static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	public static void answer(AlertDialog dialog, int button) {
		// Idles so that the click's handlers run before the caller continues.
		dialog.getButton(button).performClick();
		idle();
	}
}
