/*
 * Serializable data holder for a news article linked to brands, product types and subjects, mixing
 * article text with picture fields. Each field has a plain getter and setter with no checks or
 * conversion. Only the picture sizes and picnum are ints; isselect is a boolean that starts as
 * false, and every other field is a String that stays null until set.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

public class BrandItemModel implements Serializable {

    /**
     * This serialVersionUID is public, unlike in the other models. Serialization only needs it to
     * be a static final long named serialVersionUID, so its visibility does not change behaviour.
     */
    public static final long serialVersionUID = 1L;

    private String acskey; // 简捷码

    private String author; // 作者

    /**
     * brandids, subjectids and typeids each hold a whole list in one String, and this class
     * neither splits nor joins them.
     */
    private String brandids; // 品牌标识列表
    private String bpicurl; // 品牌图片地址
    private String content; // 文章全文
    private String descr; // 描述
    /**
     * The accessors isIsselect and setIsselect expose a bean property named isselect. It reads
     * false until the setter is called.
     */
    private boolean isselect;
    private String keywords; // 关键字
    private String newsid; // 文章标识

    /**
     * picnum is an int, so an article whose count was never set reports 0 pictures.
     */
    private int picnum; // 文章图片个数

    /**
     * The publish time is stored as text; no date parsing or format check happens here.
     */
    private String pubtime; // 发布时间
    private String source; // 消息来源

    /**
     * spicheight and spicwidth are ints defaulting to 0, while the other picture fields are
     * Strings that default to null.
     */
    private int spicheight; // 品牌图片高度

    private String spicname; // 商品图片名字
    private String spicsite; // 商品图片位置
    private String spictitle; // 商品图片标题
    private String spicurl; // 商品图片地址
    private int spicwidth; // 品牌图片宽度

    private String subjectids; // 专题标识
    private String tags; // 标签
    private String title; // 文章标题
    /**
     * typecode and typename are independent Strings; setting one does not update the other.
     */
    private String typecode; // 商品标识
    private String typeids; // 商品类别列表
    private String typename; // 类别名称

    public String getBrandids() {
        return brandids;
    }

    public void setBrandids(String brandids) {
        this.brandids = brandids;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getSubjectids() {
        return subjectids;
    }

    public void setSubjectids(String subjectids) {
        this.subjectids = subjectids;
    }

    public String getTypeids() {
        return typeids;
    }

    public void setTypeids(String typeids) {
        this.typeids = typeids;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getPicnum() {
        return picnum;
    }

    public void setPicnum(int picnum) {
        this.picnum = picnum;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getSpicwidth() {
        return spicwidth;
    }

    public void setSpicwidth(int spicwidth) {
        this.spicwidth = spicwidth;
    }

    public int getSpicheight() {
        return spicheight;
    }

    public void setSpicheight(int spicheight) {
        this.spicheight = spicheight;
    }

    public String getBpicurl() {
        return bpicurl;
    }

    public void setBpicurl(String bpicurl) {
        this.bpicurl = bpicurl;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getSpictitle() {
        return spictitle;
    }

    public void setSpictitle(String spictitle) {
        this.spictitle = spictitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

}
