/*
 * Holds one picture entry as a serializable bean with plain getters and setters; setters store
 * values unchecked, null included.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

public class PictureListModel implements Serializable {
    /**
     * Fixed at 1L, so changing a field's type breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = 1L;
    private String bpicext;
    private String bpicname;
    private String bpicsite;
    private String bpictitle;
    private String bpicurl;
    /**
     * Width and height are int and default to 0 when unset, unlike NewsModel, where only the spic
     * fields carry dimensions.
     */
    private int bpicheight;
    private int bpicwidth;
    /**
     * Same name and String type as NewsModel's newsid, so the two can be compared with equals.
     */
    private String newsid;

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

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }
}
