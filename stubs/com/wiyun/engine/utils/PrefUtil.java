package com.wiyun.engine.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wiyun.engine.nodes.Director;

/** WiEngine stand-in (see README): preferences in the Activity's default SharedPreferences. */
public class PrefUtil {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(Director.getInstance().getContext());
	}

	public static boolean getBoolPref(String key, boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}

	public static void setBoolPref(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}
}
