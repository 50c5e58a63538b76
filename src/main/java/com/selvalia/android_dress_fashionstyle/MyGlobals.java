/*
 * Static fields give app-wide shared access to three menu lists and the currently selected menu
 * item; nothing here sets them, and all start null.
 */
package com.selvalia.android_dress_fashionstyle;

import com.android.dress.library.multi.bean.MenuItemBean;
import com.selvalia.android_dress_fashionstyle.menu.ScrollDressMenuBottomList;
import com.selvalia.android_dress_fashionstyle.menu.ScrollMenuList;
import com.selvalia.android_dress_fashionstyle.menu.SettingMenuList;

public class MyGlobals {

	public static ScrollDressMenuBottomList menuBottomList = null;
	public static ScrollMenuList scrollMenuList = null;
	public static SettingMenuList settingMenuList = null;
	/**
	 * Has no initializer, so like the lists it is null until code assigns it.
	 */
	public static MenuItemBean selectedItem;
}
