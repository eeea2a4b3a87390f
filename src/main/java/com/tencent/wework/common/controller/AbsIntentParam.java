package com.tencent.wework.common.controller;

import android.os.Parcelable;

/**
 * The parameters a screen is started with, carried in its intent as one Parcelable; subclasses
 * write their fields (writeToParcel) and read them back in their CREATOR.
 */
public abstract class AbsIntentParam implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
