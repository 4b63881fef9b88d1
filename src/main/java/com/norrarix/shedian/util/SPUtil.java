/*
 * Reads and writes the app's private preferences file, both for plain values and for whole
 * objects. saveObject serializes an object to bytes and stores it as Base64 text in a string
 * entry, and getObject reverses those steps. Every write uses commit, which writes synchronously
 * and blocks the calling thread. The methods without a Context need ApplicationEx.getInstance() to
 * return a Context.
 */
package com.norrarix.shedian.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.norrarix.shedian.ApplicationEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用的 SharedPreferences。对象用 Java 序列化后以 Base64 文本保存；按用户保存的对象以
 * "用户标识_key" 为键。不带 Context 的方法用 ApplicationEx 的实例。
 */
public class SPUtil {

	private static final String SP_NAME = "shedian";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getSp() {
		return getSp(ApplicationEx.getInstance());
	}

	/** 没保存过时为 true，所以引导页只在第一次启动时显示 */
	public static boolean getBoolean(String key) {
		return getSp().getBoolean(key, true);
	}

	public static void saveboolean(String key, boolean value) {
		getSp().edit().putBoolean(key, value).commit();
	}

	/** 没保存过时为 "" */
	public static String getString(String key) {
		return getSp().getString(key, "");
	}

	public static void saveString(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}

	/** 没保存过时为 0 */
	public static int getInt(String key) {
		return getSp().getInt(key, 0);
	}

	public static void saveInt(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}

	/** 保存对象，null 删除该键 */
	public static void saveObjectToShare(String key, Object object) {
		saveObject(getSp(), key, object);
	}

	/** 没保存过或读不出时为 null */
	public static Object getObjectFromShare(String key) {
		return getObject(getSp(), key);
	}

	/** 按用户保存对象 */
	public static void saveObjectToShare(Context context, String userid, String key, Object object) {
		// Example: userid u1 and key down give the stored key u1_down, so each user's objects are
		// kept apart within one file.
		saveObject(getSp(context), userid + "_" + key, object);
	}

	/** 按用户读取对象 */
	public static Object getObjectFromShare(Context context, String userid, String key) {
		return getObject(getSp(context), userid + "_" + key);
	}

	private static void saveObject(SharedPreferences sp, String key, Object object) {
		if (object == null) {
			// A null object removes the entry instead of storing anything, so a later read returns
			// null as for a key never saved.
			sp.edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			// Base64.DEFAULT inserts line breaks, and decoding with the same flag accepts them.
			String text = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
			sp.edit().putString(key, text).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Object getObject(SharedPreferences sp, String key) {
		// The null default tells a missing key apart from a stored string.
		String text = sp.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(text, Base64.DEFAULT)));
			Object object = ois.readObject();
			ois.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
