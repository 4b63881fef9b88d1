/*
 * Stand-in for the Tencent XGPush push service, which this machine cannot have: only the members
 * that the app calls. Not the SDK's code.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

	private static Context sRegistered;

	// the activity on screen that the service counts a push's opening for
	private static Activity sStarted;

	/** The push service would register this device; the stand-in keeps the context. */
	public static void registerPush(Context context) {
		sRegistered = context.getApplicationContext();
	}

	public static Context getRegistered() {
		return sRegistered;
	}

	public static void onActivityStarted(Activity activity) {
		sStarted = activity;
	}

	public static void onActivityStoped(Activity activity) {
		if (sStarted == activity) {
			sStarted = null;
		}
	}

	public static Activity getStarted() {
		return sStarted;
	}
}
