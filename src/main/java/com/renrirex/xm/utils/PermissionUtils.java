/*
 * Checks a runtime permission and, if it is missing, asks for it through a
 * RequestPermissionLauncher, reporting the result to a Boolean callback. When the launcher reports
 * a refusal, the callback receives false first. A non-cancelable dialog then shows the
 * permission's grant text, and its confirm button opens the app's details settings. The overload
 * taking runnable0 also runs that callback on either dialog button, so the caller can stop its
 * pending flow.
 */
package com.renrirex.xm.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renrirex.xm.R;
import com.renrirex.xm.launcher.AppDetailsSettingsLauncher;
import com.renrirex.xm.launcher.Callback0;
import com.renrirex.xm.launcher.Callback1;
import com.renrirex.xm.launcher.RequestPermissionLauncher;
import com.renrirex.xm.log.XLog;

import unnamed.DialogBuilder;
import unnamed.PermissionCheck;

public class PermissionUtils {

    private static final String TAG = "PermissionUtils";
    public static void permission(PermissionDefine permission, RequestPermissionLauncher launcher, Callback1<Boolean> callback) {
        Context context = launcher.getContext();
        // An already granted permission answers true at once, without launching a request or
        // showing a dialog.
        if(checkSelfPermission(context,permission.getPermission())){
            callback.invoke(true);
        }else {
            // The second lambda runs on refusal; its AppDetailsSettingsLauncher argument is not
            // used, and settings are opened through AppUtils instead.
            launcher.launch(permission.getPermission(), () -> callback.invoke(true), (Callback1<AppDetailsSettingsLauncher>) appDetailsSettingsLauncher -> {
                callback.invoke(false);
                new DialogBuilder(context)
                        .setTitle(R.string.txt_need_permission)
                        .setMessage(permission.getGrantText())
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_sure, (di, i) -> {
                            // The user is sent to settings, but the callback already received
                            // false, so a grant made there is not reported back through this call.
                            AppUtils.launchAppDetailsSettings();
                        })
                        .setNegativeButton(R.string.txt_cancel,null)
                        .show();
            });
        }
    }

    /**
     * 权限请求
     * @param permission 权限
     * @param launcher 启动器
     * @param callback 结果回调
     * @param runnable0 特殊需求，关闭对话框需要终止请求
     */
    public static void permission(PermissionDefine permission, RequestPermissionLauncher launcher, Callback1<Boolean> callback, Callback0 runnable0) {
        // The dialog in this overload is built on the launcher's activity rather than its context.
        Context context = launcher.getActivity();
        if(checkSelfPermission(context,permission.getPermission())){
            callback.invoke(true);
        }else {
            XLog.i(TAG,"need permission "+permission.getPermission());
            launcher.launch(permission.getPermission(), () -> callback.invoke(true), (Callback1<AppDetailsSettingsLauncher>) appDetailsSettingsLauncher -> {
                callback.invoke(false);
                new DialogBuilder(context)
                        .setTitle(R.string.txt_need_permission)
                        .setMessage(permission.getGrantText())
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_sure, (di, i) -> {
                            // runnable0 runs before settings open, and also on cancel below, so it
                            // fires exactly once whichever button is pressed.
                            runnable0.invoke();
                            AppUtils.launchAppDetailsSettings();
                        })
                        .setNegativeButton(R.string.txt_cancel,(di,i)->{
                            runnable0.invoke();
                        })
                        .show();
            });
        }
    }

    /**
     * Only PERMISSION_GRANTED counts as granted; any other value from PermissionCheck.check yields
     * false.
     */
    public static boolean checkSelfPermission(Context context, String permission){
        return PermissionCheck.check(context,permission) == PackageManager.PERMISSION_GRANTED;
    }

}
