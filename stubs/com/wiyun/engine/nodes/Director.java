package com.wiyun.engine.nodes;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.wiyun.engine.transitions.RightPushInTransition;
import com.wiyun.engine.types.WYSize;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * WiEngine stand-in (see README): the Director keeps the stack of scenes, the Activity as its
 * context, the window's size (the display's until the surface reports its own) and the lifecycle
 * listeners, to which it reports the surface's size, pause, resume, end and screenshots.
 * Popping the last scene ends it, as the engine does.
 * Transitions end at once. It draws nothing.
 */
public class Director {

	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);
	}

	private static final Director instance = new Director();

	private final List<IDirectorLifecycleListener> listeners = new CopyOnWriteArrayList<IDirectorLifecycleListener>();
	private final LinkedList<Scene> scenes = new LinkedList<Scene>();
	private Context context;
	private WYSize windowSize;

	public static Director getInstance() {
		return instance;
	}

	/** Textures are not scaled here. */
	public static void setDefaultInDensity(float density) {
	}

	/** called by the surface view that the Activity shows */
	public void attachContext(Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		windowSize = WYSize.make(dm.widthPixels, dm.heightPixels);
	}

	public Context getContext() {
		return context;
	}

	public WYSize getWindowSize() {
		return WYSize.make(windowSize.width, windowSize.height);
	}

	/** The scale mode and base size only matter when drawing. */
	public void setScaleMode(int mode) {
	}

	public void setBaseSize(int width, int height) {
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.add(listener);
	}

	public void removeLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.remove(listener);
	}

	/** called by the surface view when its size is known */
	public void setSurfaceSize(int width, int height) {
		windowSize = WYSize.make(width, height);
		for (IDirectorLifecycleListener l : listeners) {
			l.onSurfaceChanged(width, height);
		}
	}

	/** called by the surface view on the back key: the running scene takes it */
	public boolean onBackKey() {
		Scene scene = getRunningScene();
		if (scene == null) {
			return false;
		}
		scene.onBackButton();
		return true;
	}

	public synchronized Scene getRunningScene() {
		return scenes.peek();
	}

	public synchronized void runWithScene(Scene scene) {
		scenes.push(entered(scene));
	}

	public synchronized void pushScene(Scene scene) {
		scenes.push(entered(scene));
	}

	public synchronized void replaceScene(Scene scene) {
		scenes.poll();
		scenes.push(entered(scene));
	}

	/** popping the last scene ends the Director and finishes the Activity it was attached to */
	public synchronized void popScene() {
		scenes.poll();
		if (scenes.isEmpty()) {
			end();
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		}
	}

	private Scene entered(Scene scene) {
		return scene instanceof RightPushInTransition ? ((RightPushInTransition) scene).getInScene() : scene;
	}

	public void runThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}

	/** writes a blank PNG of the node's size, then reports it on the main thread as a frame would */
	public void makeScreenshot(final String path, Node node) {
		BufferedImage image = new BufferedImage(Math.max(1, (int) node.getWidth()), Math.max(1, (int) node.getHeight()),
				BufferedImage.TYPE_INT_ARGB);
		try {
			ImageIO.write(image, "png", new File(path));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		new Handler(context.getMainLooper()).post(new Runnable() {
			public void run() {
				for (IDirectorLifecycleListener l : listeners) {
					l.onDirectorScreenCaptured(path);
				}
			}
		});
	}

	public void pause() {
		for (IDirectorLifecycleListener l : listeners) {
			l.onDirectorPaused();
		}
	}

	public void resume() {
		for (IDirectorLifecycleListener l : listeners) {
			l.onDirectorResumed();
		}
	}

	/** tells the listeners, then forgets them and the scenes */
	public synchronized void end() {
		for (IDirectorLifecycleListener l : listeners) {
			l.onDirectorEnded();
		}
		listeners.clear();
		scenes.clear();
	}
}
