package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/** WiEngine stand-in (see README): frames shown one after the other, delay seconds each. */
public class Animation {

	private float delay;
	private Texture2D[] frames;

	public Animation(int id, float delay, Texture2D[] frames) {
		this.delay = delay;
		this.frames = frames;
	}

	public float getDelay() {
		return delay;
	}

	public Texture2D[] getFrames() {
		return frames;
	}
}
