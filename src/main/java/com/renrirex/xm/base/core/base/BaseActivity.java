/*
 * Abstract base activity that pins the font scale to 1.0 on creation, so text size ignores the
 * system font setting. The lifecycle overrides only forward to the superclass. needCheck returns
 * false unless a subclass overrides it.
 */
package com.renrirex.xm.base.core.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

abstract public class BaseActivity extends AppCompatActivity {

    /**
     * Set per instance from the runtime class, so each subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //字体大小不随设备变换
        setFontSize(1.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 修改显示效果
     *
     * @param fontScale 字体缩放比例
     */
    public void setFontSize(float fontScale) {
        Resources res = getResources();
        // Skips the update when the scale already matches. For example, a system scale of 1.0 with
        // fontScale 1.0 leaves the configuration alone, while a system scale of 1.3 is rewritten
        // to 1.0 and pushed back into the Resources.
        if (res != null && res.getConfiguration().fontScale != fontScale) {
            Configuration config = res.getConfiguration();
            config.fontScale = fontScale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * 是否需要检查，默认不需要
     */
    public boolean needCheck() {
        return false;
    }
}
