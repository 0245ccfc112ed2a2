/*
 * All twelve fields are Strings with a plain getter and setter each, so the bean holds the
 * GetConfig texts as sent and does no parsing or defaulting of its own.
 */
package com.pelsatro.goddess.live.bean;

/**
 * Server configuration texts shown by the home and settings screens (/v100/Core/GetConfig).
 */
public class AboutUs extends Model {

    /**
     * With reflective mapping each field is filled from the key of the same name, so renaming one,
     * even only its case as with QR, changes which key it reads.
     */
    private String aboutUs;
    private String daytime;
    private String logoutBtn;
    private String changedevice;
    private String sysInfo;
    private String cn;
    private String QR;
    private String shareedevice;
    private String contactUs;
    private String advertising;
    private String tcyy;
    /**
     * isForceUrl is a String, not a boolean, so any check of it is a text comparison; a key
     * missing from the reply leaves it, like every field here, null.
     */
    private String isForceUrl;

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getDaytime() {
        return daytime;
    }

    public void setDaytime(String daytime) {
        this.daytime = daytime;
    }

    public String getLogoutBtn() {
        return logoutBtn;
    }

    public void setLogoutBtn(String logoutBtn) {
        this.logoutBtn = logoutBtn;
    }

    public String getChangedevice() {
        return changedevice;
    }

    public void setChangedevice(String changedevice) {
        this.changedevice = changedevice;
    }

    public String getSysInfo() {
        return sysInfo;
    }

    public void setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getQR() {
        return QR;
    }

    public void setQR(String QR) {
        this.QR = QR;
    }

    public String getShareedevice() {
        return shareedevice;
    }

    public void setShareedevice(String shareedevice) {
        this.shareedevice = shareedevice;
    }

    public String getContactUs() {
        return contactUs;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public String getAdvertising() {
        return advertising;
    }

    public void setAdvertising(String advertising) {
        this.advertising = advertising;
    }

    public String getTcyy() {
        return tcyy;
    }

    public void setTcyy(String tcyy) {
        this.tcyy = tcyy;
    }

    public String getIsForceUrl() {
        return isForceUrl;
    }

    public void setIsForceUrl(String isForceUrl) {
        this.isForceUrl = isForceUrl;
    }
}
