package com.renrirex.feature.common.utils;

import android.content.pm.PackageManager;

import com.renrirex.xm.utils.Utils;

public class FlashlightUtils {

    /**
     * True when the device's camera has a flash.
     */
    public static boolean isFlashlightEnable() {
        return Utils.getApp().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
