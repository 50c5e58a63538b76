/*
 * Duration sums its actions; each starts where the previous ends.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** WiEngine stand-in (see README): actions one after the other. */
public class Sequence extends IntervalAction {

	private FiniteTimeAction[] actions;

	public static Sequence make(FiniteTimeAction... actions) {
		Sequence a = new Sequence();
		a.actions = actions;
		for (FiniteTimeAction action : actions) {
			a.duration += action.duration;
		}
		return a;
	}

	@Override
	protected void play(Node target, float delay) {
		for (FiniteTimeAction action : actions) {
			action.play(target, delay);
			delay += action.duration;
		}
	}
}
