package com.wiyun.engine.actions;

/** WiEngine stand-in (see README): fades a node in; its opacity only matters when drawing. */
public class FadeIn extends IntervalAction {

	public static FadeIn make(float duration, boolean includeChildren) {
		FadeIn a = new FadeIn();
		a.duration = duration;
		return a;
	}
}
