/*
 * Loads PNG or JPG textures and wraps them in sprites anchored at (0, 1). It can also recolour a
 * texture in place: one matrix is built from the HSBUtils hue, saturation and brightness steps and
 * applied to the texture as a color filter.
 */
package com.android.dress.library.multi.utils;

import com.wiyun.engine.filters.ColorMatrix;
import com.wiyun.engine.filters.ColorMatrixColorFilter;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class NodeUtils {

	public static Sprite getSpritePNG(String file) {
		return getSpriteTex(getTexturePNG(file));
	}
	
	public static Sprite getSpriteJPG(String file) {
		return getSpriteTex(getTextureJPG(file));
	}
	
	public static  Sprite getSpriteTex(Texture2D texture) {
		
		Sprite sprite = Sprite.make(texture);

		// An anchor of x 0, y 1 together with a relative anchor point makes the sprite's position
		// refer to that corner of its bounds.
		sprite.setAnchor(0f, 1f);
		sprite.setRelativeAnchorPoint(true);
		return sprite;
	}

	public static Texture2D getTexturePNG(String file) {

		Texture2D texture=Texture2D.makePNG(file);
		texture.autoRelease();
		return texture;
	}
	
	public static Texture2D getTextureJPG(String file) {
		Texture2D texture=Texture2D.makeJPG(file);
		texture.autoRelease();
		return texture;
	}
	
	
	
	
	public static Texture2D applyHSB(Texture2D texture,int hue,int sat,int bri){
		ColorMatrix colorMatrix = ColorMatrix.make();
		
		// Order matters: hue, then saturation, then brightness are post-concatenated onto the same
		// matrix, so reordering these calls changes the combined result.
		HSBUtils.adjustHue(colorMatrix, hue);
		
		HSBUtils.adjustSaturation(colorMatrix, sat);
		
		HSBUtils.adjustBrightness(colorMatrix, bri);
		
		ColorMatrixColorFilter colorMatrixFilter = ColorMatrixColorFilter.make(colorMatrix);
		texture.autoRelease();
		texture.setColorFilter(colorMatrixFilter);
		// Modifies the given texture itself; the returned reference is the same object.
		texture.applyFilter();
		return texture;
	}
	
	
	

	
}
