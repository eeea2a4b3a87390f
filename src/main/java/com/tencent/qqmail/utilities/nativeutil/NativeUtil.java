package com.tencent.qqmail.utilities.nativeutil;

/**
 * Keys the app keeps out of its settings files.
 */
public final class NativeUtil {
    /** Made for this app. */
    private static final String LOG_FILE_KEY = "MeUaUw_n4yFipoNmrp6Q06XBwdzlLAD2";

    private NativeUtil() {
    }

    /** The key of the encrypted settings stores (EncryptKVSettings). */
    public static String getLogFileKey() {
        return LOG_FILE_KEY;
    }
}
