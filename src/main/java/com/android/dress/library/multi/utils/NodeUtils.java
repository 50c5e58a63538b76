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
	
	public static  Sprite getSpriteTex(Texture2D textrue) {
		
		Sprite toturn = Sprite.make(textrue);

		toturn.setAnchor(0f, 1f);
		toturn.setRelativeAnchorPoint(true);
		return toturn;
	}

	public static Texture2D getTexturePNG(String file) {

		Texture2D textrue=Texture2D.makePNG(file);
		textrue.autoRelease();
		return textrue;
	}
	
	public static Texture2D getTextureJPG(String file) {
		Texture2D textrue=Texture2D.makeJPG(file);
		textrue.autoRelease();
		return textrue;
	}
	
	
	
	
	public static Texture2D applyHSB(Texture2D textrue,int hue,int sat,int bri){
		ColorMatrix colorMatrix = ColorMatrix.make();
		
		HSBUtils.adjustHue(colorMatrix, hue);
		
		HSBUtils.adjustSaturation(colorMatrix, sat);
		
		HSBUtils.adjustBrightness(colorMatrix, bri);
		
		ColorMatrixColorFilter colorMatrixFilter = ColorMatrixColorFilter.make(colorMatrix);
		textrue.autoRelease();
		textrue.setColorFilter(colorMatrixFilter);
		textrue.applyFilter();
		return textrue;
	}
	
	
	

	
}
