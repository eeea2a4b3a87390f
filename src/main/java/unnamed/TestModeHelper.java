package unnamed;

import android.content.Context;

import com.tencent.wework.common.utils.WwUtil;

/**
 * Test modes of the app: the setting "test_direct_login" in the SharedPreferences file "switches"
 * signs mailboxes in without reporting, saving or binding them; off unless set.
 */
public final class TestModeHelper {
    private TestModeHelper() {
    }

    public static boolean isTestDirectLogin() {
        return WwUtil.appContext.getSharedPreferences("switches", Context.MODE_PRIVATE)
                .getBoolean("test_direct_login", false);
    }
}
