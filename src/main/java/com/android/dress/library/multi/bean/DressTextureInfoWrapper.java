/*
 * Holds one texture part of an item: its name, its order, a feature string and the area it covers
 * on the source image.
 */
package com.android.dress.library.multi.bean;

import java.util.Arrays;

public class DressTextureInfoWrapper {
	public String name;
	/**
	 * 每一个人物模板都会有2张以上图片\r\n该属性是指定该衣服的部件在原图上所占的区域<br>
	 */
	public float[] position;
	public int order;
	public String feature;
	
	
	
	@Override
	public String toString() {
		// Prints position element by element through Arrays.toString.
		return "DressTextureInfoWrapper [name=" + name + ", order=" + order
				+ ", position=" + Arrays.toString(position) + "]";
	}
}
