/*
 * Serializable wrapper for the HTML body of a text page, held in its single content field.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

/**
 * 文字页面的内容（HTML）
 */
public class MainContentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content; // 页面内容

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
