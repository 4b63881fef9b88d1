/*
 * Plain data holder for an ad entry, with thirteen private String fields. Each getter and setter
 * stores or returns the value with no checks or conversion, and unset fields stay null. Unlike
 * AdModel, it does not implement Serializable, so it cannot be passed where a Serializable is
 * required.
 */
package com.norrarix.shedian.model;

public class AdInfoModel {

    /**
     * Every field is a String, including the width, height and size values, so numeric data is
     * held as text and must be parsed before any arithmetic. A value such as "320" is kept exactly
     * as received.
     */
    private String showtype;
    private String menuid;
    private String adsensename;
    private String linkid;
    private String spicurl;
    private String spicname;
    private String spictitle;
    private String spicsize;
    private String spicsite;
    private String spicext;
    /**
     * Width and height stay null until set, whereas the int dimensions in BrandInfoModel read as
     * 0.
     */
    private String spicwidth;
    private String spicheight;
    /**
     * The setter accepts any status text, including null; no set of allowed values is checked
     * here.
     */
    private String status;

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getMenuid() {
        return menuid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public String getAdsensename() {
        return adsensename;
    }

    public void setAdsensename(String adsensename) {
        this.adsensename = adsensename;
    }

    public String getLinkid() {
        return linkid;
    }

    public void setLinkid(String linkid) {
        this.linkid = linkid;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getSpicname() {
        return spicname;
    }

    public void setSpicname(String spicname) {
        this.spicname = spicname;
    }

    public String getSpictitle() {
        return spictitle;
    }

    public void setSpictitle(String spictitle) {
        this.spictitle = spictitle;
    }

    public String getSpicsize() {
        return spicsize;
    }

    public void setSpicsize(String spicsize) {
        this.spicsize = spicsize;
    }

    public String getSpicsite() {
        return spicsite;
    }

    public void setSpicsite(String spicsite) {
        this.spicsite = spicsite;
    }

    public String getSpicext() {
        return spicext;
    }

    public void setSpicext(String spicext) {
        this.spicext = spicext;
    }

    public String getSpicwidth() {
        return spicwidth;
    }

    public void setSpicwidth(String spicwidth) {
        this.spicwidth = spicwidth;
    }

    public String getSpicheight() {
        return spicheight;
    }

    public void setSpicheight(String spicheight) {
        this.spicheight = spicheight;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
