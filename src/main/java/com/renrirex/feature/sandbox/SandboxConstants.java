/*
 * Shared keys, values and user-facing messages for JSON results sent back to page callbacks, where
 * API and RESULT carry the api name and "success" or "fail". The two scheme prefixes repeat the
 * literals that HtmlWebViewClient checks inline.
 */
package com.renrirex.feature.sandbox;

public class SandboxConstants {

    public static final String VALUE            = "value";
    public static final String KEY            = "key";
    public static final String API = "_api_";
    public static final String RESULT = "_result_";
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String MESSAGE = "message";
    /**
     * The messages are Chinese text meant for display, such as the "method does not exist" text
     * used by BSMJSPluginManager.handleFunNotExist.
     */
    public static final String SERVER_ERROR = "服务异常，请联系客服";
    public static final String PARAM_ERROR = "参数错误，请检查参数";
    public static final String INNER_ERROR = "内部异常，请联系客服";
    public static final String FUN_NOT_EXIST = "该方法不存在";
    public static final String PLEASE_INPUT = "请传入";
    public static final String NOT_ALLOW_EMPTY = "不允许为空";
    public static final String USER_CANCEL = "用户取消操作";

    public static final String SCHEME_WEIXIN = "weixin://";
    public static final String SCHEMA_ALIPAY = "alipays://";
}
