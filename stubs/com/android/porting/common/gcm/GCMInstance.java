package com.android.porting.common.gcm;

import android.app.Activity;

/**
 * Stand-in for the studio's GCM push registration (Google Cloud Messaging is not here):
 * registers nothing.
 */
public class GCMInstance {

	public GCMInstance(Activity activity, String senderId, Class<?> activityClass) {
	}

	public void registerGCM() {
	}

	public void onDestory() {
	}
}
