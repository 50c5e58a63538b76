package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;

/** WiEngine stand-in (see README): a layer filled with a colour, which is not drawn here. */
public class ColorLayer extends Layer {

	public static ColorLayer make(WYColor4B color) {
		return new ColorLayer();
	}
}
