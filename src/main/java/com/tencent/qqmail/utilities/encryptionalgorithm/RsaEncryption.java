package com.tencent.qqmail.utilities.encryptionalgorithm;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with the mail server's public key (1024 bit, X.509). Text is encrypted as
 * UTF-8 in blocks of 117 bytes whose cipher blocks are joined and Base64-encoded (no wrap); the
 * server decrypts with its private key.
 */
public final class RsaEncryption {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String SERVER_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDD6Qo9a+hLYtniUhN0CEkIYcwGGBdQ"
            + "/PNpOyci05ZVHqS+wTR/1HaLP5VVDwJNuB4AMJhYMDVBkQ2bLK4lWJMeoq/JyY2l3E7ajqJjGs0dsmtZz/etamT/HMI+rAAwPZ1g8EVyj"
            + "xmC4GD7O/kOAUqacXil7wrNjsz7yClzHDcmGwIDAQAB";
    private static final int KEY_BYTES = 128;
    private static final int PLAIN_BLOCK = KEY_BYTES - 11;

    private static PublicKey serverKey;

    private RsaEncryption() {
    }

    /** "" for null (or empty) text. */
    public static String encryptInBlock(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] cipherText = inBlocks(Cipher.ENCRYPT_MODE, serverKey(), text.getBytes(StandardCharsets.UTF_8), PLAIN_BLOCK);
            return Base64.encodeToString(cipherText, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA unavailable", e);
        }
    }

    /** encryptInBlock, URL-encoded so that it goes into a form body as it is. */
    public static String encryptBeforeSend(String text) {
        try {
            return URLEncoder.encode(encryptInBlock(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One block of bytes under the given key; null without a key. */
    public static byte[] encrypt(byte[] data, PublicKey key) throws GeneralSecurityException {
        if (key == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Reverses what the server encrypted with its private key (in 128-byte blocks); null for data
     * not encrypted with the server's key.
     */
    public static byte[] decryptWithSaasPublicKey(byte[] data) {
        try {
            return inBlocks(Cipher.DECRYPT_MODE, serverKey(), data, KEY_BYTES);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static byte[] inBlocks(int mode, Key key, byte[] data, int blockSize) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            byte[] block = cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset));
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }

    private static synchronized PublicKey serverKey() throws GeneralSecurityException {
        if (serverKey == null) {
            byte[] der = Base64.decode(SERVER_PUBLIC_KEY, Base64.NO_WRAP);
            serverKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        return serverKey;
    }
}
