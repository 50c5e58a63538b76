package com.wiyun.engine.actions;

/** WiEngine stand-in (see README): turns a node; its angle only matters when drawing. */
public class RotateBy extends IntervalAction {

	public static RotateBy make(float duration, float angle) {
		RotateBy a = new RotateBy();
		a.duration = duration;
		return a;
	}
}
