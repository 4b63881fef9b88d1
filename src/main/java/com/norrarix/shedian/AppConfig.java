/*
 * Holds app-wide settings as interface constants: a debug switch, a folder tree under the external
 * storage root, server base addresses for images and avatars, and the Weibo callback and key. Each
 * folder path is APP_PATH plus one child name, and IMAGE_URL takes the online address rather than
 * the test one. Interface fields are implicitly static and final, so TEST_MODE is fixed at compile
 * time as well.
 */
package com.norrarix.shedian;

import android.os.Environment;

import java.io.File;

/**
 * 用于配置一些app属性
 *
 */
public interface AppConfig {
	/** 开启/关闭调试模式 */
	public static boolean TEST_MODE = false;

	/** app根路径 */
	public static final String APP_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "ExampleShop";

	// 缓存路径
	public static final String IMAGE_CACHE_DIR = APP_PATH + File.separator
			+ "image";

	// 更新app的路径
	public static final String UPDATE_APP = APP_PATH + File.separator
			+ "update";

	/** 错误打印路径 */
	public static final String LOGCAT_DIR = APP_PATH + File.separator
			+ "Log";

	/** app头像和图片保存的路径 */
	public static final String PHOTO_DIR = APP_PATH + File.separator
			+ "photo";

	/** app 线上图片地址 */
	public static final String ONLINE_IMAGE_URL = "http://m.exampleshop.example:8080/shed";
	/** app 线上头像地址 */
	public static final String ONLINE_HEAD_URL = "http://m.exampleshop.example:8080/shed/servlet/ACSClientHttp";
	/** app 测试图片地址 */
	public static final String TEST_IMAGE_URL = "http://203.0.113.10:8080/shed";
	/** app实际打包图片地址 */
	public static final String IMAGE_URL = ONLINE_IMAGE_URL;
	/** 美图图片地址 */
	public static final String MEI_TU_IMAGE_URL = "http://img.exampleshop.example";

	/** 新浪微博回调地址 */
	public static final String SINA_CALL_BACK = "https://api.weibo.com/oauth2/default.html";

	/** 新浪微博申请的appkey */
	public static final String SINA_APPKEY = "YOUR_SINA_APPKEY";
	
	public static final boolean IS_360 = false;
}
