/*
 * Holds one app_register request as plain properties: the device, the account's address, uin or
 * ticket, its two protocol sides and two further Long settings, all filled by the caller before
 * sending and not checked here.
 */
package com.tencent.qqmail.xmail.datasource.net.model.login;

import com.tencent.qqmail.xmail.datasource.net.model.xmappcomm.EmailProtocolInfo;
import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of login/app_register: registers the device (its vid) with the account it adds.
 */
public class RegisterReq {
    /**
     * The shared app part, set by the caller.
     */
    private XMAppReqBase base;
    /**
     * Kept apart from device_info; both are stored as given.
     */
    private String device_id;
    private String email;
    private Long uin;
    private String ticket;
    /**
     * acct_id is boxed, so an account id never set reads back as null.
     */
    private Long acct_id;
    /**
     * recv and send are separate EmailProtocolInfo objects; the setters keep the reference given,
     * so changing that object later changes this request.
     */
    private EmailProtocolInfo recv;
    private EmailProtocolInfo send;
    private String device_info;
    /**
     * A boxed Long; unset stays null.
     */
    private Long email_type;
    /**
     * update_uma_vid and skip_uma_vid are boxed Longs that both stay null when unset.
     */
    private Long update_uma_vid;
    private Long skip_uma_vid;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getUin() {
        return uin;
    }

    public void setUin(Long uin) {
        this.uin = uin;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public Long getAcct_id() {
        return acct_id;
    }

    public void setAcct_id(Long acct_id) {
        this.acct_id = acct_id;
    }

    public EmailProtocolInfo getRecv() {
        return recv;
    }

    public void setRecv(EmailProtocolInfo recv) {
        this.recv = recv;
    }

    public EmailProtocolInfo getSend() {
        return send;
    }

    public void setSend(EmailProtocolInfo send) {
        this.send = send;
    }

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public Long getEmail_type() {
        return email_type;
    }

    public void setEmail_type(Long email_type) {
        this.email_type = email_type;
    }

    public Long getUpdate_uma_vid() {
        return update_uma_vid;
    }

    public void setUpdate_uma_vid(Long update_uma_vid) {
        this.update_uma_vid = update_uma_vid;
    }

    public Long getSkip_uma_vid() {
        return skip_uma_vid;
    }

    public void setSkip_uma_vid(Long skip_uma_vid) {
        this.skip_uma_vid = skip_uma_vid;
    }
}
