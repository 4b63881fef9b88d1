/*
 * Serializable full system notice: title, HTML content, publish time and source, all as plain
 * strings.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

/**
 * 系统通知详情
 */
public class SysNoticeDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // 标题
	/**
	 * content holds HTML markup, so it needs an HTML-capable view rather than a plain text field.
	 */
	private String content; // 内容（HTML）
	private String adddate; // 发布时间
	private String source; // 来源

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
