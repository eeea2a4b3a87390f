/*
 * Opens a scan screen once the camera permission is granted and reports the scanned text under the
 * QRCodeInfo key. The permission callback starts the scan intent through activityLauncher. The
 * result callback maps the activity's result code and extras to a loadSuccess or loadFail.
 */
package com.renrirex.feature.sandbox.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renrirex.feature.common.helper.FeatureHelper;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.PermissionDefine;
import com.renrirex.xm.utils.PermissionUtils;

import org.json.JSONObject;

/**
 * 调起二维码扫描
 * 返回：字段 QRCodeInfo 二维码内容
 */
public class FunOpenQRCode extends BSMJSPlugin {
    public static final String QR_CODE_INFO = "QRCodeInfo";

    @Override
    public void execute(Context context, JSONObject param) {
        PermissionUtils.permission(PermissionDefine.CAMERA
                , permissionLauncher
                , isSuccess -> {
                    if (isSuccess) {
                        // 扫码页
                        activityLauncher.launch(FeatureHelper.getScanIntent(context), (code, data) -> {
                            if (code == Activity.RESULT_OK) {
                                // RESULT_OK alone is not enough: the text must arrive in the
                                // scan_result extra. Without it the result is treated as an
                                // internal error.
                                if (data != null && data.hasExtra("scan_result")) {
                                    loadSuccess(QR_CODE_INFO, data.getStringExtra("scan_result"));
                                } else {
                                    loadFail("内部异常，请联系客服");
                                }
                            } else if (code == Activity.RESULT_CANCELED) {
                                loadFail("用户取消操作");
                            } else {
                                loadFail("内部异常，请联系客服");
                            }
                        });
                    } else {
                        loadFail("缺少相机权限");
                    }
                });
    }

    @Override
    public String methodName() {
        return MethodsCommon.FUN_OPEN_QR_CODE;
    }

}
