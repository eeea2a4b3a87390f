package com.tencent.wework.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** String helpers of the host app. */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static String nullToEmpty(String s) {
        return safeString(s);
    }

    /** A web address without a scheme gets https. */
    public static String formatUrl(String url) {
        String s = safeString(url).trim();
        return s.isEmpty() || s.contains("://") ? s : "https://" + s;
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The first {@code length} bytes as Base64 text without line breaks (as sent for cipher text). */
    public static String encode(byte[] bytes, int length) {
        return bytes == null ? "" : Base64.encodeToString(bytes, 0, Math.min(length, bytes.length), Base64.NO_WRAP);
    }

    /** Decodes Base64 text (the form {@link #encode} writes). */
    public static byte[] decodeToBytes(String s) {
        return Base64.decode(safeString(s), Base64.DEFAULT);
    }

    public static String urlDecode(String s) {
        try {
            return URLDecoder.decode(safeString(s), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The MD5 digest of the UTF-8 text as 32 lower-case hex digits. */
    public static String MD5With32Charactor(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(safeString(s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
