// A small stand-in for the outside library com.wisdom.wdibrary (class RSAUtils): only the members this app calls.
// Written from the callers: real RSA through java.security, RSA/ECB/PKCS1Padding, data split into blocks that fit
// the key (key bytes - 11 when encrypting, key bytes when decrypting).
package com.wisdom.wdibrary.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAUtils {
    private RSAUtils() {
    }

    /** An RSA public key from Base64 X.509 (SubjectPublicKeyInfo) text; PEM armour lines and whitespace are ignored. */
    public static PublicKey loadPublicKey(String base64) throws Exception {
        if (base64 == null) {
            throw new IllegalArgumentException("no public key");
        }
        String body = base64.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        if (body.isEmpty()) {
            throw new IllegalArgumentException("empty public key");
        }
        byte[] der = Base64.getDecoder().decode(body);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /** Encrypts data with the public key (PKCS#1 v1.5), block by block. */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, publicKey, blockBytes(publicKey) - 11);
    }

    /** Decrypts data that the holder of the private key encrypted (PKCS#1 v1.5 type 1), using the public key. */
    public static byte[] rdecryptData(byte[] data, PublicKey publicKey) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, publicKey, blockBytes(publicKey));
    }

    private static int blockBytes(Key key) {
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static byte[] run(int mode, byte[] data, Key key, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }
}
