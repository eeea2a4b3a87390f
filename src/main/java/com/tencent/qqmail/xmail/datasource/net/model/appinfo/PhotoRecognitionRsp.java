package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

/**
 * Answer of appinfo/photo_recognition: the text read from the picture named by id.
 */
public class PhotoRecognitionRsp {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
