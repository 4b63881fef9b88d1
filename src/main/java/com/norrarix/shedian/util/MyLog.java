/*
 * Thin wrapper around android.util.Log that prints only when BuildConfig.DEBUG is true.
 */
package com.norrarix.shedian.util;

import android.util.Log;

import com.norrarix.shedian.BuildConfig;

/**
 * 日志打印，只在调试版本打印
 */
public class MyLog {

	/**
	 * This is a compile-time constant, so release builds drop the Log calls. Callers still build
	 * their message strings before calling.
	 */
	public static final boolean isLogEnable = BuildConfig.DEBUG;

	public static void d(String tag, String msg) {
		if (isLogEnable) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isLogEnable) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isLogEnable) {
			Log.e(tag, msg, tr);
		}
	}
}
