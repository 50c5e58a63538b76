package com.selvalia.android_dress_fashionstyle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvalia.android_dress_fashionstyle.scene.MyGameScene;
import com.wiyun.engine.nodes.Director;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnTheDressUpScene() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		for (int i = 0; i < 500 && !(Director.getInstance().getRunningScene() instanceof MyGameScene); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		System.out.println("RUNNING " + Director.getInstance().getRunningScene());
		assertTrue(Director.getInstance().getRunningScene() instanceof MyGameScene);
	}
}
