/*
 * Opens apps listed by an app store service, either as native packages or as HTML pages. openApp
 * by code fetches the app record asynchronously and passes it to the record-based openApp, which
 * dispatches on the app type to openNativeApp or openHtmlApp. The native path launches an
 * installed package with an intent that carries the user's session details. If the package is
 * missing, it runs a prompt, download and install sequence through dialogs. A Callback0 is passed
 * along and invoked when the lookup fails, when the record is rejected, after the HTML launch and
 * on every exit of the download sequence. skipThirdApp reuses the same launch intent for an app
 * code recorded in shared preferences.
 */
package com.renrirex.wework.app.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.renrirex.app_fun.R;
import com.renrirex.feature.common.dialog.DownloadDialog;
import com.renrirex.wework.app.AppstoreService;
import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.entity.bean.AppInfo;
import com.renrirex.wework.app.ui.html.HtmlBoxActivity;
import com.renrirex.wework.app.ui.html.HtmlBoxActivityPad;
import com.renrirex.xm.launcher.Callback0;
import com.renrirex.xm.launcher.Callback1;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserData;
import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.IntentUtils;
import com.renrirex.xm.utils.ResourceUtils;
import com.renrirex.xm.utils.SharePrefUtils;
import com.renrirex.xm.utils.ToastUtils;

import java.io.File;

public class AccessAppHelper {

    public static final String APP_INFO = "app_info";
    private static final String FLAG_OPEN = "1";
    private static final String TAG = "AccessAppHelper";

