package unnamed;

import android.content.Context;

import com.tencent.wework.common.utils.WwUtil;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * Whether a mail exchanger (mx host) is on the black list: the string set "mx_black_list" in the
 * SharedPreferences file "switches", empty unless set. Hosts are compared without case.
 */
public final class WhiteListChecker {
    private WhiteListChecker() {
    }

    public static boolean isInBlackList(String mx) {
        if (mx == null || mx.isEmpty()) {
            return false;
        }
        Set<String> list = WwUtil.appContext.getSharedPreferences("switches", Context.MODE_PRIVATE)
                .getStringSet("mx_black_list", Collections.emptySet());
        String host = mx.toLowerCase(Locale.ROOT);
        for (String item : list) {
            if (item.toLowerCase(Locale.ROOT).equals(host)) {
                return true;
            }
        }
        return false;
    }
}
