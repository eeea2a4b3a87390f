package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Bytes as text for the mail server: Base64, no line breaks.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    /** The text's UTF-8 bytes. */
    public static String encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return encodeBytes(bytes, bytes.length);
    }

    /** The first length bytes. */
    public static String encodeBytes(byte[] bytes, int length) {
        return Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP);
    }
}
