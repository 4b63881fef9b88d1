package com.norrarix.shedian.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品大类，带它的小类列表
 */
public class FirstType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String acskey; // 简捷码
	private String descr; // 描述
	private String name; // 类别名称
	private String orderby; // 排序
	private String parentid; // 上级类别标识
	private String status; // 状态
	private String type; // 类型
	private String typecode; // 类别编码
	private List<TypeModel> types; // 小类列表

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

	public List<TypeModel> getTypes() {
		return types;
	}

	public void setTypes(List<TypeModel> types) {
		this.types = types;
	}
}
