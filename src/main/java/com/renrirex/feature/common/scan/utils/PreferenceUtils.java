package com.renrirex.feature.common.scan.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The scanner's settings, kept in the default preferences.
 */
public class PreferenceUtils {

    public static final String KEY_CAMERA_LIVE_VIEWPORT = "pref_key_camera_live_viewport";

    /**
     * Whether the preview shows the camera's live viewport.
     */
    public static void setCameraLiveViewportEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_CAMERA_LIVE_VIEWPORT, enabled).apply();
    }
}
