/*
 * Downloads one URL into a file on a background thread, showing an optional dialog whose
 * cancellation cancels the task. onPreExecute wires up and shows the dialog. doInBackground
 * streams the body to the file named by the first execute argument and returns its absolute path,
 * or an empty string on failure. Then either onPostExecute or onCancelled closes the dialog,
 * deletes a partial file and reports to the callback once.
 */
package com.norrarix.shedian.net;

import android.app.Dialog;
import android.os.AsyncTask;

import com.norrarix.shedian.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 AppConfig.UPDATE_APP，文件名由 execute 的参数给出。下载时显示传入的对话框，
 * 结束后回调文件路径，失败或取消时回调空字符串。
 */
public class DownTask extends AsyncTask<String, Integer, String> {

	/** 下载结束的回调 */
	public interface DownCallBack {
		/** filename 为下载好的文件路径，失败时为 "" */
		void callBack(String filename);
	}

	private String url;
	private DownCallBack callBack;
	private Dialog dialog;
	private File file;

	public DownTask(String url, DownCallBack callBack, Dialog dialog) {
		super();
		this.url = url;
		this.callBack = callBack;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (dialog != null) {
			dialog.setOnCancelListener(AsyncTaskUtil.defaultDialogInterfaceCancelListener(this));
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		File dir = new File(AppConfig.UPDATE_APP);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// params[0] must be given; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		file = new File(dir, params[0]);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Any status other than 200 ends with an empty result before the output file is
			// opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					// Checking cancellation once per 8 KB chunk lets a cancelled dialog stop a
					// large download promptly; the finally block still closes both streams.
					if (isCancelled()) {
						return "";
					}
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		dismissDialog();
		// 下载失败时删掉不完整的文件
		if (result.length() == 0 && file != null) {
			file.delete();
		}
		if (callBack != null) {
			callBack.callBack(result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissDialog();
		// When the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute. This
		// path therefore repeats the cleanup and still reports an empty string to the callback.
		if (file != null) {
			file.delete();
		}
		if (callBack != null) {
			callBack.callBack("");
		}
	}

	private void dismissDialog() {
		// dismiss can throw if the dialog's window is gone, for example after its activity has
		// finished; the exception is only logged.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
