/*
 * Static dispatcher from the billing service to PurchaseObserver instances. Observers are added
 * and removed with register and unregister, and each response method loops over the list and calls
 * the matching callback. purchaseResponse first writes each verified purchase to PurchaseDatabase
 * and only then notifies observers, so they can read the updated table.
 */
package com.android.porting.common.billing;

import android.content.Context;

import com.android.porting.common.billing.BillingService.RequestPurchase;
import com.android.porting.common.billing.BillingService.RestoreTransactions;
import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把计费服务的应答交给注册的PurchaseObserver, 购买记录先存入本地数据库
 */
public class ResponseHandler {

	/**
	 * Iteration works on a snapshot, so an observer may unregister inside a callback without
	 * breaking the loop. An observer registered twice receives each callback twice.
	 */
	private static List<PurchaseObserver> observers = new CopyOnWriteArrayList<PurchaseObserver>();

	public static void register(PurchaseObserver observer) {
		observers.add(observer);
	}

	public static void unregister(PurchaseObserver observer) {
		observers.remove(observer);
	}

	public static void checkBillingSupportedResponse(boolean supported, String type) {
		for (PurchaseObserver o : observers) {
			o.onBillingSupported(supported, type);
		}
	}

	public static void responseCodeReceived(RequestPurchase request, ResponseCode responseCode) {
		for (PurchaseObserver o : observers) {
			o.onRequestPurchaseResponse(request, responseCode);
		}
	}

	public static void responseCodeReceived(RestoreTransactions request, ResponseCode responseCode) {
		for (PurchaseObserver o : observers) {
			o.onRestoreTransactionsResponse(request, responseCode);
		}
	}

	public static void purchaseResponse(Context context, ArrayList<VerifiedPurchase> purchases) {
		PurchaseDatabase db = new PurchaseDatabase(context);
		for (VerifiedPurchase p : purchases) {
			// PURCHASED is stored as quantity 1, while CANCELED or REFUNDED gives 0, which deletes
			// the row; for example, a REFUNDED entry removes a product that was stored before.
			db.updatePurchasedItem(p.productId, p.purchaseState == PurchaseState.PURCHASED ? 1 : 0);
		}
		db.close();
		for (PurchaseObserver o : observers) {
			o.onPurchaseStateChange(purchases);
		}
	}
}
