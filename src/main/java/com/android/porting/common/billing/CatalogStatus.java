/*
 * Status values that CatalogEntry_Billing attaches to each catalog entry.
 */
package com.android.porting.common.billing;

public enum CatalogStatus {

	/*
	 * 正常,被购买,被锁
	 */
	NORMAL,
	PURCHASED,
	LOCK
}
