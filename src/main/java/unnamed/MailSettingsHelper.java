package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wework.common.utils.WwUtil;

/**
 * Settings of the mail part about the user's mailboxes, in the SharedPreferences file
 * "mail_settings".
 */
public final class MailSettingsHelper {
    private static final MailSettingsHelper instance = new MailSettingsHelper();

    private MailSettingsHelper() {
    }

    public static MailSettingsHelper sharedInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return WwUtil.appContext.getSharedPreferences("mail_settings", Context.MODE_PRIVATE);
    }

    /** Whether the user is to be told that Gmail needs a proxy. */
    public void setShowGmailTips(boolean show) {
        prefs().edit().putBoolean("show_gmail_tips", show).apply();
    }

    /** Whether the user has a mailbox signed in over its protocol. */
    public void setHasProtocolAccount(boolean has) {
        prefs().edit().putBoolean("has_protocol_account", has).apply();
    }
}
