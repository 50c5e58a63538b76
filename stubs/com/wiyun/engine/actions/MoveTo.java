package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** WiEngine stand-in (see README): moves a node from one point to another. */
public class MoveTo extends IntervalAction {

	private float endX, endY;

	public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
		MoveTo a = new MoveTo();
		a.duration = duration;
		a.endX = endX;
		a.endY = endY;
		return a;
	}

	@Override
	protected void finish(Node target) {
		target.setPosition(endX, endY);
	}
}
