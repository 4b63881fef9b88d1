/*
 * Serializable search keyword paired with an integer id.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

/**
 * 搜索关键字
 */
public class KeyWordModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id stays 0 until setId is called.
	 */
	private int id;

	private String keyword;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
