/*
 * Encrypts and decrypts strings with AES using a Base64-encoded key; ciphertext travels as Base64
 * text, and any failure is rethrown as IllegalStateException wrapping the cause.
 */
package com.jaldania.litesdk.android.utils.crypto.symmetric;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypto {

    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";
    private static final String KEY_ALGORITHM = "AES";

    public static String encrypt(String content, String key) {
        String ret = "";
        try {
            Key k = toKey(key);
            javax.crypto.Cipher cipher;
            cipher = javax.crypto.Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, k);
            byte[] result = cipher.doFinal(content.getBytes("UTF-8")); // 加密
            // Base64.DEFAULT wraps output with line breaks, including a trailing newline; decrypt
            // accepts that form.
            ret = new String(Base64.encode(result, Base64.DEFAULT));
        } catch (Exception ex) {
            throw new IllegalStateException("AES encryption failed", ex);
        }
        return ret;
    }

    public static String decrypt(String content, String key) {
        String ret = "";
        try {
            Key k = toKey(key);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, k);
            byte[] enBytes = Base64.decode(content, Base64.DEFAULT);
            byte[] result = cipher.doFinal(enBytes); // 解密
            // Decoded with the platform default charset, which is UTF-8 on Android, mirroring
            // encrypt.
            ret = new String(result);
        } catch (Exception ex) {
            throw new IllegalStateException("AES decryption failed", ex);
        }
        return ret;
    }

    /**
     * The decoded key must be 16, 24 or 32 bytes; any other length makes cipher.init throw, which
     * surfaces as IllegalStateException.
     */
    private static Key toKey(String keyString) {
        byte[] raw = Base64.decode(keyString, Base64.DEFAULT); // 把密钥转换成字节数组
        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
        return secretKeySpec;
    }
}
