// Stand-in for the partner-login SDK (com.tencent.tauth), the maker's package. The partner app is a
// separate program: login asks it for a sign-in with an intent for its package (for a result under
// REQUEST_LOGIN), and onActivityResultData reads its answer intent: the extras become the JSON
// answer handed to the listener (access_token, openid, expires_in, …), "error"/"error_description"
// make an error, and a result other than RESULT_OK is a cancel. Without the partner app on the
// device, login reports an error at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class Tencent {
    /** The partner app's package. */
    public static final String PARTNER_APP_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final int REQUEST_LOGIN = 11101;
    public static final int ERROR_NOT_INSTALLED = -6;

    private static boolean permissionGranted;
    private static Boolean installedCache;
    /** The listener of the login that waits for the partner app's answer. */
    private static IUiListener pendingLogin;
    private static Tencent lastLoggedIn;

    private final Context context;
    private String accessToken;
    private long expiresAt;

    public Tencent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The user agreed to the privacy terms; login asks the partner app only after that. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Forgets whether the partner app was found, so the next check looks again. */
    public static void resetTargetAppInfoCache() {
        installedCache = null;
    }

    public boolean isQQInstalled(Context ctx) {
        if (installedCache == null) {
            boolean installed;
            try {
                ctx.getPackageManager().getPackageInfo(PARTNER_APP_PACKAGE, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            installedCache = installed;
        }
        return installedCache;
    }

    /** A token was handed back and has not run out. */
    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresAt;
    }

    /** 0 when the partner app was asked; otherwise the listener has heard the error. */
    public int login(Activity activity, IUiListener listener, Map<String, Object> params) {
        if (activity == null || !permissionGranted || !isQQInstalled(context)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "partner app not available",
                        activity == null ? "no activity" : !permissionGranted ? "permission not granted"
                                : PARTNER_APP_PACKAGE + " is not installed"));
            }
            return ERROR_NOT_INSTALLED;
        }
        Intent intent = new Intent(ACTION_LOGIN).setPackage(PARTNER_APP_PACKAGE)
                .putExtra("client_package", context.getPackageName());
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        try {
            synchronized (Tencent.class) {
                pendingLogin = listener;
                lastLoggedIn = this;
            }
            activity.startActivityForResult(intent, REQUEST_LOGIN);
            return 0;
        } catch (ActivityNotFoundException e) {
            synchronized (Tencent.class) {
                pendingLogin = null;
            }
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "partner app not available", e.getMessage()));
            }
            return ERROR_NOT_INSTALLED;
        }
    }

    /**
     * Reads the partner app's answer. It goes to the listener of the waiting login, or to the given
     * one when no login waits. False when the request code is not the SDK's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != 10102 && requestCode != 10114) {
            return false;
        }
        IUiListener target;
        Tencent tencent;
        synchronized (Tencent.class) {
            target = pendingLogin != null ? pendingLogin : listener;
            tencent = lastLoggedIn;
            pendingLogin = null;
        }
        if (target == null) {
            return true;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || extras == null) {
            target.onCancel();
            return true;
        }
        if (extras.containsKey("error")) {
            target.onError(new UiError(extras.getInt("error", -1), extras.getString("error_message", ""),
                    extras.getString("error_description", "")));
            return true;
        }
        JSONObject answer = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    answer.put(key, value.toString());
                }
            }
        } catch (JSONException e) {
            target.onError(new UiError(-4, "bad answer", e.getMessage()));
            return true;
        }
        String token = answer.optString("access_token", "");
        if (tencent != null && !token.isEmpty()) {
            tencent.accessToken = token;
            tencent.expiresAt = System.currentTimeMillis() + 1000L * answer.optLong("expires_in", 0L);
        }
        target.onComplete(answer);
        return true;
    }
}
