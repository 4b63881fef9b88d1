/*
 * Stand-in for the Tencent XGPush push service, which this machine cannot have: only the members
 * that the app calls. Not the SDK's code.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	private static boolean sDebug;

	public static void enableDebug(Context context, boolean debug) {
		// Only stores the flag and ignores the context, whereas the SDK's call switches its own
		// logcat output on or off.
		sDebug = debug;
	}

	public static boolean isDebug() {
		return sDebug;
	}
}
