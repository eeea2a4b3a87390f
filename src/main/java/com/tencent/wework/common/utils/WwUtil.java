/*
 * Static helpers that read strings, colours, screen sizes and device details through the
 * application context, and start activities from whatever context is at hand. Every method that
 * reads appContext needs init to have run first; before that the field is null and those calls
 * throw a NullPointerException. The two-argument startActivity adds the new-task flag for
 * non-activity contexts. The intent-only overload chooses the top activity or the application and
 * then calls it, and startActivitySafe wraps it to catch errors. The size helpers return 0 for
 * null input instead of throwing.
 */
package com.tencent.wework.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.renrirex.xm.utils.ActivityLifecycleImpl;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.ScreenUtils;

import java.util.List;

import unnamed.LogUtil;

/**
 * The host app's everyday helpers. The application context is kept in appContext (also as
 * APPLICATION_CONTEXT and context); {@link #init} fills them when the application starts.
 */
@SuppressLint("StaticFieldLeak")
public final class WwUtil {
    private static final String TAG = "WwUtil";

    public static Context appContext;
    public static Context APPLICATION_CONTEXT;
    public static Context context;

    private WwUtil() {
    }

    /**
     * All three fields get the same application object, so code that reads any one of them sees
     * the same context.
     */
    public static void init(Application application) {
        appContext = application;
        APPLICATION_CONTEXT = application;
        context = application;
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        return appContext.getString(resId, args);
    }

    public static int getColor(int resId) {
        return getColor(appContext, resId);
    }

    public static int getColor(Context ctx, int resId) {
        return ContextCompat.getColor(ctx, resId);
    }

    public static int dp2px(float dp) {
        return ScreenUtils.dp2px(dp);
    }

    public static int dip2px(float dp) {
        return ScreenUtils.dp2px(dp);
    }

    /**
     * This overload uses the given context's density, not ScreenUtils, and rounds by adding 0.5
     * before the cast truncates: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
     */
    public static int dip2px(Context ctx, int dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2pxInt(float dp) {
        return ScreenUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return appContext.getResources().getDisplayMetrics();
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when the name is not found, and the code then falls back to 24 dp.
        int id = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? appContext.getResources().getDimensionPixelSize(id) : dp2px(24);
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    /** The maker and model of this device, e.g. "Google Pixel 8". */
    public static String getDeviceName() {
        String model = DeviceUtils.getModel();
        String maker = Build.MANUFACTURER;
        // A case-insensitive prefix check keeps the maker from appearing twice. With maker "Acme",
        // model "acme X1" is returned as it is, while model "X1" becomes "Acme X1".
        return model.toLowerCase().startsWith(maker.toLowerCase()) ? model : maker + " " + model;
    }

    public static Activity getTopActivity() {
        return ActivityLifecycleImpl.getInstance().getTopActivity();
    }

    /**
     * True only when every bit of flag is set in value: value 0b1011 with flag 0b0011 gives true,
     * and with flag 0b0110 gives false. A flag of 0 always gives true.
     */
    public static boolean hasFlag(long value, long flag) {
        return (value & flag) == flag;
    }

    public static int arrayLength(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int sizeOf(byte[][] array) {
        return array == null ? 0 : array.length;
    }

    public static int listSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static String[] toStringArray(List<String> list) {
        // A null list gives an empty array, never null, so callers can index or loop without a
        // check.
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    /** Starts from an activity as given, from any other context as a new task. */
    public static void startActivity(Context ctx, Intent intent) {
        // Android rejects starting an activity from a non-activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set. The flag is added to the caller's own intent object.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** Starts from the top activity, or from the application when none is shown. */
    public static void startActivity(Intent intent) {
        Activity top = getTopActivity();
        // When ActivityLifecycleImpl reports no top activity, the application context is used, and
        // the overload then adds the new-task flag.
        startActivity(top != null ? top : appContext, intent);
    }

    /** Like startActivity, but a screen that cannot be started is only logged; false then. */
    public static boolean startActivitySafe(Context ctx, Intent intent) {
        try {
            startActivity(ctx, intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.warn(TAG, "startActivitySafe", intent, e);
            return false;
        }
    }

    public static void startActivityForResult(Activity activity, int requestCode, Intent intent) {
        // The parameters are in a different order from Activity.startActivityForResult, which
        // takes the intent first.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The view's own context supplies the input method service. Its window token names the
        // window whose keyboard closes, and flags 0 ask for no special behaviour.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
