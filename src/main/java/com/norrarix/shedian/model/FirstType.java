/*
 * Top-level category that inherits every TypeModel field and adds the list of its subcategories.
 */
package com.norrarix.shedian.model;

import java.util.List;

/**
 * 商品大类，带它的小类列表
 */
public class FirstType extends TypeModel {

	private static final long serialVersionUID = 1L;

	private List<TypeModel> types; // 小类列表

	public List<TypeModel> getTypes() {
		return types;
	}

	public void setTypes(List<TypeModel> types) {
		this.types = types;
	}
}
