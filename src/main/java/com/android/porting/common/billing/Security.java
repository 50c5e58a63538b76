/*
 * Holds the app's public key in a static field, which is null until setPublickey is called. It
 * also defines VerifiedPurchase, the state and product id pair that ResponseHandler stores and
 * passes to observers.
 */
package com.android.porting.common.billing;

import com.android.porting.common.billing.Consts.PurchaseState;

/**
 * 保存应用的公钥, 以及计费服务确认过的购买记录
 */
public class Security {

	private static String publickey;

	public static void setPublickey(String key) {
		publickey = key;
	}

	public static String getPublickey() {
		return publickey;
	}

	public static class VerifiedPurchase {
		public PurchaseState purchaseState;
		public String productId;

		public VerifiedPurchase(PurchaseState purchaseState, String productId) {
			this.purchaseState = purchaseState;
			this.productId = productId;
		}
	}
}
