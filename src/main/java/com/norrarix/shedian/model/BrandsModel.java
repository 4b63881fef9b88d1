/*
 * Serializable group of brands under one first letter: firstChar labels the group and brands holds
 * its members.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;
import java.util.List;

/**
 * 同一首字母下的品牌
 */
public class BrandsModel implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable when compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String firstChar; // 首字母
	private List<BrandModel> brands; // 品牌列表

	public String getFirstChar() {
		return firstChar;
	}

	public void setFirstChar(String firstChar) {
		this.firstChar = firstChar;
	}

	public List<BrandModel> getBrands() {
		return brands;
	}

	public void setBrands(List<BrandModel> brands) {
		this.brands = brands;
	}
}
