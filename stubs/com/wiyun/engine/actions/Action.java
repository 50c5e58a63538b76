package com.wiyun.engine.actions;

import android.os.Handler;
import android.os.Looper;

import com.wiyun.engine.nodes.Node;

/**
 * WiEngine stand-in (see README): an action run on a node tells its Callback onStart, makes its
 * changes on the main looper when the frames would (none while the node's actions are paused), and
 * at the end of its duration leaves the node at its end state and tells onStop.
 */
public abstract class Action {

	public interface Callback {
		void onStart(int actionPointer);

		void onStop(int actionPointer);

		void onUpdate(int actionPointer, float t);
	}

	protected float duration;
	protected Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public Object autoRelease() {
		return this;
	}

	/** called by Node.runAction */
	public void start(Node target) {
		if (callback != null) {
			callback.onStart(hashCode());
		}
		play(target, 0);
		post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onStop(hashCode());
				}
			}
		}, duration);
	}

	/** schedules this action's changes to target, from delay seconds on */
	protected void play(final Node target, float delay) {
		post(new Runnable() {
			public void run() {
				if (!target.isActionsPaused()) {
					finish(target);
				}
			}
		}, delay + duration);
	}

	/** leaves target at the state this action ends in */
	protected void finish(Node target) {
	}

	protected static void post(Runnable runnable, float delay) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, (long) (delay * 1000));
	}
}
