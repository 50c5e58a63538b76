package com.wiyun.engine.filters;

/** WiEngine stand-in (see README): a colour filter made of a colour matrix. */
public class ColorMatrixColorFilter {

	private ColorMatrix matrix;

	public static ColorMatrixColorFilter make(ColorMatrix matrix) {
		ColorMatrixColorFilter f = new ColorMatrixColorFilter();
		f.matrix = matrix;
		return f;
	}

	public ColorMatrix getColorMatrix() {
		return matrix;
	}
}
