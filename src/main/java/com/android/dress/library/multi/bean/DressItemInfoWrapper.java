/*
 * Holds one wearable item: its icon, id, category, hue/saturation/brightness values, texture parts
 * and lock flag, which lock classes set and conflict rules read.
 */
package com.android.dress.library.multi.bean;

import java.util.List;

public class DressItemInfoWrapper {
	public String icon;
	public int id;
	/**
	 * Starts true, so a new item counts as visible until something clears it.
	 */
	public boolean isVisible=true;
	public int hue;
	public int saturation;
	public int brightness;
	public String category;
	public List<DressTextureInfoWrapper> textures;
	public boolean isLock;

	@Override
	public String toString() {
		// Leaves out isVisible and the texture list.
		return "DressItemInfoWrapper [icon=" + icon + ", id=" + id
				+ ", category=" + category + ", hue=" + hue + ", saturation="
				+ saturation + ", brightness=" + brightness + "]"
				+",isLock="+isLock;
	}
	
}
