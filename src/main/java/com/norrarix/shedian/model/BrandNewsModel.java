/*
 * Serializable holder that pairs one brand with its list of news items, filled through setters and
 * read through getters.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌信息和它的新闻列表
 */
public class BrandNewsModel implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable when compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private BrandInfoModel brand; // 品牌信息
	private List<NewsModel> newslist; // 新闻列表

	public BrandInfoModel getBrand() {
		return brand;
	}

	public void setBrand(BrandInfoModel brand) {
		this.brand = brand;
	}

	public List<NewsModel> getNewslist() {
		return newslist;
	}

	public void setNewslist(List<NewsModel> newslist) {
		this.newslist = newslist;
	}
}
