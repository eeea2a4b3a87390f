package com.tencent.qqmail.xmail.datasource.net.model;

/**
 * An authorisation code the host app holds for a mail account; stopping it goes by its id.
 */
public class WeworkAuthCodeInfo {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
