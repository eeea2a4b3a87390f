/*
 * Describes a page for a host activity to open: the page class name, a title, three display and
 * behaviour flags, and an extra Bundle. It is Parcelable so it can be carried as an Intent extra.
 * writeToParcel and the Parcel constructor must handle the same six fields in the same order. The
 * setters return this, so a page can be set up in one chained expression.
 */
package com.renrirex.feature.common.helper;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CommonPage implements Parcelable {

    private String title;

    /**
     * Only the class name is kept, not the Class, so it can be written to a Parcel as a String. It
     * is fixed once the object is constructed.
     */
    private final String pageClassName;

    private boolean hideActionBar;

    private boolean hideTitleBack;

    private boolean forbidKeyDownBack;

    /**
     * Starts as an empty Bundle, so callers can fill getExtra() in place without calling setExtra.
     */
    private Bundle mExtra = new Bundle();


    public CommonPage(Class<?> clz, String title) {
        this.pageClassName = clz.getName();
        this.title = title;
    }

    /**
     * The title stays null until setTitle is called.
     */
    public CommonPage(Class<?> clz) {
        this.pageClassName = clz.getName();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Each boolean comes back from
     * one byte, and any non-zero byte reads as true.
     */
    public CommonPage(Parcel in) {
        title = in.readString();
        pageClassName = in.readString();
        hideActionBar = in.readByte() != 0;
        hideTitleBack = in.readByte() != 0;
        forbidKeyDownBack = in.readByte() != 0;
        // Uses this class's loader so Parcelable values stored in the extra Bundle can be rebuilt.
        mExtra = in.readBundle(getClass().getClassLoader());
    }

    public static final Creator<CommonPage> CREATOR = new Creator<CommonPage>() {
        @Override
        public CommonPage createFromParcel(Parcel in) {
            return new CommonPage(in);
        }

        @Override
        public CommonPage[] newArray(int size) {
            return new CommonPage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(pageClassName);
        dest.writeByte((byte) (hideActionBar ? 1 : 0));
        dest.writeByte((byte) (hideTitleBack ? 1 : 0));
        dest.writeByte((byte) (forbidKeyDownBack ? 1 : 0));
        dest.writeBundle(mExtra);
    }

    /**
     * Returns the live Bundle rather than a copy, so values put into it travel with the page.
     */
    public Bundle getExtra() {
        return mExtra;
    }

    public void setExtra(Bundle extra) {
        this.mExtra = extra;
    }

    public String getPageClassName() {
        return pageClassName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHideActionBar() {
        return hideActionBar;
    }

    public boolean isHideTitleBack() {
        return hideTitleBack;
    }

    public CommonPage setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonPage setHideActionBar(boolean hideActionBar) {
        this.hideActionBar = hideActionBar;
        return this;
    }

    public CommonPage setHideTitleBack(boolean hideTitleBack) {
        this.hideTitleBack = hideTitleBack;
        return this;
    }

    public boolean isForbidKeyDownBack() {
        return forbidKeyDownBack;
    }

    public CommonPage setForbidKeyDownBack(boolean forbidKeyDownBack) {
        this.forbidKeyDownBack = forbidKeyDownBack;
        return this;
    }
}
