package com.wiyun.engine.opengl;

import com.wiyun.engine.filters.ColorMatrixColorFilter;
import com.wiyun.engine.nodes.Director;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * WiEngine stand-in (see README): an image of the app's assets, read when made; its size comes
 * from the file, and a missing file is an error. Pixels are not kept: a colour filter is only
 * remembered.
 */
public class Texture2D {

	private String path;
	private int width, height;
	private ColorMatrixColorFilter colorFilter;

	private Texture2D(String path) {
		this.path = path;
		try {
			InputStream in = Director.getInstance().getContext().getAssets().open(path);
			BufferedImage image = ImageIO.read(in);
			in.close();
			width = image.getWidth();
			height = image.getHeight();
		} catch (IOException e) {
			throw new IllegalArgumentException("no image at assets/" + path, e);
		}
	}

	public static Texture2D makePNG(String path) {
		return new Texture2D(path);
	}

	public static Texture2D makeJPG(String path) {
		return new Texture2D(path);
	}

	public Object autoRelease() {
		return this;
	}

	/** already loaded when made */
	public void loadTexture() {
	}

	public String getPath() {
		return path;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ColorMatrixColorFilter getColorFilter() {
		return colorFilter;
	}

	public void setColorFilter(ColorMatrixColorFilter filter) {
		colorFilter = filter;
	}

	public void applyFilter() {
	}
}
