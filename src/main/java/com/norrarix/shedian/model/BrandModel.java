/*
 * Serializable holder for one brand entry, with plain getters and setters and no logic.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

public class BrandModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String acskey; // 简捷码
    private String name; // 品牌名称
    private String spicurl;
    private String ipicurl;
    /**
     * The boolean accessors isChar and setChar name the bean property char, not isChar; the flag
     * reads false until set.
     */
    private boolean isChar;
    /**
     * LeftManager.parseBrandInfo does not read this field; it takes the first character from the
     * enclosing BrandsModel instead.
     */
    private String firstChar;

    public String getIpicurl() {
        return ipicurl;
    }

    public void setIpicurl(String ipicurl) {
        this.ipicurl = ipicurl;
    }

    public boolean isChar() {
        return isChar;
    }

    public void setChar(boolean isChar) {
        this.isChar = isChar;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

}
