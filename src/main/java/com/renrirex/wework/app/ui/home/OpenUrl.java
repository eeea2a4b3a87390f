package com.renrirex.wework.app.ui.home;

/**
 * What a page asks android.openUrl to open: a title and an address.
 */
public class OpenUrl {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
