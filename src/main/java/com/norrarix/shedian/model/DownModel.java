/*
 * Serializable record of one downloaded image: its file path, its pixel width and height, and a
 * selection flag used while editing.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

/**
 * 已下载的图片，按用户保存在 SharedPreferences 中
 */
public class DownModel implements Serializable {

	/**
	 * A fixed version id keeps records saved earlier readable when compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String filepath; // 文件路径
	private int width; // 图片宽度
	private int hight; // 图片高度
	/**
	 * isselect is not transient, so the selection state is serialized along with the rest of the
	 * record.
	 */
	private boolean isselect; // 编辑时是否选中

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHight() {
		return hight;
	}

	public void setHight(int hight) {
		this.hight = hight;
	}

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
}
