package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

/**
 * How the app handled a pushed config (an upgrade notice): its id, hash, state and content.
 */
public class PushConfigHandle {
    private Long id;
    private Long hash;
    private Long state;
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHash() {
        return hash;
    }

    public void setHash(Long hash) {
        this.hash = hash;
    }

    public Long getState() {
        return state;
    }

    public void setState(Long state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
