package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

/**
 * WiEngine stand-in (see README): a button showing its normal node (its child), as large as it.
 * When pressed it invokes its TargetSelector.
 */
public class Button extends Node {

	private Node normal;
	private TargetSelector selector;

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		Button b = new Button();
		b.normal = normal;
		b.selector = selector;
		b.setContentSize(normal.getWidth(), normal.getHeight());
		b.addChild(normal);
		return b;
	}

	/** what the engine does when a tap lands on the button */
	public void press() {
		selector.invoke();
	}

	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		((Sprite) this.normal).setTexture(normal);
	}

	public void setTouchPriority(int priority) {
	}
}
