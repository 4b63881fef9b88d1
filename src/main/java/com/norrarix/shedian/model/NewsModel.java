/*
 * Holds one news item as a serializable bean of private fields with plain getters and setters; no
 * method validates, copies or derives anything, so every setter stores exactly what it is given,
 * null included. Most fields are Strings, even ones with counts or flags in their names; only
 * spicheight, spicwidth and picnum are int and isselect is boolean. The spic and bpic fields come
 * in parallel groups of name, site, title, url and size, with bpicext only on the bpic side and
 * width and height only on the spic side.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

public class NewsModel implements Serializable{
    /**
     * Public, unlike the private serialVersionUID in the other models; it stays at 1L, so changing
     * a field's type breaks reading objects serialized under the old layout, while a renamed field
     * just comes back at its default.
     */
    public static final long serialVersionUID = 1L;
    private String acskey;
    private String author;
    private String brandids;
    private String content;

    private String descr;
    private String firstpicurl;
    private String keywords;
    private String newsid;
    private String pubtime;
    private String source;
    private String spicname;
    private String spicsite;
    private String spicurl;
    private String subjectids;
    private String tags;
    private String spictitle;
    private String title;
    private String typecode;
    private String typeids;
    private String typename;
    /**
     * The three int fields default to 0 when never set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int spicheight;
    private int spicwidth;
    private int picnum;
    private String bpicname;
    private String bpicsite;
    private String bpictitle;
    private String bpicurl;
    private String bpicext;
    private String shareurl;
    private String spicsize;
    private String bpicsize;
    /**
     * Stored as a String, unlike picnum, so any arithmetic or sorting on it needs parsing first
     * and must handle null or non-numeric text.
     */
    private String clicknum;
    /**
     * Defaults to false and, not being transient, is written along with the other fields when the
     * object is serialized.
     */
    private boolean isselect;
    /**
     * A String, not a boolean like isselect, so callers compare its text rather than test it
     * directly.
     */
    private String iscollection;

    public String getFirstpicurl() {
        return firstpicurl;
    }

    public void setFirstpicurl(String firstpicurl) {
        this.firstpicurl = firstpicurl;
    }



    public String getIscollection() {
        return iscollection;
    }

    public void setIscollection(String iscollection) {
        this.iscollection = iscollection;
    }

    public String getSpictitle() {
        return spictitle;
    }

    public void setSpictitle(String spictitle) {
        this.spictitle = spictitle;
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

    public String getClicknum() {
        return clicknum;
    }

    public void setClicknum(String clicknum) {
        this.clicknum = clicknum;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getSpicsize() {
        return spicsize;
    }

    public void setSpicsize(String spicsize) {
        this.spicsize = spicsize;
    }

    public String getBpicurl() {
        return bpicurl;
    }

    public void setBpicurl(String bpicurl) {
        this.bpicurl = bpicurl;
    }

    /**
     * Named isIsselect because the boolean getter prefix goes in front of the field name, so bean
     * introspection sees a property called isselect.
     */
    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public int getPicnum() {
        return picnum;
    }

    public void setPicnum(int picnum) {
        this.picnum = picnum;
    }

    public int getSpicheight() {
        return spicheight;
    }

    public void setSpicheight(int spicheight) {
        this.spicheight = spicheight;
    }

    public int getSpicwidth() {
        return spicwidth;
    }

    public void setSpicwidth(int spicwidth) {
        this.spicwidth = spicwidth;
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

    public String getBrandids() {
        return brandids;
    }

    public void setBrandids(String brandids) {
        this.brandids = brandids;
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Ids are Strings, so compare them with equals, not ==.
     */
    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    /**
     * Kept as raw text; nothing here parses or checks its format, so ordering by it is string
     * ordering unless the caller parses it.
     */
    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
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

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getSubjectids() {
        return subjectids;
    }

    public void setSubjectids(String subjectids) {
        this.subjectids = subjectids;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    /**
     * Like brandids and subjectids, this is a single String; nothing here splits it into separate
     * ids.
     */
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
}
