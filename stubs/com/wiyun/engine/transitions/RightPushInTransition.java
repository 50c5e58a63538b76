package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

/** WiEngine stand-in (see README): a transition to a scene; the Director ends it at once. */
public class RightPushInTransition extends Scene {

	private Scene inScene;

	public static RightPushInTransition make_2(float duration, Scene inScene) {
		RightPushInTransition t = new RightPushInTransition();
		t.inScene = inScene;
		return t;
	}

	public Scene getInScene() {
		return inScene;
	}
}
