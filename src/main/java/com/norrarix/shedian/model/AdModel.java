/*
 * Serializable data holder for an ad picture slot, with twelve String fields and a plain getter
 * and setter for each; values are stored and returned unchanged. It shares the picture fields and
 * adsensename with AdInfoModel, adds acskey, adsensecode and adsenseid, and lacks showtype,
 * menuid, linkid and status.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

public class AdModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes such as added fields. Changing a field's type still breaks deserialization.
     */
    private static final long serialVersionUID = 1L;
    private String acskey; // 图片简捷码
    private String adsensecode; // 广告代码
    private String adsenseid; // 广告位标识
    private String adsensename; // 广告位名称
    private String spicext; // 图片扩展名
    /**
     * Height and width are Strings here, unlike BrandInfoModel's ints, so a missing value reads as
     * null rather than 0.
     */
    private String spicheight; // 图片高度
    private String spicname; // 图片名称

    private String spicsite; // 图片位置，存储在服务器上的位置
    /**
     * The size arrives as text with no unit attached, so any comparison must parse it first.
     */
    private String spicsize; // 图片大小，单位为K
    private String spictitle; // 图片标题，广告链接的标题

    private String spicurl; // 图片地址

    private String spicwidth; // 图片宽度

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getAdsensecode() {
        return adsensecode;
    }

    public void setAdsensecode(String adsensecode) {
        this.adsensecode = adsensecode;
    }

    public String getAdsenseid() {
        return adsenseid;
    }

    public void setAdsenseid(String adsenseid) {
        this.adsenseid = adsenseid;
    }

    public String getAdsensename() {
        return adsensename;
    }

    public void setAdsensename(String adsensename) {
        this.adsensename = adsensename;
    }

    public String getSpicext() {
        return spicext;
    }

    public void setSpicext(String spicext) {
        this.spicext = spicext;
    }

    public String getSpicheight() {
        return spicheight;
    }

    public void setSpicheight(String spicheight) {
        this.spicheight = spicheight;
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

    public String getSpicsize() {
        return spicsize;
    }

    public void setSpicsize(String spicsize) {
        this.spicsize = spicsize;
    }

    public String getSpictitle() {
        return spictitle;
    }

    public void setSpictitle(String spictitle) {
        this.spictitle = spictitle;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getSpicwidth() {
        return spicwidth;
    }

    public void setSpicwidth(String spicwidth) {
        this.spicwidth = spicwidth;
    }
}
