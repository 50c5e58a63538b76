/*
 * Base layer sized to the Globals design resolution and offset by the Globals black-edging
 * margins.
 */
package com.android.dress.library.multi;

import com.wiyun.engine.nodes.ColorLayer;

public class BaseLayer extends ColorLayer {

	private final static String TAG = "BaseLayer";
	
	public BaseLayer() {
		
		setContentSize(Globals.DESIGN_WIDTH, Globals.DESIGN_HEIGHT);
		setPosition(Globals.BLACKEDGING_WIDTH, Globals.BLACKEDGING_HEIGHT);
	}
}
