/*
 * Serializable product category used for both top-level and second-level entries. FirstType
 * extends it with a list of children, and parentid links a child back to its parent.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

/**
 * 商品类别（大类或小类）
 */
public class TypeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String acskey; // 简捷码
	private String descr; // 描述
	private String name; // 类别名称
	/**
	 * orderby is text, so it must be parsed to a number to sort numerically.
	 */
	private String orderby; // 排序
	private String parentid; // 上级类别标识
	private String status; // 状态
	/**
	 * type is text, so the has-children check compares it with the string "1", not with a number.
	 */
	private String type; // 类型，1 为有下级的类别
	private String typecode; // 类别编码

	public String getAcskey() {
		return acskey;
	}

	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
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

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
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

	public String getTypecode() {
		return typecode;
	}

	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}
}
