package com.tencent.qqmail.model.mail;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The mail part's settings, kept in SharedPreferences ("qm_setting").
 */
public final class QMSettingManager {
    private static final QMSettingManager instance = new QMSettingManager();

    private QMSettingManager() {
    }

    public static QMSettingManager sharedInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return WwUtil.appContext.getSharedPreferences("qm_setting", Context.MODE_PRIVATE);
    }

    /** The mail server's clock (seconds) as its last answer told it. */
    public long getSvrTime() {
        return prefs().getLong("svr_time", System.currentTimeMillis() / 1000);
    }

    public void setSvrTime(long svrTime) {
        prefs().edit().putLong("svr_time", svrTime).apply();
    }

    /** Whether the passwords of other providers' accounts are reported to the mail server. */
    /** Whether QQ accounts sign in with their QQ login. */
    public boolean isQQLoginEnabled() {
        return prefs().getBoolean("qq_login_enabled", true);
    }

    public boolean isOutDomainPwdReport() {
        return prefs().getBoolean("out_domain_pwd_report", false);
    }
}
