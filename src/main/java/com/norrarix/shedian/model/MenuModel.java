/*
 * Serializable home-menu entry. Every field except menutemp is kept as a String, so flags such as
 * isshow and isadsen hold text like "1" or "0" rather than booleans. menutemp is an int that
 * selects the page template.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

/**
 * 首页菜单。menutemp 决定页面模板：1 新闻，2 图片，3 订阅，其它为文字页面
 */
public class MenuModel implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable when compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String acskey; // 简捷码
	private String code; // 菜单代码，GYWM 为关于我们
	private String descr; // 描述
	private String isshow; // 是否显示，1 显示
	private String menuid; // 菜单标识
	/**
	 * A menutemp outside 1 to 3 falls into the text-page case. That includes 0, which is the value
	 * when the field was never set.
	 */
	private int menutemp; // 页面模板
	private String name; // 菜单名称
	/**
	 * orderby is text, so comparing it directly puts "10" before "9". It must be parsed to a
	 * number to sort numerically.
	 */
	private String orderby; // 排序
	private String spicurl; // 菜单图标地址
	private String status; // 状态
	private String type; // 类型
	private String showcode; // 显示代码
	private String isadsen; // 是否有横幅广告，0 没有

	public String getAcskey() {
		return acskey;
	}

	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public int getMenutemp() {
		return menutemp;
	}

	public void setMenutemp(int menutemp) {
		this.menutemp = menutemp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public String getSpicurl() {
		return spicurl;
	}

	public void setSpicurl(String spicurl) {
		this.spicurl = spicurl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShowcode() {
		return showcode;
	}

	public void setShowcode(String showcode) {
		this.showcode = showcode;
	}

	public String getIsadsen() {
		return isadsen;
	}

	public void setIsadsen(String isadsen) {
		this.isadsen = isadsen;
	}
}
