/*
 * Public-field record of one purchasable item, holding its display name, catalog id and Managed
 * kind.
 */
package com.android.porting.common.billing;

/**
 * 一个可购买的商品
 */
public class CatalogEntry {

	public String name;
	public String catalogId;
	public Managed managed;

	public CatalogEntry(String name, String catalogId, Managed managed) {
		this.name = name;
		this.catalogId = catalogId;
		this.managed = managed;
	}
}
