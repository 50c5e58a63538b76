/*
 * Abstract listener for billing results. A subclass is built with an Activity and a Handler for
 * its own use and is registered with ResponseHandler. ResponseHandler's static methods call these
 * callbacks on each registered observer for billing support, for purchase and restore responses,
 * and with the list of verified purchases.
 */
package com.android.porting.common.billing;

import android.app.Activity;
import android.os.Handler;

import com.android.porting.common.billing.BillingService.RequestPurchase;
import com.android.porting.common.billing.BillingService.RestoreTransactions;
import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;

import java.util.ArrayList;

/**
 * 接收计费服务的应答, 由ResponseHandler转交
 */
public abstract class PurchaseObserver {

	protected final Activity mActivity;
	protected final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
			String developerPayload);

	/**
	 * ResponseHandler.purchaseResponse calls this only after each purchase in the list has been
	 * written to the local database.
	 */
	public abstract void onPurchaseStateChange(ArrayList<VerifiedPurchase> listPurchases);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);

	public abstract void onError(ResponseCode errorCode);
}
