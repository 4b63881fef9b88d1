/*
 * Serializable news article detail. It holds text fields for the title, summary, full content,
 * publish time and source, the links for the small image and for sharing, a collection flag and
 * the list of pictures.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻详情，带图片列表
 */
public class NewsDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String acskey; // 简捷码
	private String title; // 文章标题
	private String descr; // 描述
	private String content; // 文章全文
	private String pubtime; // 发布时间
	private String source; // 消息来源
	private String spicurl; // 小图地址
	private String shareurl; // 分享地址
	/**
	 * iscollection is text, not a boolean: only the string "1" means collected, and any other
	 * value or null means not collected.
	 */
	private String iscollection; // 是否已收藏，1 已收藏
	/**
	 * piclist stays null when it was never set, so readers must check it before iterating.
	 */
	private List<PictureListModel> piclist; // 图片列表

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSpicurl() {
		return spicurl;
	}

	public void setSpicurl(String spicurl) {
		this.spicurl = spicurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getIscollection() {
		return iscollection;
	}

	public void setIscollection(String iscollection) {
		this.iscollection = iscollection;
	}

	public List<PictureListModel> getPiclist() {
		return piclist;
	}

	public void setPiclist(List<PictureListModel> piclist) {
		this.piclist = piclist;
	}
}
