/*
 * Serializable holder for a home page's title and address, plus a flag for whether the navigation
 * bar is shown.
 */
package com.renrirex.wework.app.entity.bean;

import java.io.Serializable;

public class HomePage implements Serializable {

    private String title;
    private String address;
    /**
     * Defaults to true, so the bar shows unless setShowNavBar(false) is called.
     */
    private boolean showNavBar = true;

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowNavBar() {
        return showNavBar;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShowNavBar(boolean showNavBar) {
        this.showNavBar = showNavBar;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
