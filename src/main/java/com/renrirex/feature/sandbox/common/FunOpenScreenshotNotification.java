/*
 * Starts a one-shot screenshot watch once storage read permission is granted. The listener set on
 * the shared ScreenShotListenManager reports success at the first detected screenshot and then
 * stops listening.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.feature.sandbox.screen.ScreenShotListenManager;
import com.renrirex.xm.utils.PermissionDefine;
import com.renrirex.xm.utils.PermissionUtils;
import com.renrirex.xm.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 打开截屏检测监听
 *
 */
public class FunOpenScreenshotNotification extends BSMJSPlugin {
    @Override
    public void execute(Context context, JSONObject param) {
        PermissionUtils.permission(PermissionDefine.READ_EXTERNAL_STORAGE
                , permissionLauncher
                , isSuccess -> {
                    if (isSuccess) {
                        ScreenShotListenManager.getInstance().setListener(path -> {
                            // The detected path is not passed on; only the fact that a screenshot
                            // happened is reported.
                            loadSuccess("用户有截屏操作");
                            ScreenShotListenManager.getInstance().stopListen();
                        });
                        ScreenShotListenManager.getInstance().startListen();
                    } else {
                        // A denied permission only shows a toast, and no loadFail is reported for
                        // this call.
                        ToastUtils.showShort("需要媒体和文件权限", new Object[0]);
                    }
                });
    }

    @Override
    public String methodName() {
        return MethodsCommon.FUN_OPEN_SCREENSHOT_NOTIFICATION;
    }
}
