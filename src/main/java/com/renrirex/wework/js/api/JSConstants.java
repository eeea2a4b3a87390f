/*
 * Shared constants for the JavaScript extension functions. Every function name is PREFIX plus a
 * suffix, and each function class returns one of these names from funcName(). JS_API_ERR_MSG is
 * the result-map key for error text, which is built by joining MESSAGE_PLEASE_ENTRY or
 * MESSAGE_INVALID with a parameter name, as in MESSAGE_PLEASE_ENTRY + "appCode". SP_APP_KEY and
 * SP_JS_OPTION_DATA name SharePrefUtils stores read by the get functions. APP_CODE_MOBILE_OTP and
 * APP_NAME_MOBILE_OTP let the open-app function send one app code to a native page.
 */
package com.renrirex.wework.js.api;

/**
 * Only static final fields; the FUN_ names are compile-time concatenations of PREFIX, so changing
 * PREFIX renames every function at once.
 */
public class JSConstants {

    /* JS错误信息*/
    public static final String JS_API_ERR_MSG = "msg";

    /* SERVER错误信息*/
    public static final String SERVER_ERROR_TIP = "服务异常，请联系客服";

    /*------------------------------方法---------------------------------*/

    /**
     * 抽取方法前缀
     */
    public static final String PREFIX = "ext_baowu_";

    /**
     * 登录
     */
    public static final String FUN_LOGIN = PREFIX + "login";
    /**
     * 保存应用
     */
    public static final String FUN_SAVE_APP = PREFIX + "save_app";
    /**
     * 获取应用
     */
    public static final String FUN_GET_APP = PREFIX + "get_app";
    /**
     * 打开应用
     */
    public static final String FUN_OPEN_APP = PREFIX + "open_app";
    /**
     * 获取APP信息
     */
    public static final String FUN_APP_INFO = PREFIX + "app_info";
    /**
     * 获取设备信息
     */
    public static final String FUN_DEVICE_INFO = PREFIX + "device_info";
    /**
     * 设置屏幕
     */
    public static final String FUN_SET_SCREEN = PREFIX + "set_screen";
    /**
     * 打开url
     */
    public static final String FUN_OPEN_URL = PREFIX + "open_url";
    /**
     * 保存数据
     */
    public static final String FUN_SAVE_DATA = PREFIX + "save_data";
    /**
     * 获取数据
     */
    public static final String FUN_GET_DATA = PREFIX + "get_data";
    /**
     * 设置自定义域名
     */
    public static final String FUN_SET_SERVER = PREFIX + "set_server";
    /**
     * 用户信息
     */
    public static final String FUN_USER = PREFIX + "user";

    /*-----------------------------App key --------------------------------*/

    /**
     * SP存储应用列表的key
     */
    public static final String SP_APP_KEY = "sp_app_key";

    /**
     * SP存储的key
     */
    public static final String SP_JS_OPTION_DATA = "sp_js_option_data";


    /*------------------------------打开指定内嵌页面应用--------------------------------*/


    /**
     * 应用名称
     */
    public static final String APP_NAME_MOBILE_OTP = "动态口令";
    /**
     * 应用编号
     */
    public static final String APP_CODE_MOBILE_OTP = "com.renrirex.otp";



    /*---------------------------错误信息返回-----------------------------------*/

    /**
     * 请传入
     */
    public static final String MESSAGE_PLEASE_ENTRY = "请传入";

    /**
     * 不合法
     */
    public static final String MESSAGE_INVALID = "不合法";

}
