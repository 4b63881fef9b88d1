/*
 * Blocking helpers that fetch an image over HTTP into a Bitmap and write a Bitmap to disk as a
 * JPEG; both must run off the main thread.
 */
package com.norrarix.shedian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	/** 下载网址的图片，失败返回 null */
	public static Bitmap getBitmapFromURL(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode. A null result can therefore
				// mean either a network failure or an unreadable body.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// The message string is built even in release builds, where MyLog drops it.
			MyLog.e(TAG, "下载图片失败：" + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 把图片存成 dir 下的 fileName（jpg），没有图片时抛出 IOException */
	public static void saveMyBitmap(String dir, String fileName, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			throw new IOException("没有图片");
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// An existing file with the same name is overwritten.
		FileOutputStream out = new FileOutputStream(new File(folder, fileName));
		try {
			// Quality 100 keeps the JPEG as close to the bitmap as the format allows, at the cost
			// of file size.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
