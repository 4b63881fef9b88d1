/*
 * Static string helpers: concatenation, turning null into an empty string, pattern checks for an
 * eleven-digit mobile number and for a mail address, and taking a bare file name from a URL. The
 * two patterns are compiled once and shared by every call.
 */
package com.norrarix.shedian.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * Must be 1, then a digit from 3 to 9, then nine more digits; matches() requires the whole
	 * string to fit.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern MAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 依次拼接，null 拼为 "null" */
	public static String append(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	/** null 返回 "" */
	public static String getNotNullString(String str) {
		return str == null ? "" : str;
	}

	/** 11位手机号码 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/** 邮箱地址 */
	public static boolean isMail(String mail) {
		return mail != null && MAIL.matcher(mail).matches();
	}

	/** 网址最后一段去掉扩展名，作为本地文件名 */
	public static String getFileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
