/*
 * Holds update information as a serializable bean of six String fields with plain getters and
 * setters.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

public class UpdataModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String descr;
    /**
     * isupdate and qzupdate are Strings, not booleans, so callers must compare their text; an
     * unset value is null rather than false.
     */
    private String isupdate;
    private String qzupdate;
    private String updateurl;
    /**
     * versioncode is text too, so comparing it numerically needs parsing; plain String ordering
     * would rank "10" before "9".
     */
    private String versioncode;
    private String versionname;

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public String getQzupdate() {
        return qzupdate;
    }

    public void setQzupdate(String qzupdate) {
        this.qzupdate = qzupdate;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }
}
