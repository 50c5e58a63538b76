/*
 * Pairs a catalog entry with its current status in a public, mutable holder.
 */
package com.android.porting.common.billing;

public class CatalogEntry_Billing {

	public CatalogEntry catalog;
	public CatalogStatus status;

	public CatalogEntry_Billing(CatalogEntry catalog, CatalogStatus staus) {
		this.catalog = catalog;
		this.status = staus;

	}
}
