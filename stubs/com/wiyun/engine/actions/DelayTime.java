package com.wiyun.engine.actions;

/** WiEngine stand-in (see README): waits. */
public class DelayTime extends IntervalAction {

	public static DelayTime make(float duration) {
		DelayTime a = new DelayTime();
		a.duration = duration;
		return a;
	}
}