    /**
     * The dialog is shown only for a FragmentActivity context, since it needs a support fragment
     * manager; for any other context nothing is shown.
     */
    public static void downloadFile(Context context, String fileName, String url, Callback1<File> call) {
        DownloadDialog downloadDialog = new DownloadDialog(fileName, url, call);
        if (context instanceof FragmentActivity) {
            downloadDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "download");
            XLog.i(TAG, "show DownloadDialog");
        }
    }

    /**
     * Copies the store record into an AccessApp, mapping address to app URL, rotation to
     * orientation and version number to version name. Local cache is switched on only when the
     * cache mode equals the string "1"; any other value, null included, leaves the AccessApp's own
     * default.
     */
    public static AccessApp getAppData(AppInfo appInfo) {
        AccessApp appData = new AccessApp();
        appData.setAppCode(appInfo.getAppCode());
        appData.setAppName(appInfo.getAppName());
        appData.setAppIcon(appInfo.getAppIcon());
        appData.setAppType(appInfo.getAppType());
        appData.setAppUrl(appInfo.getAppAddress());
        appData.setOrientation(appInfo.getAppRotation());
        appData.setVersionName(appInfo.getVersionNo());
        if (FLAG_OPEN.equals(appInfo.getCacheMode())) {
            appData.setEnableLocalCache(true);
        }
        return appData;
    }

    /**
     * Builds a deep link whose scheme is the app code and whose query holds user id, name, access
     * token, expiry time and device id. The intent is then limited to the package of that same
     * code. Only name and token go through queryValue; the other values are inserted as they are.
     * The signed-in user's data is read without a null check, so it must be present.
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context.
     */
    public static Intent getLaunchAppIntent(String appCode) {
        UserData userData = AccountManager.getUserData();
        String url = appCode + "://auth.example:8080/auth?userId=" + userData.getUserId()
                + "&userName=" + queryValue(userData.getUserName())
                + "&token=" + queryValue(userData.getAccessToken())
                + "&expTime=" + userData.getExpTime()
                + "&deviceId=" + DeviceUtils.getDeviceId();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage(appCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Escapes only what would end or alter a query value; other characters stay as they are. */
    private static String queryValue(String value) {
        // Percent is replaced first so the escapes added after it are not escaped a second time;
        // for example "a b&c" becomes "a%20b%26c". String.valueOf turns a null into the text
        // "null".
        return String.valueOf(value).replace("%", "%25").replace("&", "%26").replace("#", "%23")
                .replace("+", "%2B").replace("=", "%3D").replace(" ", "%20");
    }

    /**
     * Looks the app up by code with a completion callback that does nothing.
     */
    public static void openApp(Context context, String appCode) {
        openApp(context, appCode, () -> {

        });
    }

    public static void openHtmlApp(Context context, AccessApp accessApp) {
        // Tablets get the pad variant of the HTML host activity; the AccessApp travels as the
        // APP_INFO extra.
        Intent intent = new Intent(context, getHtmlBoxClass());
        intent.putExtra(APP_INFO, accessApp);
        context.startActivity(intent);
    }

    public static void openNativeApp(Context context, AccessApp data, Callback0 funAction) {
        // An installed package is launched through the session deep link when some activity can
        // handle it, and through the package's normal launch otherwise. funAction is not called on
        // this path.
        if (AppUtils.isAppInstalled(data.getAppCode())) {
            Intent intent = getLaunchAppIntent(data.getAppCode());
            if (IntentUtils.isIntentAvailable(intent)) {
                context.startActivity(intent);
            } else {
                AppUtils.launchApp(data.getAppCode());
            }
        } else {
            // The APK name joins code and version; for example, code com.x.y and version 2.1 give
            // com.x.y_2.1.apk.
            String fileName = String.format("%s_%s.apk", data.getAppCode(), data.getVersionName());
            if (TextUtils.isEmpty(data.getAppUrl())) {
                ToastUtils.showShort(R.string.txt_app_download_address_error);
                funAction.invoke();
                return;
            }
            // Each exit of this chain calls funAction once: declining the download, a null file
            // from the download, or either answer to the install prompt.
            showDownloadTip(context, data, isDown -> {
                if (!isDown) {
                    funAction.invoke();
                    return;
                }
                downloadFile(context, fileName, data.getAppUrl(), file -> {
                    if (file == null) {
                        funAction.invoke();
                        return;
                    }
                    showInstallTip(context, data.getAppName(), isInstall -> {
                        if (isInstall) AppUtils.installApp(file);
                        funAction.invoke();
                    });
                });
            });
        }
    }

    /**
     * The prompt cannot be cancelled, so one of the two buttons is the only way out, and each
     * button reports its choice to call.
     */
    private static void showDownloadTip(Context context, AccessApp data, Callback1<Boolean> call) {
        String tip = data.getAppName() + "未安装，是否下载安装？";
        new AlertDialog.Builder(context, com.renrirex.sdk.R.style.bw_dialog)
                .setTitle("提示")
                .setMessage(tip)
                .setCancelable(false)
                .setPositiveButton(com.renrirex.sdk.R.string.btn_confirm, (dialog1, id1) -> call.invoke(true))
                .setNegativeButton(com.renrirex.sdk.R.string.txt_cancel, (dialog1, id1) -> call.invoke(false))
                .show();
    }

    /**
     * Has the same non-cancellable two-button shape and reports whether the user agreed to
     * install.
     */
    private static void showInstallTip(Context context, String appName, Callback1<Boolean> call) {
        new AlertDialog.Builder(context, com.renrirex.sdk.R.style.bw_dialog)
                .setTitle(R.string.title_install_tip)
                .setMessage(ResourceUtils.getString(R.string.txt_down_success_prompt_install, appName))
                .setCancelable(false)
                .setPositiveButton(com.renrirex.sdk.R.string.btn_confirm, (dialog1, id1) -> call.invoke(true))
                .setNegativeButton(com.renrirex.sdk.R.string.txt_cancel, (dialog1, id1) -> call.invoke(false))
                .show();
    }

    private static void showUninstallTip(Context context, AccessApp data, Callback0 funAction) {
        String tip = data.getAppName() + "需要卸载重新安装，是否卸载？";
        new AlertDialog.Builder(context, com.renrirex.sdk.R.style.bw_dialog)
                .setTitle(R.string.title_upgrade_tip)
                .setMessage(tip)
                .setCancelable(false)
                .setPositiveButton(com.renrirex.sdk.R.string.btn_confirm, (dialog1, id1) -> {
                    funAction.invoke();
                })
                .show();
    }

    private static void showUpdateTip(Context context, AccessApp data, boolean isForce, Callback0 funAction) {
        String tip = data.getAppName() + (isForce ? "有更新，是否下载更新？" : "有更新，请下载更新");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, com.renrirex.sdk.R.style.bw_dialog)
                .setTitle(R.string.title_upgrade_tip)
                .setMessage(tip)
                .setCancelable(isForce)
                .setPositiveButton(com.renrirex.sdk.R.string.btn_confirm, (dialog1, id1) -> {
                    dialog1.dismiss();
                    funAction.invoke();
                });
        if (isForce) {
            builder.setNegativeButton(com.renrirex.sdk.R.string.txt_cancel, (dialog1, id1) -> dialog1.dismiss());
        }
        builder.show();
    }

    public static void skipThirdApp(Context context) {
        SharePrefUtils sharePrefUtils = SharePrefUtils.getInstance("third_app_auth");
        //是否来自第三方APP
        boolean isFromThirdApp = sharePrefUtils.getBoolean("isFromThirdApp");
        // The flag and code come from the third_app_auth preferences. The app is launched only
        // when a non-empty code names an installed package.
        if (isFromThirdApp) {
            String appCode = sharePrefUtils.getString("appCode");
            if (!TextUtils.isEmpty(appCode) && AppUtils.isAppInstalled(appCode)) {
                Intent intent = getLaunchAppIntent(appCode);
                if (IntentUtils.isIntentAvailable(intent)) {
                    context.startActivity(intent);
                } else {
                    AppUtils.launchApp(appCode);
                }
            }
        } else {
            ToastUtils.showShort("当前无来源应用");
        }
        // Both entries are reset after every call, whatever happened, so a repeat call shows the
        // no-source toast unless they are written again.
        sharePrefUtils.put("isFromThirdApp", false);
        sharePrefUtils.put("appCode", "");
    }

    public static void openApp(Context context, String appCode, Callback0 funAction) {
        // The lookup is asynchronous, so openApp returns before either branch runs. A failed
        // response only signals completion through funAction.
        AppstoreService.getAppInfoByAppCode(appCode, response -> {
            if (response.isSuccess()) {
                openApp(context, response.getData(), funAction);
            } else {
                funAction.invoke();
            }
        });
    }

    public static void openApp(Context context, AccessApp data) {
        openApp(context, data, () -> {
        });
    }

    public static void openApp(Context context, AccessApp data, Callback0 funAction) {
        // A missing app code stops here with a toast and completes through funAction.
        if (TextUtils.isEmpty(data.getAppCode())) {
            ToastUtils.showShort("缺少应用英文名");
            funAction.invoke();
        } else {
            // String.valueOf turns a null type into the text "null", which falls to the default
            // branch. Type 1 is native and type 2 is HTML. The HTML branch calls funAction right
            // after starting the activity, while the native branch leaves that to openNativeApp.
            switch (String.valueOf(data.AppType)) {
                case "1" ->  //原生应用
                        openNativeApp(context, data, funAction);
                case "2" -> {
                    openHtmlApp(context, data);
                    funAction.invoke();
                }
                default -> {
                    ToastUtils.showShort("应用信息错误，请重新尝试。");
                    funAction.invoke();
                }
            }
        }
    }

    private static Class<?> getHtmlBoxClass() {
        return DeviceUtils.isAndroidTablet() ?
                HtmlBoxActivityPad.class :
                HtmlBoxActivity.class;
    }
}
