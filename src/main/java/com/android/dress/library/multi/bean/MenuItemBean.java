/*
 * Read-only menu entry holding a display name, a sort order and texture paths; the two-argument
 * constructor leaves the order at 0.
 */
package com.android.dress.library.multi.bean;

/**
 * 菜单项: 名字, 排序和图片(普通, 选中)
 */
public class MenuItemBean {
	private int order;
	private String name;
	private String[] textures;

	public MenuItemBean(String name, String[] textures) {
		this.name = name;
		this.textures = textures;
	}

	public MenuItemBean(int order, String name, String[] textures) {
		this(name, textures);
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

	public String getName() {
		return name;
	}

	public String[] getTextures() {
		return textures;
	}
}
