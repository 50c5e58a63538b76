/*
 * Marks a store action as none, a restore, or a purchase.
 */
package com.android.dress.library.multi;

public enum PurchaseType {
	nothing,
	/** 恢复 **/
	restore,
	/** 购买 **/
	purchase
}
