/*
 * Callback for purchase results: one method gets the bought catalog entries, the other a catalog
 * ID with its error code.
 */
package com.android.porting.common.billing;

import com.android.porting.common.billing.Consts.ResponseCode;

import java.util.List;

public interface PurchaseHandler {

	void pruchaseResponse(List<CatalogEntry> catalogs);
		
	void errorResponse(String catelogID,ResponseCode error);
}
