/*
 * Settings object that a caller fills before a request. The address, method and form fields match
 * the parameters of BaseHttpRequest.makeHTTPRequest, and cls with element tells the parser what
 * type result becomes. requestCode comes back with the reply, so one callback can tell several
 * requests apart.
 */
package com.norrarix.shedian.net;

import java.io.File;
import java.util.Map;

/**
 * 一次请求的配置：地址、方法、表单字段，以及应答 result 要解析成的类型。
 * cls 为 ArrayList 时 element 是列表元素的类型；cls 为 null 时 result 按原始 JSON 解析。
 */
public class RequestConfig {

	private String requestCode; // 请求码，回调时用来区分请求
	/**
	 * Only "get", in any letter case, selects GET in makeHTTPRequest; any other value, null
	 * included, sends POST.
	 */
	private String method; // "post" 或 "get"
	private String webAddress; // 请求地址
	/**
	 * data may be null. encodeForm then yields an empty form, so a GET leaves the address
	 * unchanged and a POST sends an empty body.
	 */
	private Map<String, String> data; // 表单字段
	// BaseAsyncTask 读这几项，但没有请求设置它们，都是 null
	private String requestdata;
	private Map<String, String> header;
	private Map<String, File> files;
	private String authName;
	private String authPswd;
	/**
	 * Example: a list of TypeModel is described by cls ArrayList.class with element
	 * TypeModel.class, while a single MenuModel needs only cls MenuModel.class.
	 */
	private Class<?> cls; // result 的类型
	private Class<?> element; // cls 为 ArrayList 时的元素类型
	private boolean needParse = true; // 是否解析应答，默认解析（没有调用方关掉它）

	public String getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(String requestCode) {
		this.requestCode = requestCode;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getWebAddress() {
		return webAddress;
	}

	public void setWebAddress(String webAddress) {
		this.webAddress = webAddress;
	}

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	public String getRequestdata() {
		return requestdata;
	}

	public Map<String, String> getHeader() {
		return header;
	}

	public Map<String, File> getFiles() {
		return files;
	}

	public String getAuthName() {
		return authName;
	}

	public String getAuthPswd() {
		return authPswd;
	}

	public Class<?> getCls() {
		return cls;
	}

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}

	public Class<?> getElement() {
		return element;
	}

	public void setElement(Class<?> element) {
		this.element = element;
	}

	public boolean isNeedParse() {
		return needParse;
	}

}
