/*
 * Builds colour matrices for hue, saturation and brightness changes and folds each one into a
 * ColorMatrix passed in by the caller, using postConcat. Calling the three methods in turn
 * therefore composes the adjustments on one matrix. Each input is first clamped by applyLimit.
 */
package com.android.dress.library.multi.utils;

import com.wiyun.engine.filters.ColorMatrix;

public class HSBUtils {
	
	
	 public static void adjustHue(ColorMatrix cm, int value) {

		// The value is clamped to -180..180 and converted from degrees to radians. For example, 90
		// gives π/2, so cos is 0 and sin is 1, and each entry keeps only its constant and sine
		// terms.
		int mValue=  applyLimit( value ,180);

	    float hue = mValue / 180f * (float)Math.PI;
	    // Zero means no rotation, so cm is left untouched.
	    if (hue != 0)
	    {
	        float   cosVal = (float)Math.cos(hue);
	        float   sinVal = (float)Math.sin(hue);
	        float   lumR = 0.212671f;
	        float   lumG = 0.715160f;
	        float   lumB = 0.072169f;

	        float[] mat = {	
	                             lumR + cosVal * (1 - lumR) + sinVal * (-lumR),
	                             lumG + cosVal * (-lumG)    + sinVal * (-lumG),
	                             lumB + cosVal * (-lumB)    + sinVal * (1 - lumB), 
	                             0, 0,
	                             lumR + cosVal * (-lumR)    + sinVal * (0.143f),
	                             lumG + cosVal * (1 - lumG) + sinVal * (0.140f),
	                             lumB + cosVal * (-lumB)    + sinVal * (-0.283f), 
	                             0, 0,
	                             lumR + cosVal * (-lumR)    + sinVal * (-(1 - lumR)),
	                             lumG + cosVal * (-lumG)    + sinVal * (lumG),
	                             lumB + cosVal * (1 - lumB) + sinVal * (lumB), 
	                             0, 0,
	                             0, 0, 0, 1, 0 };

	        cm.postConcat(ColorMatrix.make(mat));
	    }
	}
	 public static void adjustSaturation(ColorMatrix cm, int value) {
		 
		 int mValue= applyLimit(value, 100);
		 float x;
		// Positive input raises saturation up to four times (100 gives 1 + 3 = 4). Negative input
		// lowers it down to 0 (-100 gives 0), where all three rows equal the weights and the
		// output is grey. An input of 0 gives x = 1, the identity.
		if (mValue > 0) {
			float a = (mValue * 3) / 100f;
			x = (1 + a);
		} else {
			float b = (mValue) / 100f;
			x = 1 + b;
		}
		final float LumR = 0.3086f;    
		final float LumG = 0.6094f;    
		final float LumB = 0.0820f;   

		float[] mat = {	(1 - x) * LumR + x, (1 - x) * LumG, (1 - x) * LumB, 0, 0,
				(1 - x) * LumR, (1 - x) * LumG + x, (1 - x) * LumB, 0, 0,
				(1 - x) * LumR, (1 - x) * LumG, (1 - x) * LumB + x, 0, 0,
				0, 0, 0, 1, 0,
				0, 0, 0, 0, 1 };

        cm.postConcat(ColorMatrix.make(mat));
	}

	private static int applyLimit(int value, int limit) {
		// Clamps the value to -limit..limit: with limit 100, 250 becomes 100 and -250 becomes
		// -100.
		return Math.max(-limit, Math.min(value, limit));
	}

	public static void adjustBrightness(ColorMatrix cm, int value) {
		int mValue= applyLimit(value, 100);
		// Adds the clamped value to red, green and blue as a constant offset in the fifth column.
		// Alpha is unchanged.
		float[] mat = {	1, 0, 0, 0, mValue,
						0, 1, 0, 0, mValue,
						0, 0, 1, 0, mValue,
						0, 0, 0, 1, 0,
						0, 0, 0, 0, 1 };
		cm.postConcat(ColorMatrix.make(mat));
	}
}
