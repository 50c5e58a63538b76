/*
 * Abstract base for item-choosing menus; it passes the menu items to Menu and restates createMenu
 * and onClick as abstract.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.bean.MenuItemBean;

import java.util.List;

/**
 * 
 * 选衣服的菜单
 * 
 */
public abstract class BaseDressMenu extends Menu{

	/**
	 * 
	 * 选衣服的菜单
	 * @param menuItems
	 */
	public BaseDressMenu(List<MenuItemBean> menuItems) {
		super(menuItems);
	}

	public abstract MyLayer createMenu();

	public abstract void onClick(String name) ;

}
