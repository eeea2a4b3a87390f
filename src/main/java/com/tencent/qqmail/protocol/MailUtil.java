package com.tencent.qqmail.protocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The user's default mail: the address the corp gave the user on trial (the probational mail),
 * kept as "default_mail" in the SharedPreferences file "mail_util", "" until set; and whether the
 * user may still edit it ("email_editable": while no default mail is set).
 */
public final class MailUtil {
    private MailUtil() {
    }

    public static String getDefaultMail() {
        return prefs().getString("default_mail", "");
    }

    public static void setDefaultMail(String email) {
        prefs().edit().putString("default_mail", email == null ? "" : email).apply();
    }

    public static void refreshEmailEditable() {
        prefs().edit().putBoolean("email_editable", getDefaultMail().isEmpty()).apply();
    }

    private static SharedPreferences prefs() {
        return WwUtil.appContext.getSharedPreferences("mail_util", Context.MODE_PRIVATE);
    }

    /** Whether the address is the user's default (trial) mail; never for an empty address. */
    public static boolean isProbationalMail(String email) {
        return email != null && !email.isEmpty() && email.equalsIgnoreCase(getDefaultMail());
    }
}
