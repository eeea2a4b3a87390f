/*
 * Reads details of this app and other packages from the package manager, and starts system
 * screens. Each method works on the application context from Utils.getApp, so every activity
 * started here needs FLAG_ACTIVITY_NEW_TASK. A missing package gives "", -1 or false rather than
 * an exception.
 */
package com.renrirex.xm.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;

/**
 * Facts about this app and the app details screen.
 */
public class AppUtils {

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    /**
     * Empty when the package is not installed.
     */
    public static String getAppVersionName(String packageName) {
        try {
            PackageInfo info = Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            // versionName can be null when the manifest sets none, so it is turned into "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * -1 when the package is not installed.
     */
    public static long getAppVersionCode(String packageName) {
        try {
            // getLongVersionCode combines versionCodeMajor and versionCode into one long.
            return Utils.getApp().getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // The returned info is not used; only whether NameNotFoundException is thrown decides
            // the result.
            Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher activity; does nothing when it has none.
     */
    public static void launchApp(String packageName) {
        // Null when the package has no launch activity, for example when it is not installed.
        Intent intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        }
    }

    /**
     * Hands the package file to the system installer.
     */
    public static void installApp(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer gets a content Uri from the app's FileProvider, not a file path, and
        // FLAG_GRANT_READ_URI_PERMISSION lets it read that Uri.
        intent.setDataAndType(FileUtils.formFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(intent);
    }

    public static boolean isAppDebug() {
        // Tests the debuggable bit of the installed app's flags.
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppName() {
        // loadLabel gives the manifest label for the current locale, or the package name when
        // there is none.
        return Utils.getApp().getApplicationInfo().loadLabel(Utils.getApp().getPackageManager()).toString();
    }

    public static void launchAppDetailsSettings() {
        // The package: Uri picks whose details screen opens; here it is always this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getAppPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
