/*
 * Stand-in for the Tencent XGPush push service, which this machine cannot have:
 * a text message.
 * The app reads none of its members. Not the SDK's code.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {

	/**
	 * Has no members, unlike the SDK's message, which gives its title and content through getTitle
	 * and getContent.
	 */
	XGPushTextMessage() {
	}
}
