/*
 * Stand-in for the Tencent XGPush push service, which this machine cannot have: only the members
 * that the app calls. Not the SDK's code.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	private static Context sRegistered;

	/** The push service would register this device; the stand-in keeps the context. */
	public static void registerPush(Context context) {
		sRegistered = context.getApplicationContext();
	}

	public static Context getRegistered() {
		return sRegistered;
	}
}
