/*
 * Posts each frame's texture change at delay plus index times the frame delay, skipped while
 * paused.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/** WiEngine stand-in (see README): shows an animation's frames on a sprite, one after the other. */
public class Animate extends IntervalAction {

	private Animation animation;

	public static Animate make(Animation animation) {
		Animate a = new Animate();
		a.animation = animation;
		a.duration = animation.getDelay() * animation.getFrames().length;
		return a;
	}

	@Override
	protected void play(final Node target, float delay) {
		for (int i = 0; i < animation.getFrames().length; i++) {
			final Texture2D frame = animation.getFrames()[i];
			post(new Runnable() {
				public void run() {
					if (!target.isActionsPaused()) {
						((Sprite) target).setTexture(frame);
					}
				}
			}, delay + i * animation.getDelay());
		}
	}
}
