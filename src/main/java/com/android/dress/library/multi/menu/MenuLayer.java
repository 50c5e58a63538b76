/*
 * A menu layer that takes touches and passes each touch phase to an optional TouchListener before
 * its parent's handler. A new touch also turns the scroll layer back on, if one is set.
 */
package com.android.dress.library.multi.menu;

import android.view.MotionEvent;

import com.android.dress.library.multi.TouchListener;
import com.wiyun.engine.nodes.ScrollableLayer;

public class MenuLayer extends MyLayer {
	public ScrollableLayer scrollLayer;
	public MenuLayer() {
		setTouchEnabled(true);
	}
	private TouchListener listener;
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Turns scrolling back on at each new touch, so code that turned it off only lasts until
		// the next touch.
		if(scrollLayer!=null)
		scrollLayer.setEnabled(true);
		if(listener!=null){
			listener.touchesBegan(event);
		}
		// The listener's result is ignored; only the parent's return value goes back to the
		// engine.
		return super.wyTouchesBegan(event);
	}
	public void setTouchListener(TouchListener listener){
		this.listener=listener;
	}
	
	public boolean wyTouchesEnded(MotionEvent event) {
		if(listener!=null){
			listener.touchesEnded(event);
		}
		return super.wyTouchesEnded(event);
	}
	
	//手指在屏幕上移动
	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		if(listener!=null){
			listener.touchesMoved(event);
		}
		return super.wyTouchesMoved(event);
	}
	//当有手指按下
	@Override
	public boolean wyTouchesPointerBegan(MotionEvent event) {
		if(listener!=null){
			listener.touchesPointerBegan(event);
		}
		return super.wyTouchesPointerBegan(event);
	}
	//当手指松开
	@Override
	public boolean wyTouchesPointerEnded(MotionEvent event) {
		if(listener!=null){
			listener.touchesPointerEnded(event);
		}
		return super.wyTouchesPointerEnded(event);
	}

}
