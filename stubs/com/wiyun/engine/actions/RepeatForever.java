package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** WiEngine stand-in (see README): runs an action again each time it ends; it never stops. */
public class RepeatForever extends Action {

	private IntervalAction action;

	public static RepeatForever make(IntervalAction action) {
		RepeatForever a = new RepeatForever();
		a.action = action;
		return a;
	}

	@Override
	public void start(Node target) {
		if (callback != null) {
			callback.onStart(hashCode());
		}
		play(target, 0);
	}

	@Override
	protected void play(final Node target, float delay) {
		action.play(target, delay);
		post(new Runnable() {
			public void run() {
				play(target, 0);
			}
		}, delay + action.duration);
	}
}
