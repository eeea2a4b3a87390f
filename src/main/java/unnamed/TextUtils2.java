package unnamed;

import com.tencent.wework.common.utils.StringUtil;

/** Text helpers of the host app. */
public final class TextUtils2 {
    private TextUtils2() {
    }

    public static String nonNullString(String s) {
        return StringUtil.safeString(s);
    }
}
