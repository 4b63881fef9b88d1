/*
 * Stand-in for the Tencent XGPush push service, which this machine cannot have:
 * a notification that was shown.
 * The app reads none of its members. Not the SDK's code.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {

	XGPushShowedResult() {
	}
}
