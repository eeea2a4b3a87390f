package unnamed;

import com.tencent.wework.common.utils.StringUtil;

/**
 * Digests as the mail sign-in sends them (the host app's StringUtil does the work).
 */
public final class EncryptUtil {
    private EncryptUtil() {
    }

    /** The MD5 digest of the UTF-8 text as 32 lower-case hex digits. */
    public static String MD5With32Charactor(String s) {
        return StringUtil.MD5With32Charactor(s);
    }
}
