package unnamed;

import android.content.Context;

import com.tencent.wework.common.utils.WwUtil;

/**
 * Whether the all-mail notification is on: the setting "all_notification" in the
 * SharedPreferences file "switches", off unless set.
 */
public final class NotificationSwitch {
    private NotificationSwitch() {
    }

    public static boolean isEnabled() {
        return WwUtil.appContext.getSharedPreferences("switches", Context.MODE_PRIVATE)
                .getBoolean("all_notification", false);
    }
}
