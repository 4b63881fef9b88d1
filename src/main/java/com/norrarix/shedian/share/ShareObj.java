/*
 * Serializable bundle of what to share. It holds a title, text, a link, an image given either as a
 * web address or as a local path, and the target platform name.
 */
package com.norrarix.shedian.share;

import java.io.Serializable;

/**
 * 分享内容，由分享弹框和分享编辑页读取
 */
public class ShareObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // 标题
	private String content; // 内容
	private String url; // 链接
	private String imageUrl; // 网络图片地址
	/**
	 * imagePath has only a getter; nothing in this class assigns it.
	 */
	private String imagePath; // 本地图片路径
	private String platName; // 分享平台名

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getPlatName() {
		return platName;
	}

	public void setPlatName(String platName) {
		this.platName = platName;
	}
}
