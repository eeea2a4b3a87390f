/*
 * Holds the fields of one picture-reading request as plain properties; each setter stores its
 * argument unchanged and each getter returns it, with no checks or conversions.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of appinfo/photo_recognition: a picture (Base64 in image) to read; id is its md5.
 */
public class PhotoRecognitionReq {
    /**
     * The shared app part, set by the caller; nothing here fills it in.
     */
    private XMAppReqBase base;
    /**
     * Boxed, like flag, so a value never set stays null rather than 0.
     */
    private Long method;
    private String image;
    private String id;
    private Long flag;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public Long getMethod() {
        return method;
    }

    public void setMethod(Long method) {
        this.method = method;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getFlag() {
        return flag;
    }

    public void setFlag(Long flag) {
        this.flag = flag;
    }
}
