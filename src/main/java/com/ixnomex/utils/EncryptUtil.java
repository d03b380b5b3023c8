/*
 * Makes lowercase hex MD5 digests and decrypts Base64-encoded AES text, and also exposes raw AES
 * and Base64 helpers. The AES key is the 16-byte MD5 digest of the key string, so key text of any
 * length yields a 128-bit key. makeAESDecrypt chains three steps: Base64 decode, AES decrypt, then
 * UTF-8 decode.
 */
package com.ixnomex.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具：MD5摘要、AES（ECB模式，同一明文同一密钥得到同一密文）、Base64
 */
public class EncryptUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 32位小写十六进制MD5
     */
    public static String makeMD5(String source) {
        byte[] digest = md5(source.getBytes(UTF8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff maps negative bytes into 0..255, and %02x pads to two digits, so
            // byte -1 becomes "ff" and byte 5 becomes "05". The 16-byte digest therefore always
            // gives 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wrapper is not expected to fire.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密Base64编码的AES密文
     */
    public static String makeAESDecrypt(String source, String key) throws Exception {
        // A null source throws NullPointerException. Malformed Base64 throws
        // IllegalArgumentException from the decoder. A wrong key or damaged data typically fails
        // in doFinal with a padding exception.
        byte[] buf = AesUtil.decrypt(Base64.decode(source.toCharArray()), key);
        return new String(buf, UTF8);
    }

    public static class AesUtil {
        private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

        /**
         * 密钥取key的MD5（16字节）
         */
        private static SecretKeySpec getKey(String key) {
            // MD5 output is exactly 16 bytes, which is a valid AES-128 key length for
            // SecretKeySpec.
            return new SecretKeySpec(md5(key.getBytes(UTF8)), "AES");
        }

        public static byte[] encrypt(byte[] data, String key) throws Exception {
            // A fresh Cipher is created per call, so no cipher state carries between calls or
            // threads.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
            return cipher.doFinal(data);
        }

        public static byte[] decrypt(byte[] data, String key) throws Exception {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(key));
            return cipher.doFinal(data);
        }
    }

    public static class Base64 {

        public static char[] encode(byte[] data) {
            // NO_WRAP keeps the output on a single line with no newline characters.
            return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP).toCharArray();
        }

        public static byte[] decode(char[] data) {
            // Malformed input makes the Android decoder throw IllegalArgumentException.
            return android.util.Base64.decode(new String(data), android.util.Base64.NO_WRAP);
        }
    }
}
