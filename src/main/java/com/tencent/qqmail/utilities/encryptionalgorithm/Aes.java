package com.tencent.qqmail.utilities.encryptionalgorithm;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS#5) of texts under a key text (its SHA-256 is the 128-bit key), Base64 out.
 */
public final class Aes {
    /** The key this app encrypts what it sends and keeps with; made for this app. */
    private static final String SERVER_KEY = "xm-app-7f3c91d2a8b64e05";

    private Aes() {
    }

    public static String getServerKey() {
        return SERVER_KEY;
    }

    public static String encode(String text, String key) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, key, (text == null ? "" : text).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decode(String text, String key) {
        return new String(run(Cipher.DECRYPT_MODE, key, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, String key, byte[] input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
