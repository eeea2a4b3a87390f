package com.tencent.qqmail.utilities.encryptionalgorithm;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5) under the mail server's public key: the text in 117-byte blocks, the cipher
 * blocks joined and Base64'd. The key pair was made for this app; the mail CGI stand-in holds the
 * private half.
 */
public final class RsaEncryption {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDD6Qo9a+hLYtniUhN0CEkIYcwGGBdQ/PNpOyci05ZVHqS+wTR/1HaLP5VVDwJNuB4AMJhYMDVBkQ2bLK4lWJMeoq/JyY2l3E7ajqJjGs0dsmtZz/etamT/HMI+rAAwPZ1g8EVyjxmC4GD7O/kOAUqacXil7wrNjsz7yClzHDcmGwIDAQAB";

    private RsaEncryption() {
    }

    public static String encryptInBlock(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] input = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int at = 0; at < input.length || at == 0; at += 117) {
                out.write(cipher.doFinal(input, at, Math.min(117, input.length - at)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
