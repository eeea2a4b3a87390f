/*
 * Holds the method-name strings that the plugins return from methodName, one constant per callable
 * function. For example, FunSetBrightness returns setBrightness and FunOpenQRCode returns
 * openQRCode. Only constants are declared here. Each plugin shown takes its name from this class
 * instead of writing the string inline, so a name changed here changes what that plugin reports.
 */
package com.renrirex.feature.sandbox.common;

/**
 * The names are plain strings, so two constants with the same value would make two plugins report
 * the same method name.
 */
public class MethodsCommon {
    // 获取本地缓存
    public static final String FUN_GET_DATA_VALUE = "getDataValue";

    // 设置本地缓存
    public static final String FUN_SAVE_DATA_VALUE = "saveDataValue";

    // 打开通讯录
    public static final String FUN_OPEN_PHONE_BOOK = "openPhoneBook";

    // 保存图片到相册
    public static final String FUN_SAVE_PICTURE_TO_ALBUM = "savePictureToAlbum";

    // 设置亮度
    public static final String FUN_SET_BRIGHTNESS = "setBrightness";

    // 获取网络状态
    public static final String FUN_GET_NETWORK_STATUS = "getNetworkStatus";

    // 获取系统剪切板
    public static final String FUN_GET_CLIPBOARD_DATA = "getClipboardData";

    // 设置系统剪切板
    public static final String FUN_SET_CLIPBOARD_DATA = "setClipboardData";

    // 获取设备信息
    public static final String FUN_GET_DEVICE_INFO = "getDeviceInfo";

    // 拨打电话
    public static final String FUN_CALL_PHONE = "callPhone";

    // 获取位置信息
    public static final String FUN_GET_LOCATION = "getLocation";

    // 开启截屏检测监听
    public static final String FUN_OPEN_SCREENSHOT_NOTIFICATION = "openScreenshotNotification";

    // 关闭截屏检测监听
    public static final String FUN_CLOSE_SCREENSHOT_NOTIFICATION = "closeScreenshotNotification";

    // 调用二维码扫描功能
    public static final String FUN_OPEN_QR_CODE = "openQRCode";

    // 调用 NFC 扫码功能
    public static final String FUN_READ_NFC = "readNFC";

    // 获取 App 基本信息
    public static final String FUN_APP_INFO = "appInfo";

    // 获取亮度
    public static final String FUN_GET_BRIGHTNESS = "getBrightness";

    // 关闭窗口方法
    public static final String FUN_CLOSE = "close";


    // 传递消息方法
    public static final String FUN_MESSAGE_TO = "messageTo";

    // 获取安卓图片方法
    public static final String FUN_GET_PICTURE = "getPicture";

    // 设置标题栏方法
    public static final String FUN_SET_HEADER = "setHeader";

    // 下载文件
    public static final String FUN_DOWNLOAD_FILE = "downloadFile";

}
