/*
 * A ColorLayer that is marked for auto-release when it is built and reports every double tap as
 * handled.
 */
package com.android.dress.library.multi.menu;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.ColorLayer;

public class MyLayer extends ColorLayer{
	public MyLayer(){
		this.autoRelease();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Returning true claims the double tap and does nothing else with it.
		return true;
	}
}
