package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wework.common.utils.WwUtil;

/**
 * Features that are switched on by a setting in the SharedPreferences file "switches", each off
 * unless set: "mail_tab_report" (reporting that the mail tab was entered) and "file_security"
 * (the corp's file security rules).
 */
public final class FeatureSwitch {
    private FeatureSwitch() {
    }

    private static SharedPreferences prefs() {
        return WwUtil.appContext.getSharedPreferences("switches", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        return prefs().getBoolean("mail_tab_report", false);
    }

    public static boolean isFileSecurityOn() {
        return prefs().getBoolean("file_security", false);
    }
}
