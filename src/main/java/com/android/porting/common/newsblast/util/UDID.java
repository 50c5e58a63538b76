/*
 * Gives the device a stable random identifier kept in private SharedPreferences.
 */
package com.android.porting.common.newsblast.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UDID {

	private static final String PREFILE = "udid";

	/**
	 * 本设备的id, 第一次生成后保存, 以后每次相同
	 */
	public static String getUDID(Context context) {
		SharedPreferences pre = context.getSharedPreferences(PREFILE, Context.MODE_PRIVATE);
		String udid = pre.getString(PREFILE, null);
		// On the first call nothing is stored yet, so a random UUID is created and committed;
		// later calls return that same string.
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			pre.edit().putString(PREFILE, udid).commit();
		}
		return udid;
	}
}
