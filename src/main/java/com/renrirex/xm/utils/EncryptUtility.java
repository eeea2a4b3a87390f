/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding; on any failure it logs the exception and
 * returns null.
 */
package com.renrirex.xm.utils;

import com.renrirex.xm.log.XLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtility {

    /**
     * AES/CBC/PKCS5Padding with a 16-character key and IV. Null when that fails.
     */
    public static byte[] encrypt(byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are the UTF-8 bytes of the strings. AES needs a 16, 24 or 32 byte key and
            // a 16-byte IV, or init throws and null is returned.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // Output is padded to whole 16-byte blocks: 20 input bytes give 32.
            return cipher.doFinal(data);
        } catch (Exception e) {
            XLog.printStackTrace(e);
            return null;
        }
    }
}
