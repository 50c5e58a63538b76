/*
 * Groups two enums: result codes for billing requests and local checks, and the states a purchase
 * record can take.
 */
package com.android.porting.common.billing;

public class Consts {

	/*
	 * 计费服务和本地检查的应答
	 */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_CANCELED,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_NETWORKERROR,
		RESULT_ERROR
	}

	/*
	 * 购买记录的状态
	 */
	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED
	}
}
