// A small stand-in for the outside library com.wisdom.wdibrary (class AES256): only the members this app calls.
// Written from the callers. Ciphers:
//  - aesEncrypt/aesDecrypt(text, key): AES-256/ECB/PKCS5Padding, Base64 text. The key is the session's comm_str,
//    a string of any length, so the 32-byte AES key is SHA-256 of its UTF-8 bytes. The callers pass no IV, hence ECB.
//  - decrypt(text, key, iv): AES/CBC/PKCS5Padding over Base64 text, with the key and IV strings as given (UTF-8
//    bytes; a key that is not 16, 24 or 32 bytes long is hashed with SHA-256 to 32 bytes), as CipherUtil calls it.
//  - sha256/findSign/getFileHash: lowercase hex SHA-256; findSign hashes url + nonce + timestamp joined as they are.
//  - HMAC_Sha256: HMAC-SHA256 of data keyed with the key string (hex, or raw bytes for HMAC_Sha256byte).
package com.wisdom.wdibrary.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256 {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AES256() {
    }

    /** Encrypts UTF-8 text with AES-256/ECB/PKCS5Padding under SHA-256(key); Base64 out, or null on failure. */
    public static String aesEncrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha256Bytes(nonNull(key)), "AES"));
            byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reverses aesEncrypt: Base64 in, UTF-8 text out, or null when the text does not decrypt. */
    public static String aesDecrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sha256Bytes(nonNull(key)), "AES"));
            byte[] out = cipher.doFinal(Base64.getMimeDecoder().decode(content));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** AES/CBC/PKCS5Padding decryption of Base64 text with the given key and IV strings. */
    public static String decrypt(String content, String key, String iv) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
            keyBytes = sha256Bytes(key);
        }
        byte[] ivBytes = iv.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes, 0, 16));
        byte[] out = cipher.doFinal(Base64.getMimeDecoder().decode(content));
        return new String(out, StandardCharsets.UTF_8);
    }

    /** A string of {@code length} random decimal digits (the request nonce). */
    public static String getRandomNumber(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }

    /** The request signature: hex SHA-256 of url, nonce and timestamp joined without separators. */
    public static String findSign(String url, String nonce, String timestamp) {
        return sha256(nonNull(url) + nonNull(nonce) + nonNull(timestamp));
    }

    /** Lowercase hex SHA-256 of the UTF-8 text. */
    public static String sha256(String text) {
        return hex(sha256Bytes(nonNull(text)));
    }

    /** Lowercase hex SHA-256 of a file's bytes, or "" when the file cannot be read. */
    public static String getFileHash(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /** Lowercase hex HMAC-SHA256 of data, keyed with the UTF-8 bytes of key. */
    public static String HMAC_Sha256(byte[] data, String key) {
        return hex(HMAC_Sha256byte(data, key));
    }

    /** Raw HMAC-SHA256 of data, keyed with the UTF-8 bytes of key (an empty key is not allowed by HMAC: one zero byte stands for it). */
    public static byte[] HMAC_Sha256byte(byte[] data, String key) {
        try {
            byte[] k = nonNull(key).getBytes(StandardCharsets.UTF_8);
            if (k.length == 0) {
                k = new byte[1];
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(k, "HmacSHA256"));
            return mac.doFinal(data == null ? new byte[0] : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-32 of the UTF-8 text, as lowercase hex. */
    public static String crc32(String text) {
        CRC32 crc = new CRC32();
        crc.update(nonNull(text).getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }

    private static byte[] sha256Bytes(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
