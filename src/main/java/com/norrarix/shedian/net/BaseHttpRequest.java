package com.norrarix.shedian.net;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 发一次 HTTP 请求。url.openConnection() 走 JVM 的代理设置（http.proxyHost/http.proxyPort）。
 */
public class BaseHttpRequest {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final String CHARSET = "UTF-8";

	/**
	 * method 为 "get" 时表单字段拼在地址后面，否则 POST：有文件时按 multipart 发送，有
	 * requestdata 时把它作为请求体，其它情况发送 UTF-8 编码的表单。返回的 map 里 "httpdata"
	 * 是应答正文，"httpstate" 是状态码。超时抛出 ConnectTimeoutException，主机不明抛出
	 * UnknownHostException。
	 */
	public Map<String, Object> makeHTTPRequest(String method, String webAddress,
			Map<String, String> data, String requestdata, Map<String, String> header,
			Map<String, File> files, String authName, String authPswd) throws IOException {
		boolean isGet = "get".equalsIgnoreCase(method);
		String form = encodeForm(data);
		String address = webAddress;
		if (isGet && form.length() > 0) {
			address += (address.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(isGet ? "GET" : "POST");
			if (header != null) {
				for (Map.Entry<String, String> entry : header.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			if (!TextUtils.isEmpty(authName)) {
				String auth = authName + ":" + (authPswd == null ? "" : authPswd);
				conn.setRequestProperty("Authorization", "Basic "
						+ Base64.encodeToString(auth.getBytes(CHARSET), Base64.NO_WRAP));
			}
			if (!isGet) {
				conn.setDoOutput(true);
				if (files != null && !files.isEmpty()) {
					writeMultipart(conn, data, files);
				} else {
					byte[] body;
					if (requestdata != null) {
						body = requestdata.getBytes(CHARSET);
					} else {
						body = form.getBytes(CHARSET);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=" + CHARSET);
					}
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
			}
			int state = conn.getResponseCode();
			// 出错的状态码从错误流读正文
			InputStream in = state >= 400 ? conn.getErrorStream() : conn.getInputStream();
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("httpdata", read(in));
			result.put("httpstate", state);
			return result;
		} catch (SocketTimeoutException e) {
			ConnectTimeoutException timeout = new ConnectTimeoutException(e.getMessage());
			timeout.initCause(e);
			throw timeout;
		} finally {
			conn.disconnect();
		}
	}

	private static String encodeForm(Map<String, String> data) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), CHARSET));
				}
			}
		}
		return sb.toString();
	}

	private static void writeMultipart(HttpURLConnection conn, Map<String, String> data,
			Map<String, File> files) throws IOException {
		String boundary = "----shedian" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		if (data != null) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n"
						+ (entry.getValue() == null ? "" : entry.getValue()) + "\r\n")
						.getBytes(CHARSET));
			}
		}
		byte[] buffer = new byte[8192];
		for (Map.Entry<String, File> entry : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"; filename=\"" + entry.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
			InputStream in = new FileInputStream(entry.getValue());
			try {
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return bos.toString(CHARSET);
		} finally {
			in.close();
		}
	}
}
