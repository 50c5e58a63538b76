/*
 * Keeps process-wide settings and registries in static fields that any caller can read or replace.
 * Conflicts and menus are appended by their register methods in call order, with no duplicate
 * check. The lock is a single slot that each registration overwrites. Dress types, dress info and
 * models start null, so readers must handle the unset case. None of this state is synchronized.
 */
package com.android.dress.library.multi;

import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.bean.RestoreBean;
import com.android.dress.library.multi.conflict.Conflict;
import com.android.dress.library.multi.lock.LockInterface;
import com.android.dress.library.multi.menu.Menu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Globals {
	
	public static boolean isDebug = false;

	//资源的缩放比例，默认1f
	public static float RES_SCALE = 1.0f;
	/**
	 * Default design size of 480 by 800; both values can change at run time.
	 */
	public static float DESIGN_WIDTH = 480f;
	public static float DESIGN_HEIGHT = 800f;

	public static float COORD_OFFSET_X = 0;
	public static float COORD_OFFSET_Y = 0;
	public static final float COORD_SCALE = 0.75f;
	
	// 黑边的宽高
	public static float BLACKEDGING_WIDTH = 0;
	public static float BLACKEDGING_HEIGHT = 0;
	public static int SCALE_WIDTH;
    public static int SCALE_HEIGHT;

	public static final String STR_BROADCAST = "com.android.dress.library.multi";
	public static final String STR_BROADCAST_TYPE = "broadcastType";
	public static final String STR_FILEPATH = "filePath";

	/**
	 * Public, so callers can change it directly as well as through registerConflict.
	 */
	public static List<Conflict> conflicts = new ArrayList<Conflict>();
	private static List<Menu> menus = new ArrayList<Menu>();

	public static boolean soundOn;
	public static boolean musicOn;

	public static List<String> dressTypes = null;
	public static Map<String, Map<String, List<DressItemInfoWrapper>>> dressInfo = null;
	public static List<ModelBean> models = null;

	public static int platformCode = 32;
	
	public static RestoreBean restoreButton;

	public static File cacheDIR = null;
	
	public static int BROADCAST_SHARED = 1;
	
	public static String STR_PURCHASE = null;
	
	public static void registerConflict(Conflict conflict) {
		conflicts.add(conflict);
	}

	public static void registerMenus(Menu menu) {
		menus.add(menu);
	}

	/**
	 * Returns the live list rather than a copy, so a caller's changes reach every later reader.
	 */
	public static List<Menu> getMenus() {
		return menus;
	}

	private static LockInterface lock;

	/**
	 * Replaces any earlier lock; getLock returns null until this runs.
	 */
	public static void registerLock(LockInterface _lock) {
		lock = _lock;
	}

	public static LockInterface getLock() {
		return lock;
	}
	
	/**
	 * Both default to 0 until their setters run.
	 */
	private static int morePageTitle, morePageBG;
	
	public static void setMorePageTitle(int resId) {
		morePageTitle = resId;
	}
	
	public static int getMorePageTitle() {
		return morePageTitle;
	}
	
	public static void setMorePageBackground(int resId) {
		morePageBG = resId;
	}
	
	public static int getMorePageBackground() {
		return morePageBG;
	}
	
	/**
	 * -1 marks an unset message, unlike the 0 default of the page fields.
	 */
	private static int returnMSG = -1;
	
	public static void setReturnMSG(int resId) {
		returnMSG = resId;
	}
	
	public static int getReturnMSG() {
		return returnMSG;
	}
}
