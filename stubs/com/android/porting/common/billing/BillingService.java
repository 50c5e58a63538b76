package com.android.porting.common.billing;

import android.content.Context;
import android.os.Handler;

import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for Google Play in-app billing (the service that binds to Google Play), which is not
 * here. It answers later on the main thread, through ResponseHandler, as the service does: billing
 * is supported, and nothing is paid, so a purchase is cancelled and a restore finds nothing.
 * Only a test's own call to setOwnedProducts makes it report products as bought.
 */
public class BillingService {

	private static String[] ownedProducts = {};

	private Context context;
	private Handler handler;

	/** For tests only: the products that Google Play reports as bought (none by default). */
	public static void setOwnedProducts(String... productIds) {
		ownedProducts = productIds;
	}

	public void setContext(Context context) {
		this.context = context;
		handler = new Handler(context.getMainLooper());
	}

	public boolean checkBillingSupported(final String type) {
		handler.post(new Runnable() {
			public void run() {
				ResponseHandler.checkBillingSupportedResponse(true, type);
			}
		});
		return true;
	}

	public boolean requestPurchase(final String productId, String type, String developerPayload) {
		final RequestPurchase request = new RequestPurchase(productId);
		handler.post(new Runnable() {
			public void run() {
				if (!Arrays.asList(ownedProducts).contains(productId)) {
					ResponseHandler.responseCodeReceived(request, ResponseCode.RESULT_USER_CANCELED);
					return;
				}
				ResponseHandler.responseCodeReceived(request, ResponseCode.RESULT_OK);
				ResponseHandler.purchaseResponse(context, purchases(productId));
			}
		});
		return true;
	}

	public boolean restoreTransactions() {
		handler.post(new Runnable() {
			public void run() {
				ResponseHandler.responseCodeReceived(new RestoreTransactions(), ResponseCode.RESULT_OK);
				ResponseHandler.purchaseResponse(context, purchases(ownedProducts));
			}
		});
		return true;
	}

	/** Once unbound, answers not yet given are not given. */
	public void unbind() {
		handler.removeCallbacksAndMessages(null);
	}

	private static ArrayList<VerifiedPurchase> purchases(String... productIds) {
		ArrayList<VerifiedPurchase> list = new ArrayList<VerifiedPurchase>();
		for (String id : productIds) {
			list.add(new VerifiedPurchase(PurchaseState.PURCHASED, id));
		}
		return list;
	}

	public static class RequestPurchase {
		public final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
	}
}
