/*
 * Covers buying and restoring the unlock-all product, and the item locks that depend on it.
 * Whether the market package is installed decides between a billing-not-supported answer and a
 * call to billing. The products set as owned before a tap decide whether that call ends in User
 * Canceled or Purchase OK. Purchase steps are read from log lines under the analytics tag, and a
 * completed purchase is checked in the purchase database and the preferences flag, and again after
 * a restart. Each test starts its own game, and the @After method stops it, which also clears the
 * owned products.
 */
package com.selvalia.android_dress_fashionstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.lock.Lock_HalfAndHalf;
import com.android.porting.common.billing.BillingService;
import com.android.porting.common.billing.Purchase;
import com.android.porting.common.billing.PurchaseDatabase;
import com.wiyun.engine.nodes.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * The single product that unlocks every item; restoring it or buying it clears all locks.
	 */
	private static final String IAP = "com.selvalia.android_dress_fashionstyle.unlock_all";

	private Game game;

	@After
	public void stop() {
		game.stop();
	}

	/**
	 * True if any button in the current item list shows the lock image.
	 */
	private boolean anyLock() {
		for (Button b : game.itemButtons()) {
			if (Game.hasLock(b)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by prefix, so the caller can ignore any text that follows the event name.
	 */
	private boolean logged(String event) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			if (item.msg.startsWith(event)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void tappingALockedItemStartsThePurchaseAndUnpaidItStaysLocked() {
		game = Game.start();
		game.category("top");
		game.item("top", "top4");

		// Without the market package the purchase still logs its start, then answers billing not
		// supported and leaves top1 on and top4 locked.
		assertTrue(logged("IAP - 2 - Purchase Started"));
		assertEquals(Game.string(R.string.billing_not_supported_message), Game.message(Game.dialog()));
		assertEquals(Arrays.asList("image/girl/top/top1.png"), game.pieces("top"));
		assertTrue(Game.hasLock(game.itemButtons().get(4)));
	}

	@Test
	public void thePurchaseSaysWhyItFailed() {
		game = Game.start();
		game.category("top");
		// With no active network the purchase reports that the network is closed.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		game.item("top", "top4");
		assertEquals(Game.string(R.string.str_networkclose), Game.message(Game.dialog()));
	}

	@Test
	public void aCancelledPurchaseShowsNothing() {
		Game.installGooglePlay();
		game = Game.start();
		game.category("top");
		game.item("top", "top4");
		// With the market package present but nothing owned, the result is User Canceled, no
		// dialog is shown and the locks remain.
		assertTrue(logged("IAP - 3 - Purchase Ended {Result=User Canceled}"));
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(anyLock());
	}

	@Test
	public void aReportedPurchaseUnlocksEverythingAndIsKeptForTheNextStart() {
		Game.installGooglePlay();
		game = Game.start();
		game.category("top");
		BillingService.setOwnedProducts(IAP);
		game.item("top", "top4");

		// Owning the product before the tap ends the purchase with OK and unlocks the whole list,
		// and a second tap then dresses the model in top4.
		assertTrue(logged("IAP - 3 - Purchase Ended {Result=Purchase OK}"));
		assertFalse(anyLock());
		game.item("top", "top4");
		assertEquals(Arrays.asList("image/girl/top/top4.png"), game.pieces("top"));
		PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
		Cursor kept = db.queryAllPurchasedItems();
		assertTrue(kept.moveToNext());
		// The product id is stored as the first column of the purchase database, and the
		// preferences flag marks the database as initialised.
		assertEquals(IAP, kept.getString(0));
		kept.close();
		db.close();
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(Purchase.PREFILE, Context.MODE_PRIVATE)
				.getBoolean(Purchase.DB_INITIALIZED, false));

		game.stop();
		game = Game.start();
		game.category("top");
		// After a stop and a fresh start, the stored purchase keeps the list unlocked.
		assertFalse(anyLock());
	}

	@Test
	public void restoreShowsTheWaitDialogThenTheError() {
		game = Game.start();
		Game.tap(game.items(), "ui/restore.png");
		// Restore first shows the wait dialog, which is already closed when the error alert
		// appears.
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(Game.string(R.string.str_wait), shadowOf(wait).getMessage().toString());
		assertFalse(wait.isShowing());
		AlertDialog result = Game.dialog();
		assertEquals(Game.string(R.string.str_restoreError), Game.message(result));
	}

	@Test
	public void restoreSaysWhatGooglePlayHas() {
		Game.installGooglePlay();
		game = Game.start();
		Game.tap(game.scene.layer, "ui/restore_iap.png");
		// With nothing owned, restore reports that there are no transactions; once the product is
		// owned, it reports success and the item list loses its locks.
		assertEquals(Game.string(R.string.str_notransactions), Game.message(Game.dialog()));
		Game.answer(Game.dialog(), AlertDialog.BUTTON_NEGATIVE);

		BillingService.setOwnedProducts(IAP);
		Game.tap(game.items(), "ui/restore.png");
		assertEquals(Game.string(R.string.restore_success), Game.message(Game.dialog()));
		game.category("top");
		assertFalse(anyLock());
	}

	@Test
	public void halfAndHalfLocksTheSecondHalf() {
		game = Game.start();
		List<DressItemInfoWrapper> items = new ArrayList<DressItemInfoWrapper>();
		for (int i = 0; i < 5; i++) {
			items.add(new DressItemInfoWrapper());
		}
		new Lock_HalfAndHalf().doLock(items);
		// With five items, the first two stay open and the last three are locked.
		assertEquals(Arrays.asList(false, false, true, true, true), Arrays.asList(items.get(0).isLock, items.get(1).isLock,
				items.get(2).isLock, items.get(3).isLock, items.get(4).isLock));
		// unLock with the product id returns true and clears the lock on every top of the girl
		// model.
		assertTrue(Globals.getLock().unLock(IAP));
		for (DressItemInfoWrapper d : Globals.dressInfo.get("girl").get("top")) {
			assertFalse(d.isLock);
		}
	}
}
