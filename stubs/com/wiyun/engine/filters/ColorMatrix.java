package com.wiyun.engine.filters;

import java.util.Arrays;

/**
 * WiEngine stand-in (see README): a 4x5 colour matrix, its arithmetic handed on to Android's
 * ColorMatrix. A 5x5 array is taken by its first four rows.
 */
public class ColorMatrix {

	private android.graphics.ColorMatrix matrix;

	private ColorMatrix(android.graphics.ColorMatrix matrix) {
		this.matrix = matrix;
	}

	public static ColorMatrix make() {
		return new ColorMatrix(new android.graphics.ColorMatrix());
	}

	public static ColorMatrix make(float[] array) {
		return new ColorMatrix(new android.graphics.ColorMatrix(Arrays.copyOf(array, 20)));
	}

	/** this = other x this */
	public void postConcat(ColorMatrix other) {
		matrix.postConcat(other.matrix);
	}

	public float[] getArray() {
		return matrix.getArray();
	}
}
