/*
 * Method names that web pages use to call native plugins; each plugin's methodName returns one of
 * these, so changing a value changes the name pages must call.
 */
package com.renrirex.wework.app.utils.html;

public class AccessMethods {

    /**
     * 打开附件
     */
    public static final String FUN_OPEN_FILE = "openFile";
    /**
     * 打开链接
     */
    public static final String FUN_OPEN_URL = "openUrl";
    /**
     * 根据appCode打开应用
     */
    public static final String FUN_PORTAL_SKIP_APPS = "portalSkipApps";
    /**
     * 获取链接
     */
    public static final String FUN_GET_APP_ADDRESS = "getUrlByAppCode";
    /**
     * 获取当前登录用户信息
     */
    public static final String FUN_GET_USER_INFO = "getUserInfo";
    /**
     * 获取当前登录用户详细信息
     */
    public static final String FUN_GET_USER_DETAIL_INFO = "getUserDetailInfo";
    /**
     * 打开新页面
     */
    public static final String FUN_OPEN_NEW_PAGE = "openNewPage";
}
