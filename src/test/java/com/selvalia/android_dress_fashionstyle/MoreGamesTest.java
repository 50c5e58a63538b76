/*
 * Tests the more-games page in both of its activities: the game's MoreGames and the library's
 * version. One test reaches the page through the game's button and the started intent, while the
 * others build the page on its own. The expected address pairs the app's device id with fixed
 * query values, and it must match exactly what the web view loaded. Back first goes back through
 * the web view's history and then closes the page, and the web client sends market links to
 * another activity while loading other links itself.
 */
package com.selvalia.android_dress_fashionstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.porting.common.newsblast.util.UDID;
import com.selvalia.android_dress_fashionstyle.scene.MoreGames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

	/**
	 * Stays null in the tests that build only the page, which is why stop checks for null.
	 */
	private Game game;

	@After
	public void stop() {
		if (game != null) {
			game.stop();
		}
	}

	private static String address() {
		return "http://localhost/more/android_dress_fashionstyle/en/" + UDID.getUDID(RuntimeEnvironment.getApplication())
				+ "/?model=robolectric&sysVer=15&bundleVer=1.0&bundleID=com.selvalia.android_dress_fashionstyle&platform=32";
	}

	/**
	 * Calls onKeyDown directly with a key-down event and returns whether the page handled it.
	 */
	private static boolean back(Activity page) {
		return page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void theMoreGamesButtonOpensTheStudiosPage() {
		game = Game.start();
		Game.tap(game.items(), "ui/moregame.png");
		// The more-games button starts MoreGames, and building that activity from the same intent
		// loads the address and shows the logo resource.
		Intent intent = shadowOf(game.controller.get()).getNextStartedActivity();
		assertEquals(MoreGames.class.getName(), intent.getComponent().getClassName());

		MoreGames page = Robolectric.buildActivity(MoreGames.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.more_game_view);
		assertEquals(address(), shadowOf(web).getLastLoadedUrl());
		assertEquals(R.drawable.more_games_logo,
				shadowOf(((ImageView) page.findViewById(R.id.MoreGame_imageView_logo)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void backGoesBackThenCloses() {
		MoreGames page = Robolectric.buildActivity(MoreGames.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.more_game_view);
		shadowOf(web).pushEntryToHistory(address());
		shadowOf(web).pushEntryToHistory("http://localhost/more/other");

		assertTrue(back(page));
		// With two history entries, the first back goes back once in the web view and the page
		// stays open; the second back finishes the page.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		assertTrue(back(page));
		assertTrue(page.isFinishing());
	}

	@Test
	public void aMarketLinkOpensOutsideAndOthersInThePage() {
		MoreGames page = Robolectric.buildActivity(MoreGames.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.more_game_view);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A market: link is handed to an ACTION_VIEW intent and the web view stays on the starting
		// address.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		Intent market = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=x"), market.getData());
		assertEquals(address(), shadowOf(web).getLastLoadedUrl());

		// Any other link is loaded in the web view itself, and the client still returns true.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/more/other"));
		assertEquals("http://localhost/more/other", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theLibraryPageShowsItsProgressBarWhileAPageLoads() {
		Activity page = Robolectric.buildActivity(com.android.dress.library.multi.MoreGames.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.more_game_view);
		assertEquals(address(), shadowOf(web).getLastLoadedUrl());
		View progress = page.findViewById(com.android.dress.library.multi.R.id.title_progress);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, address(), null);
		// The progress bar is visible from the start of a page load until its finish, when it is
		// gone.
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(web, address());
		assertEquals(View.GONE, progress.getVisibility());
	}
}
