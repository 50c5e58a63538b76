/*
 * Keeps a SQLite table of purchased product ids and their quantities. The constructor opens the
 * database for writing, and on first use DatabaseHelper creates the table. updatePurchasedItem
 * stores or deletes one row, queryAllPurchasedItems returns a cursor over every row, and close
 * releases the helper, after which cursors from this object should no longer be read.
 */
package com.android.porting.common.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库, 保存已经被购买的商品
 */
public class PurchaseDatabase {

	private static final String DATABASE_NAME = "purchase.db";
	private static final String TABLE = "purchased";
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_QUANTITY = "quantity";

	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public PurchaseDatabase(Context context) {
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * 数量为0时删除该商品
	 */
	public void updatePurchasedItem(String productId, int quantity) {
		// Quantity 0 means the product is not owned, so its row is removed rather than kept with
		// 0.
		if (quantity == 0) {
			db.delete(TABLE, COLUMN_ID + "=?", new String[] { productId });
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, productId);
		values.put(COLUMN_QUANTITY, quantity);
		// Because _id is the primary key, replace overwrites any existing row for the product, so
		// each product has at most one row.
		db.replace(TABLE, null, values);
	}

	/**
	 * 第0列是商品id
	 */
	public Cursor queryAllPurchasedItems() {
		return db.query(TABLE, new String[] { COLUMN_ID, COLUMN_QUANTITY }, null, null, null, null, null);
	}

	public void close() {
		helper.close();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			// Schema version 1; onUpgrade is empty, so raising this number leaves the old table
			// unchanged.
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " TEXT PRIMARY KEY, " + COLUMN_QUANTITY + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
