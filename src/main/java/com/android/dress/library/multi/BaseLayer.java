package com.android.dress.library.multi;

import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;

public class BaseLayer extends ColorLayer {

	private final static String TAG = "BaseLayer";
	
	public BaseLayer() {
		
		Director.getInstance().getWindowSize();
		
		setContentSize(Globals.DESIGN_WIDTH, Globals.DESIGN_HEIGHT);
		setPosition(Globals.BLACKEDGING_WIDTH, Globals.BLACKEDGING_HEIGHT);
	}
}
