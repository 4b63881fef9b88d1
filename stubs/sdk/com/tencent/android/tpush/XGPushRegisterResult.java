/*
 * Stand-in for the Tencent XGPush push service, which this machine cannot have:
 * the result of registering the device.
 * The app reads none of its members. Not the SDK's code.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	/**
	 * Has no members, unlike the SDK's result, which gives the device's token through getToken.
	 */
	XGPushRegisterResult() {
	}
}
