/*
 * Wraps a public key between fixed begin and end markers and derives values from that string.
 * buildSignature decrypts the key from a string resource, buildSignatureWithKey takes it from the
 * caller, and buildKeyBytes returns raw HMAC bytes under a combined key. In beta mode both
 * signature builders return the key unchanged instead of a hash. Each method reads the secret from
 * the shared config.
 */
package api.request;

import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.StringTools;

import app.res.StringRes;
import config.ConfigProvider;
import log.Logger;
import config.ServerConfig;

/*
 * 签名参数构建类
 */
public abstract class SignatureUtils {

    /**
     * In beta mode it returns the decrypted key itself; otherwise it returns the HMAC-SHA256 of
     * the wrapped key under the secret. The wrapped string is built in both cases.
     */
    public static String buildSignature(boolean isBeta) {

        ServerConfig config = ConfigProvider.getInstance();

        String publicKey = CipherUtil.decrypt(TVApplication.getAppContext().getString(StringRes.publicKeyRes));

        Logger.info("----pubilcKey:" + publicKey);

        String secret = config.getSecretKey();
        // An empty config secret falls back to a fixed literal, so the non-beta path always has an
        // HMAC key.
        if (StringTools.isEmpty(secret)) {
            secret = "YOUR_SIGN_SECRET";
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("-----BEGINPUBLICKEY-----");
        stringBuffer.append(publicKey);
        // The markers have no spaces or line breaks, and trim only strips whitespace at the outer
        // ends, so any whitespace inside the key stays in the signed text.
        stringBuffer.append("-----ENDPUBLICKEY-----");

        if (isBeta) {
            return publicKey;
        } else {
            return AES256.HMAC_Sha256(stringBuffer.toString().trim().getBytes(), secret);
        }
    }


    /**
     * Gives the same result as buildSignature when passed the already decrypted key, and skips the
     * resource lookup.
     */
    public static String buildSignatureWithKey(boolean isBeta, String publicKey) {

        ServerConfig config = ConfigProvider.getInstance();

        String secret = config.getSecretKey();
        if (StringTools.isEmpty(secret)) {
            secret = "YOUR_SIGN_SECRET";
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("-----BEGINPUBLICKEY-----");
        stringBuffer.append(publicKey);
        stringBuffer.append("-----ENDPUBLICKEY-----");

        if (isBeta) {
            return publicKey;
        } else {
            return AES256.HMAC_Sha256(stringBuffer.toString().trim().getBytes(), secret);
        }
    }

    /**
     * It has no beta branch and always hashes, and it returns bytes rather than the String the
     * other two methods return.
     */
    public static byte[] buildKeyBytes() {

        ServerConfig config = ConfigProvider.getInstance();
        String secret = config.getSecretKey();
        if (StringTools.isEmpty(secret)) {
            secret = "YOUR_SIGN_SECRET";
        }

        String publicKey = CipherUtil.decrypt(TVApplication.getAppContext().getString(StringRes.publicKeyRes));

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("-----BEGINPUBLICKEY-----");
        stringBuffer.append(publicKey);
        stringBuffer.append("-----ENDPUBLICKEY-----");

        // HMAC key is the decrypted config key followed by the secret
        return AES256.HMAC_Sha256byte(stringBuffer.toString().trim().getBytes(), CipherUtil.decrypt(config.getEncryptedKey()) + secret);

    }

}
