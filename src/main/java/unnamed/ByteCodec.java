package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Texts and bytes as Base64 for the mail server.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static String encode(String text) {
        return encodeBytes(text.getBytes(StandardCharsets.UTF_8), text.getBytes(StandardCharsets.UTF_8).length);
    }

    public static String encodeBytes(byte[] bytes, int length) {
        return Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP);
    }
}
