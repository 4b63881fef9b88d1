/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: its helper
 * that hands a message to a callback on the main thread. Not the SDK's code.
 */
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	public static boolean sendMessage(Message msg, Handler.Callback callback) {
		return handler(callback).sendMessage(msg);
	}

	public static boolean sendMessageDelayed(Message msg, long delayMillis, Handler.Callback callback) {
		return handler(callback).sendMessageDelayed(msg, delayMillis);
	}

	public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
		return handler(callback).sendEmptyMessage(what);
	}

	// a main-thread handler whose callback gets the message first
	private static Handler handler(Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback);
	}
}
