package unnamed;

import android.content.Context;

import com.tencent.wework.common.utils.WwUtil;

/**
 * Whether the app runs in debug mode: the setting "debug" in the SharedPreferences file
 * "switches", off unless set.
 */
public final class DebugSwitch {
    private DebugSwitch() {
    }

    public static boolean isDebug() {
        return WwUtil.appContext.getSharedPreferences("switches", Context.MODE_PRIVATE).getBoolean("debug", false);
    }

    public static boolean isEnabled() {
        return isDebug();
    }
}
