/*
 * A plain holder for the signed-in user's fields, with a getter and setter for each. It does no
 * checking, so any value, including null, is kept as given.
 */
package com.renrirex.xm.user;

/**
 * The signed-in user: id, name, password, access token and its expiry (epoch seconds).
 */
public class UserData {
    private String userId;
    private String userName;
    private String password;
    private String accessToken;
    /**
     * Zero until setExpTime is called.
     */
    private long expTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpTime() {
        return expTime;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }
}
