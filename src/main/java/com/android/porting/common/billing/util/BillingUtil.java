/*
 * Reports whether the device has a connected active network by asking the connectivity service;
 * having no active network counts as not connected.
 */
package com.android.porting.common.billing.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BillingUtil {

	/**
	 * 网络是否连接
	 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
