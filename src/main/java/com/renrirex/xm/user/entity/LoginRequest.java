/*
 * Holds the credentials and options for one login call; UserService.login reads its getters into
 * the request body, and on success it copies the password from here into the resulting UserData.
 */
package com.renrirex.xm.user.entity;

import org.json.JSONObject;

public class LoginRequest {

    public static String LOGIN_TYPE_PASSWORD = "1";
    /**
     * These are the values for loginType; the constructor sets neither, so loginType stays null
     * until setLoginType is called.
     */
    public static String LOGIN_TYPE_SMS = "2";

    // 1-用户名密码登录  2-短信验证码登录
    private String loginType;
    /**
     * Defaults to "2", and encrypt defaults to false, so a request built with only the constructor
     * still sends both fields to the server.
     */
    private String activationType = "2";
    private JSONObject extra;

    // 用户名
    private String userId;
    // 密码
    private String password;

    private boolean encrypt = false;
    private boolean isLoginAction;

    public LoginRequest(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public String getActivationType() {
        return activationType;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isLoginAction() {
        return isLoginAction;
    }

    public void setActivationType(String activationType) {
        this.activationType = activationType;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setLoginAction(boolean loginAction) {
        isLoginAction = loginAction;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
