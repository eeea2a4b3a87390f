package com.tencent.qqmail.protocol;

import android.content.Context;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The user's default mail: the address the corp gave the user on trial (the probational mail),
 * kept as "default_mail" in the SharedPreferences file "mail_util", "" until set.
 */
public final class MailUtil {
    private MailUtil() {
    }

    public static String getDefaultMail() {
        return WwUtil.appContext.getSharedPreferences("mail_util", Context.MODE_PRIVATE).getString("default_mail", "");
    }

    /** Whether the address is the user's default (trial) mail; never for an empty address. */
    public static boolean isProbationalMail(String email) {
        return email != null && !email.isEmpty() && email.equalsIgnoreCase(getDefaultMail());
    }
}
