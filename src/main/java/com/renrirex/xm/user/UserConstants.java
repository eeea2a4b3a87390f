/*
 * Holds string key names for user credentials, token data, login results and device details as
 * public constants.
 */
package com.renrirex.xm.user;

public class UserConstants {

    // kv
    public static final String USER_NAME = "userName";

    public static final String USER_ID = "userId";

    /**
     * The key string is "token", not the field name accessToken.
     */
    public static final String ACCESS_TOKEN = "token";

    public static final String LOGIN_TYPE = "loginType";

    public static final String EXP_TIME = "expTime";

    public static final String MESSAGE = "message";

    public static final String CODE = "code";

    public static final String PASSWORD = "password";

    public static final String IS_ENCRYPT = "isEncrypt";

    public static final String DEVICE_ID = "deviceId";

    public static final String ACTIVATION_TYPE = "activationType";

    public static final String DEVICE_TYPE = "deviceType";

    public static final String OS_NAME = "os";

    public static final String OS_VERSION = "osVersion";

    public static final String MAKER = "maker";

    public static final String MODEL = "model";

}
