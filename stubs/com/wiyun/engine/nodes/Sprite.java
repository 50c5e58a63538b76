package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/** WiEngine stand-in (see README): a node showing a texture, as large as its texture. */
public class Sprite extends Node {

	private Texture2D texture;

	public static Sprite make(Texture2D texture) {
		Sprite s = new Sprite();
		s.setTexture(texture);
		return s;
	}

	public static Sprite from_3(Node node) {
		return (Sprite) node;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
		setContentSize(texture.getWidth(), texture.getHeight());
	}
}
