package unnamed;

import com.tencent.wework.common.utils.StringUtil;

/** Text helpers of the host app. */
public final class TextUtils2 {
    private TextUtils2() {
    }

    public static String nonNullString(String s) {
        return StringUtil.safeString(s);
    }

    /** A text for the log that does not show a key whole: its first 4 characters and its length. */
    public static String toLogString(String s) {
        if (s == null) {
            return "null";
        }
        return s.substring(0, Math.min(4, s.length())) + "***(" + s.length() + ")";
    }
}
