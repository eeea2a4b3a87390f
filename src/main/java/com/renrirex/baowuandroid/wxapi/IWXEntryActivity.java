/*
 * Holds the request status codes and a static status field that starts at REQ_FLAG_NULL.
 * WXEntryActivity declares and updates its own separate copy.
 */
package com.renrirex.baowuandroid.wxapi;

public final class IWXEntryActivity {
    public static int REQ_FLAG_WAIT = -2;
    public static int REQ_FLAG_NULL = -1;
    public static int REQ_FLAG_SUCC = 0;
    public static int REQ_FLAG_FAIL = 1;

    /**
     * 记录请求状态：
     * -2 等待服务器返回；
     * 0 表示已请求并得到正确结果；
     * 1 微信请求错误；
     * -1 从未有过微信请求
     */
    public static int isSuccessFlag = IWXEntryActivity.REQ_FLAG_NULL;
}
