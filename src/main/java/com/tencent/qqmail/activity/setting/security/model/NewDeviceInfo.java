/*
 * A Room entity with one row per account and device, listing the devices signed in to a mail
 * account. Every column is a public field, and the constructor takes them all in declaration
 * order.
 */
package com.tencent.qqmail.activity.setting.security.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/** A device signed in to a mail account, as kept in the security table (one row per account and device). */
@Entity(tableName = "new_device_info", primaryKeys = {"accountId", "deviceId"})
public class NewDeviceInfo {
    // Together with deviceId this forms the composite primary key.
    public int accountId;
    // Marked non-null because it is part of the primary key.
    @NonNull
    public String deviceId;
    public String deviceName;
    public String client;
    public String clientVersion;
    public String clientCity;
    public String clientIp;
    public long lastTime;
    public String os;
    public String osVersion;
    public boolean isCheckout;
    public long type;
    // Boxed so the column can hold null, unlike the primitive type and lastTime.
    public Long entrance;
    public boolean enableCheckout;
    public boolean isNative;
    // Boxed Boolean, so null is a third state besides true and false.
    public Boolean fromWework;
    public String appName;

    public NewDeviceInfo(int accountId, @NonNull String deviceId, String deviceName, String client, String clientVersion,
                         String clientCity, String clientIp, long lastTime, String os, String osVersion, boolean isCheckout,
                         long type, Long entrance, boolean enableCheckout, boolean isNative, Boolean fromWework, String appName) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.client = client;
        this.clientVersion = clientVersion;
        this.clientCity = clientCity;
        this.clientIp = clientIp;
        this.lastTime = lastTime;
        this.os = os;
        this.osVersion = osVersion;
        this.isCheckout = isCheckout;
        this.type = type;
        this.entrance = entrance;
        this.enableCheckout = enableCheckout;
        this.isNative = isNative;
        this.fromWework = fromWework;
        this.appName = appName;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the key and the name, leaving out IP, city and the other client details.
        return "NewDeviceInfo(accountId=" + accountId + ", deviceId=" + deviceId + ", deviceName=" + deviceName + ")";
    }
}
