/*
 * Generic envelope for every server reply, plus bookkeeping fields that are filled after parsing.
 * Success is decided only by comparing error with "0" as text.
 */
package com.norrarix.shedian.net;

/**
 * 服务器的应答：{"error":"0","error_msg":"","result":...}。error 为 "0" 表示成功，
 * 其它值是错误代码，error_msg 是给用户看的错误信息。Gson 按字段名填充，result 的类型由
 * RequestConfig 的 cls/element 决定。request_code、httpstate、response 由 BaseAsyncTask 设置。
 */
public class BaseModel<T> {

	/** 成功时的错误代码 */
	private static final String SUCCESS = "0";
	/** 失败时的错误代码 */
	private static final String FAIL = "-1";

	private T result; // 返回的数据
	private String error; // 错误代码，"0" 为成功
	private String error_msg; // 错误信息

	private String request_code; // 请求码
	private int httpstate; // HTTP 状态码
	private String response; // 不解析时的原始应答

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public String getRequest_code() {
		return request_code;
	}

	public void setRequest_code(String request_code) {
		this.request_code = request_code;
	}

	public int getHttpstate() {
		return httpstate;
	}

	public void setHttpstate(int httpstate) {
		this.httpstate = httpstate;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	/** 标记成功 */
	public void setTaskSuccess() {
		error = SUCCESS;
	}

	/** 标记失败 */
	public void setTaskFail() {
		// After setTaskFail, isSuccess returns false. error_msg is left unchanged, so a message to
		// show must be set separately.
		error = FAIL;
	}

	public boolean isSuccess() {
		// A null error counts as failure, because equals is called on the constant. This covers a
		// reply with no error field.
		return SUCCESS.equals(error);
	}
}
