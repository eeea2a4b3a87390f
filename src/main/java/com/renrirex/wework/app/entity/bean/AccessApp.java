/*
 * Serializable description of an app to be opened, with public fields that are also exposed
 * through getters and setters. AccessAppHelper builds it from an AppInfo in
 * AppstoreService.getAppInfoByAppCode. The fields carry the app type, address, icon, version,
 * cache policy and display settings. The constants give the codes that AppType, ActionBarType and
 * LoadAnimType hold. Unset int fields stay 0, which matches ACTION_BAR_SHOW and
 * LOAD_ANIM_TYPE_ANIM, so a bare instance shows the title bar and uses the spinning image
 * animation.
 */
package com.renrirex.wework.app.entity.bean;

import java.io.Serializable;

/**
 * 需要接入的应用程序
 */

public class AccessApp implements Serializable {

    /**
     * AppType is a String, so it is matched against these string codes rather than ints.
     */
    public final static String APP_TYPE_NATIVE = "1";  // 独立原生APP
    public final static String APP_TYPE_HTML = "2";     // M3APP
    /**
     * CacheMode is a plain int with no constants defined here. Its meaning comes from whoever
     * fills it.
     */
    public int CacheMode;//离线缓存策略
    public boolean enableLocalCache;//是否启用html资源本地缓存
    /**
     * Orientation is a string code that defaults to "0". AppName defaults to "" rather than null.
     */
    public String Orientation = "0";//页面方向
    public int LoadAnimType;//加载动画类型(0:图片转圈动画,1:进度条加载)
    public String AppCode;
    public String AppName = "";
    public String AppType;//应用类型(M3应用WEB,其他应用NATIVE)
    public int VersionCode;//版本
    public String VersionName;
    public String AppUrl;
    public String AppIcon;
    public String GroupCode;
    /**
     * The default is 0, which is ACTION_BAR_SHOW, so the bar is visible unless set to 1.
     */
    public int ActionBarType;//标题栏显示类型(0:显示,1:不显示)

    public final static int ACTION_BAR_SHOW = 0;//标题栏显示类型(0:显示)
    public final static int ACTION_BAR_HIDE = 1;//标题栏显示类型(1:不显示)
    public final static int LOAD_ANIM_TYPE_ANIM = 0;//加载动画类型(0:图片转圈动画)
    public final static int LOAD_ANIM_TYPE_PROGRESS = 1;// 加载动画类型(1:进度条加载)

    /**
     * The fields are public, so they can also change without going through these setters.
     */
    public int getActionBarType() {
        return ActionBarType;
    }

    public String getAppCode() {
        return AppCode;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public String getAppName() {
        return AppName;
    }

    public String getAppType() {
        return AppType;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public int getCacheMode() {
        return CacheMode;
    }

    public String getGroupCode() {
        return GroupCode;
    }

    public int getLoadAnimType() {
        return LoadAnimType;
    }

    public String getOrientation() {
        return Orientation;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public boolean isEnableLocalCache() {
        return enableLocalCache;
    }

    public void setActionBarType(int actionBarType) {
        ActionBarType = actionBarType;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public void setAppIcon(String appIcon) {
        AppIcon = appIcon;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setAppType(String appType) {
        AppType = appType;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public void setCacheMode(int cacheMode) {
        CacheMode = cacheMode;
    }

    public void setEnableLocalCache(boolean enableLocalCache) {
        this.enableLocalCache = enableLocalCache;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public void setLoadAnimType(int loadAnimType) {
        LoadAnimType = loadAnimType;
    }

    public void setOrientation(String orientation) {
        Orientation = orientation;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }
}
