/*
 * Names one subscription by the pair uin and book_id, the same pair each GetsysbooklistRsp.SysBook
 * carries, and sets status, a bare Long with no enum here. All four fields are boxed and null
 * until set, and the answer has no fields.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of appconfig/setsysbookstatus: sets an account's status of one system subscription.
 */
public class SetsysbookstatusReq {
    private XMAppReqBase base;
    private Long uin;
    private Long book_id;
    private Long status;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public Long getUin() {
        return uin;
    }

    public void setUin(Long uin) {
        this.uin = uin;
    }

    public Long getBook_id() {
        return book_id;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }
}
