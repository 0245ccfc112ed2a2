/*
 * Decrypts a string with AES256 using a fixed key and IV decoded from Base64 constants, returning
 * null instead of throwing when decryption fails.
 */
package api.request;

import com.wisdom.wdibrary.utils.AES256;

import org.bouncycastle.util.encoders.Base64;

public abstract class CipherUtil {
    public static String decrypt(String str) {
        String key = new String(Base64.decode("Y29uY2hodWlzaGkxMjM0NQ=="));
        String iv = new String(Base64.decode("MTIzNDVjb25jaGh1aXNoaQ=="));
        try {
            String res = AES256.decrypt(str, key, iv);
            return res;
        } catch (Exception e) {
            return null;
        }
    }
}
