package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

/**
 * WiEngine stand-in (see README): the view the engine draws on (it draws nothing here). It gives
 * the Director its Activity, reports its size to the Director when laid out, and hands the back
 * key to the running scene.
 */
public class WYGLSurfaceView extends View {

	public WYGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
		Director.getInstance().attachContext(context);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		Director.getInstance().setSurfaceSize(width, height);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Director.getInstance().onBackKey()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
