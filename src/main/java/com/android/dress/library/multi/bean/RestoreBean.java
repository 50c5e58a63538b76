/*
 * Mutable holder for the restore-purchase button from config.xml, with its x and y position and
 * image paths; until the setters run, the coordinates are 0 and images is null.
 */
package com.android.dress.library.multi.bean;

/**
 * config.xml里的恢复购买按钮: 位置和图片
 */
public class RestoreBean {
	private float x, y;
	private String[] images;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}
}
