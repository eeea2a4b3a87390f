/*
 * JavaScript-bridge plugin that returns a size for the app's cache directory under the key
 * cacheSize, computed by FileUtils from that directory; the incoming parameters are not read.
 */
package com.renrirex.feature.sandbox.inner;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.Utils;

import org.json.JSONObject;

public class FunGetCacheSize extends BSMJSPlugin {
    @Override
    public void execute(Context context, JSONObject param) {
        loadSuccess("cacheSize",
                FileUtils.getFolderSize(FileUtils.getFileSize(Utils.getApp().getCacheDir())));
    }

    @Override
    public String methodName() {
        return SandboxMethodsInner.FUN_GET_CACHE_SIZE;
    }
}
