/*
 * Serializable list entry for a system notice. It carries the notice's key, title, summary,
 * publish time and source.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

/**
 * 系统通知
 */
public class SysNoticeModel implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable when compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String acskey; // 简捷码
	private String title; // 标题
	private String descr; // 描述
	/**
	 * adddate stays a String. Turning it into a date needs the stated pattern, whose HH field is
	 * the 24-hour clock.
	 */
	private String adddate; // 发布时间，yyyy-MM-dd HH:mm:ss
	private String source; // 来源

	public String getAcskey() {
		return acskey;
	}

	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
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
