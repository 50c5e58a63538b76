package com.android.dress.library.multi;

import android.view.MotionEvent;

/** 为了实现多点触摸而编写的interface，并自定义坐标位置，触摸坐标与layer位置贯通 **/
public interface TouchListener {

	/** touches触摸屏幕 **/
	public boolean touchesBegan(MotionEvent event);

	/** touches离开屏幕 **/
	public boolean touchesEnded(MotionEvent event);

	/** touches移动 **/
	public boolean touchesMoved(MotionEvent event);

	/** 第2个touches触摸屏幕 **/
	public boolean touchesPointerBegan(MotionEvent event);

	/** 第2个touches离开屏幕 **/
	public boolean touchesPointerEnded(MotionEvent event);

}
