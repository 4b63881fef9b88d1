/*
 * Serializable data holder for a brand's details, its brand picture and a product picture. Every
 * field has a plain getter and setter, and nothing is validated or derived. The four picture
 * dimensions are ints and every other field is a String, so flags and codes are compared as text.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

public class BrandInfoModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes such
     * as added fields. Changing a field's type still makes deserialization fail.
     */
    private static final long serialVersionUID = 1L;
    private String acskey; // 简捷码
    private String bpicext; // 品牌图片扩展名
    private String bpicname; // 品牌图片名字
    private String bpicsite; // 品牌图片位置
    private String bpicsize; // 品牌图片大小，单位为K
    private String bpictitle; // 品牌图片标题
    private String bpicurl; // 品牌图片地址
    /**
     * The int dimensions default to 0 when never set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int bpicheight; // 品牌图片高度
    private int bpicwidth; // 品牌图片宽度
    /**
     * brandid and acskey are separate Strings; nothing here ties them together or requires either
     * to be set.
     */
    private String brandid; // 品牌标识
    private String cmpcode; // 连锁标识
    private String descr; // 品牌描述
    /**
     * Because the flag is a String, readers must compare it against text such as "1". The setter
     * accepts any value, including null or text outside the two documented states.
     */
    private String issubscribe; // 品牌是否被关注，0未关注，1已关注
    private String name; // 品牌名称
    private String spicext; // 商品图片扩展名
    private String spicname; // 商品图片名字
    private String spicsite; // 商品图片位置
    private String spicurl; // 商品地址URL
    private String typecode; // 品牌所属小类的类别编码
    /**
     * These product picture dimensions follow the same int rule as the brand picture ones, reading
     * 0 until set. Their accessors sit at the top of the class but behave like the rest.
     */
    private int spicwidth;
    private int spicheight;

    public int getSpicheight() {
        return spicheight;
    }

    public int getSpicwidth() {
        return spicwidth;
    }

    public void setSpicwidth(int spicwidth) {
        this.spicwidth = spicwidth;
    }

    public void setSpicheight(int spicheight) {
        this.spicheight = spicheight;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getBpicext() {
        return bpicext;
    }

    public void setBpicext(String bpicext) {
        this.bpicext = bpicext;
    }

    public String getBpicname() {
        return bpicname;
    }

    public void setBpicname(String bpicname) {
        this.bpicname = bpicname;
    }

    public String getBpicsite() {
        return bpicsite;
    }

    public void setBpicsite(String bpicsite) {
        this.bpicsite = bpicsite;
    }

    public String getBpicsize() {
        return bpicsize;
    }

    public void setBpicsize(String bpicsize) {
        this.bpicsize = bpicsize;
    }

    public String getBpictitle() {
        return bpictitle;
    }

    public void setBpictitle(String bpictitle) {
        this.bpictitle = bpictitle;
    }

    public String getBpicurl() {
        return bpicurl;
    }

    public void setBpicurl(String bpicurl) {
        this.bpicurl = bpicurl;
    }

    public int getBpicheight() {
        return bpicheight;
    }

    public void setBpicheight(int bpicheight) {
        this.bpicheight = bpicheight;
    }

    public int getBpicwidth() {
        return bpicwidth;
    }

    public void setBpicwidth(int bpicwidth) {
        this.bpicwidth = bpicwidth;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getCmpcode() {
        return cmpcode;
    }

    public void setCmpcode(String cmpcode) {
        this.cmpcode = cmpcode;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getIssubscribe() {
        return issubscribe;
    }

    public void setIssubscribe(String issubscribe) {
        this.issubscribe = issubscribe;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpicext() {
        return spicext;
    }

    public void setSpicext(String spicext) {
        this.spicext = spicext;
    }

    public String getSpicname() {
        return spicname;
    }

    public void setSpicname(String spicname) {
        this.spicname = spicname;
    }

    public String getSpicsite() {
        return spicsite;
    }

    public void setSpicsite(String spicsite) {
        this.spicsite = spicsite;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

}
