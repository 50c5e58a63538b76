package com.wiyun.engine.nodes;

/** WiEngine stand-in (see README): a scene, the root of what the Director runs. */
public class Scene extends Node {

	/** the back key, handed on by the Director */
	protected boolean onBackButton() {
		return false;
	}
}
