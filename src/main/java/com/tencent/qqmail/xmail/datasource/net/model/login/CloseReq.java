package com.tencent.qqmail.xmail.datasource.net.model.login;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of login/app_close: checking a chat-app code before closing an account, or recovering
 * a closing one.
 */
public class CloseReq {
    private XMAppReqBase base;
    private Long func;
    private Long vid;
    private String code;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public Long getFunc() {
        return func;
    }

    public void setFunc(Long func) {
        this.func = func;
    }

    public Long getVid() {
        return vid;
    }

    public void setVid(Long vid) {
        this.vid = vid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** What an app_close request asks for (CloseReq.func). */
    public enum CloseReqFunc {
        EM_CHECK_CODE(1);

        private final long value;

        CloseReqFunc(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
