/*
 * Performs one blocking HTTP exchange with HttpURLConnection. encodeForm URL-encodes the form map,
 * which is sent in the query string for GET or as the body for POST. read turns the response body
 * into a String. The result map carries both the body and the status code, so the caller decides
 * what counts as success; only socket timeouts are rethrown under a different type. Every call
 * blocks on the network and must run off the main thread.
 */
package com.norrarix.shedian.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
	 * method 为 "get" 时表单字段拼在地址后面，否则 POST 发送 UTF-8 编码的表单。requestdata、
	 * header、files 和基本认证没有请求用到，不处理。返回的 map 里 "httpdata" 是应答正文，
	 * "httpstate" 是状态码。超时抛出 ConnectTimeoutException，主机不明抛出 UnknownHostException。
	 */
	public Map<String, Object> makeHTTPRequest(String method, String webAddress,
			Map<String, String> data, String requestdata, Map<String, String> header,
			Map<String, File> files, String authName, String authPswd) throws IOException {
		boolean isGet = "get".equalsIgnoreCase(method);
		String form = encodeForm(data);
		String address = webAddress;
		if (isGet && form.length() > 0) {
			// Example: an address ending in a?x=1 with form y=2 becomes a?x=1&y=2, while an
			// address ending in a becomes a?y=2.
			address += (address.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(isGet ? "GET" : "POST");
			if (!isGet) {
				conn.setDoOutput(true);
				byte[] body = form.getBytes(CHARSET);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + CHARSET);
				// Fixed-length streaming sends the exact byte count as Content-Length instead of
				// buffering or chunking. body.length counts UTF-8 bytes, not characters.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int state = conn.getResponseCode();
			// 出错的状态码从错误流读正文
			InputStream in = state >= 400 ? conn.getErrorStream() : conn.getInputStream();
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("httpdata", read(in));
			result.put("httpstate", state);
			return result;
		} catch (SocketTimeoutException e) {
			// A socket timeout, whether on connect or on read, is rewrapped as
			// ConnectTimeoutException with the original as its cause, so callers catch one type
			// for both.
			ConnectTimeoutException timeout = new ConnectTimeoutException(e.getMessage());
			timeout.initCause(e);
			throw timeout;
		} finally {
			// disconnect runs on every path, including after the timeout is rethrown.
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
				// A null value still emits key=, so the field is sent empty rather than dropped.
				// For example, a=null and b="x y" give a=&b=x+y, in the map's iteration order.
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), CHARSET));
				}
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		// getErrorStream can return null when an error reply has no body, and then the body is an
		// empty string.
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
			// The bytes are always decoded as UTF-8, whatever charset the reply declares.
			return bos.toString(CHARSET);
		} finally {
			in.close();
		}
	}
}
