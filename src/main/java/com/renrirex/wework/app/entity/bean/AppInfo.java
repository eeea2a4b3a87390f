/*
 * Gson target for the appInfo string in the app store reply. getAppInfoByAppCode parses into it,
 * and AccessAppHelper maps it to AccessApp. Every field is a String, including version, rotation
 * and cache mode, so any numeric meaning has to be parsed by the code that reads them. Keys
 * missing from the JSON leave their fields null.
 */
package com.renrirex.wework.app.entity.bean;

import java.io.Serializable;

public class AppInfo implements Serializable {

    /**
     * The field names double as JSON keys, because nothing here renames them, so renaming a field
     * stops it from being filled.
     */
    private String appIcon;
    private String appRotation;
    private String appCode;
    private String versionNo;
    private String appName;
    private String appType;
    private String cacheMode;
    private String appAddress;
    /**
     * The status and its message are carried exactly as the server sends them.
     */
    private String appStatus;
    private String appStatusMsg;
    private String ext2;
    private String id;

    public String getAppAddress() {
        return appAddress;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppRotation() {
        return appRotation;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public String getAppStatusMsg() {
        return appStatusMsg;
    }

    public String getAppType() {
        return appType;
    }

    public String getCacheMode() {
        return cacheMode;
    }

    public String getExt2() {
        return ext2;
    }

    public String getId() {
        return id;
    }

    public String getVersionNo() {
        return versionNo;
    }

    /**
     * The setters assign values directly, with no checks or conversion.
     */
    public void setAppAddress(String appAddress) {
        this.appAddress = appAddress;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppRotation(String appRotation) {
        this.appRotation = appRotation;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public void setAppStatusMsg(String appStatusMsg) {
        this.appStatusMsg = appStatusMsg;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCacheMode(String cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
