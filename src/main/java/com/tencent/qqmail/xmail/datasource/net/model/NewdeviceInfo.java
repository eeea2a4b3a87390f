/*
 * A mutable record of one device: its id and name, the client app and its version, the city and
 * IP, the last time, the operating system and its version, and several flags. Each field has one
 * getter and one setter that read or replace it directly, with no checks, so the class keeps no
 * rules of its own. Every field is a boxed type, so an instance made with the default constructor
 * holds null in every field until a setter runs.
 */
package com.tencent.qqmail.xmail.datasource.net.model;

/**
 * A device signed in to a mail account, as the account-security list reports it.
 */
public class NewdeviceInfo {
    private String device_id;
    private String device_name;
    private String client;
    private String client_version;
    private String client_city;
    private String client_ip;
    /**
     * A Long, not a long, so an unset time is null and not zero; compare with null before doing
     * arithmetic on it.
     */
    private Long last_time;
    private String os;
    private String os_version;
    /**
     * These Boolean flags can be true, false or null; a test such as if (info.getIs_checkout())
     * unboxes the value and throws NullPointerException when the field was never set.
     */
    private Boolean is_checkout;
    /**
     * type and entrance are bare numbers; no enum in this file gives their meanings, so keep them
     * as received.
     */
    private Long type;
    private Long entrance;
    private Boolean enable_checkout;
    private Boolean is_native;
    private Boolean from_wework;
    private String app_name;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClient_version() {
        return client_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    public String getClient_city() {
        return client_city;
    }

    public void setClient_city(String client_city) {
        this.client_city = client_city;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public Long getLast_time() {
        return last_time;
    }

    public void setLast_time(Long last_time) {
        this.last_time = last_time;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public Boolean getIs_checkout() {
        return is_checkout;
    }

    public void setIs_checkout(Boolean is_checkout) {
        this.is_checkout = is_checkout;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getEntrance() {
        return entrance;
    }

    public void setEntrance(Long entrance) {
        this.entrance = entrance;
    }

    public Boolean getEnable_checkout() {
        return enable_checkout;
    }

    public void setEnable_checkout(Boolean enable_checkout) {
        this.enable_checkout = enable_checkout;
    }

    public Boolean getIs_native() {
        return is_native;
    }

    public void setIs_native(Boolean is_native) {
        this.is_native = is_native;
    }

    public Boolean getFrom_wework() {
        return from_wework;
    }

    public void setFrom_wework(Boolean from_wework) {
        this.from_wework = from_wework;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
