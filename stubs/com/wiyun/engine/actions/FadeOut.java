package com.wiyun.engine.actions;

/** WiEngine stand-in (see README): fades a node out; its opacity only matters when drawing. */
public class FadeOut extends IntervalAction {

	public static FadeOut make(float duration, boolean includeChildren) {
		FadeOut a = new FadeOut();
		a.duration = duration;
		return a;
	}
}
