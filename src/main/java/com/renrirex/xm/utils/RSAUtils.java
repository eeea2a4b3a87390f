/*
 * Encrypts and decrypts strings with RSA using Base64-encoded keys, and generates key pairs.
 * encrypt reads an X.509 public key and returns Base64 ciphertext. decrypt reads a PKCS#8 private
 * key and that Base64 ciphertext, so encrypt output feeds decrypt with the matching private key.
 * Checked crypto failures are logged and turned into a null result. Malformed Base64 raises
 * IllegalArgumentException, which is not caught.
 */
package com.renrirex.xm.utils;

import android.util.Base64;

import com.renrirex.xm.log.XLog;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtils {

    private static final String TAG = "RSAUtils";
    /**
     * 转变类型
     */
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 解密数据
     *
     * @param text 加密数据
     * @param privateKey base64编码的私钥
     * @return 解密成功后数据
     */
    public static String decrypt(String text, String privateKey){
        try {
            byte[] privateKeyBase64Decoder = Base64.decode(privateKey,Base64.DEFAULT);
            PrivateKey pk = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(privateKeyBase64Decoder));

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            cipher.init(Cipher.DECRYPT_MODE, pk);

            // PKCS1 padding allows a single block only: with a 2048-bit key the ciphertext is 256
            // bytes.
            byte[] result = cipher.doFinal(Base64.decode(text,Base64.DEFAULT));
            // The bytes are read with the platform default charset, matching text.getBytes() in
            // encrypt, so a round trip depends on both sides sharing that charset.
            return new String(result);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | InvalidKeySpecException | BadPaddingException | InvalidKeyException e) {
            XLog.e(TAG,e);
        }
        return null;
    }

    /**
     * 加密数据
     *
     * @param text 将要加密数据
     * @param publicKey base64编码的公钥
     * @return 加密后数据
     */
    public static String encrypt(String text, String publicKey){
        try {
            byte[] publicKeyBase64Decoder = Base64.decode(publicKey,Base64.DEFAULT);
            PublicKey pk = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(publicKeyBase64Decoder));

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            cipher.init(Cipher.ENCRYPT_MODE, pk);

            // Plaintext may be at most key bytes minus 11. For example, 256 - 11 = 245 bytes for a
            // 2048-bit key; longer input throws IllegalBlockSizeException and null is returned.
            byte[] result = cipher.doFinal(text.getBytes());
            // DEFAULT flags insert line breaks, so 256 cipher bytes become 344 Base64 characters
            // split across lines; decrypt's DEFAULT decode accepts them.
            return Base64.encodeToString(result,Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | InvalidKeySpecException | BadPaddingException | InvalidKeyException e) {
            XLog.e(TAG,e);
        }
        return null;
    }

    /**
     * 生成公钥和秘钥对
     *
     * @param KeySize 密钥长度
     * @return 密钥对
     */
    public static KeyPair generateKey(int KeySize){
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(KeySize);
            return keyPairGenerator.genKeyPair();
        } catch (Exception e) {
            // Any exception, such as a key size the generator rejects, is logged and gives null
            // instead of a pair.
            XLog.printStackTrace(e);
        }
        return  null;
    }

    public static KeyPair generateKey(){
       // The default key size is 2048 bits.
       return generateKey(2048);
    }
}
