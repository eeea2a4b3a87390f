package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wework.common.utils.WwUtil;

/**
 * Whether the old mail plug-in received mail in the last seven days, from the SharedPreferences
 * file "old_plugin_receive": "last_receive_time" (ms, 0 never) and "receive_setting" (the
 * plug-in's receive setting, 0 unless set).
 */
public final class MailReceiveChecker {
    /** Hears whether mail came in the last seven days, and the receive setting. */
    public interface Callback {
        void onResult(boolean exist, long setting);
    }

    private static final long SEVEN_DAYS = 7L * 24 * 60 * 60 * 1000;
    private static final MailReceiveChecker instance = new MailReceiveChecker();

    private MailReceiveChecker() {
    }

    public static MailReceiveChecker getInstance() {
        return instance;
    }

    public void isReceiveMailFormOldPluginLastSevenDay(Callback callback) {
        SharedPreferences prefs = WwUtil.appContext.getSharedPreferences("old_plugin_receive", Context.MODE_PRIVATE);
        long last = prefs.getLong("last_receive_time", 0);
        boolean exist = last > 0 && System.currentTimeMillis() - last <= SEVEN_DAYS;
        callback.onResult(exist, prefs.getLong("receive_setting", 0));
    }
}
