/*
 * Stand-in for the iinmobi ad SDK: it is told of the activity's start and
 * stop and sees its touches, and does nothing with them.
 */
package com.iinmobi.adsdk;

import android.app.Activity;
import android.view.MotionEvent;

public class AdSdk {
	private static final AdSdk instance = new AdSdk();

	public static AdSdk getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	/** @return whether the SDK consumed the touch: never */
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
