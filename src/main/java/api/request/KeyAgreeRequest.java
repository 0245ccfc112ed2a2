/*
 * Builds the parameter map for key exchange, the step that delivers the session key later AES
 * requests use. Unlike the other requests, the JSON of agree string, session key and signature is
 * encrypted with RSA under a public key from SignatureUtils, then Base64-encoded. keyAgree uses
 * the default key and the stored comm_str. keyAgreeWithStr takes the public key, and optionally
 * the session key, from its caller.
 */
package api.request;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.RSAUtils;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.util.encoders.Base64;

import config.ServerConfig;
import log.Logger;

public abstract class KeyAgreeRequest {
    /**
     * 密钥交换
     *
     * @param tag 时间戳
     */
    public static Map keyAgree(String token, String agreeStr, String tag){
        String requestUrl = ServerConfig.getConfig().getBaseUrl() + "/v100/core/KeyAgree";
        String nonce = AES256.getRandomNumber(8);
        String sign = AES256.findSign(requestUrl, nonce, tag);
        // buildSignature(true) supplies the public key text that RSAUtils.loadPublicKey parses
        // below.
        String pub = SignatureUtils.buildSignature(true);
        String commStr = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());

        JsonObject data = new JsonObject();
        data.addProperty("agree_str", agreeStr);
        data.addProperty("comm_str", commStr);
        data.addProperty("sign", sign);

        //加密
        byte[] karray = new byte[0];
        // If loading the key or encrypting throws, the trace is printed and karray stays empty, so
        // data becomes an empty string and the map is still returned.
        try {
            karray = Base64.encode(RSAUtils.encryptData(data.toString().getBytes(), RSAUtils.loadPublicKey(pub)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.e("token:"+token);

        Map requestInfo = new HashMap();
        requestInfo.put("token", token);
        requestInfo.put("data", new String(karray));
        requestInfo.put("nonce", nonce);
        requestInfo.put("timestamp", tag);
        requestInfo.put("sign", sign);

        return requestInfo;
    }

    /**
     * 密钥交换
     *
     * @param commStr 为空时使用已保存的 comm_str
     * @param tag 时间戳
     * @param publicKey 公钥
     */
    public static Map keyAgreeWithStr(String token, String agreeStr, String commStr, String tag, String publicKey){
        String requestUrl = ServerConfig.getConfig().getBaseUrl() + "/v100/core/KeyAgree";
        String nonce = AES256.getRandomNumber(8);
        String sign = AES256.findSign(requestUrl, nonce, tag);
        String pub = SignatureUtils.buildSignatureWithKey(true,publicKey);

        // Only null falls back to the stored comm_str; an empty string is sent as given.
        if (commStr == null) {
            commStr = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());
        }

        JsonObject data = new JsonObject();
        data.addProperty("agree_str", agreeStr);
        data.addProperty("comm_str", commStr);
        data.addProperty("sign", sign);

        //加密
        byte[] karray = new byte[0];
        // Same failure handling as keyAgree: any exception leaves the data field empty.
        try {
            karray = Base64.encode(RSAUtils.encryptData(data.toString().getBytes(), RSAUtils.loadPublicKey(pub)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.e("token:"+token);

        Map requestInfo = new HashMap();
        requestInfo.put("token", token);
        requestInfo.put("data", new String(karray));
        requestInfo.put("nonce", nonce);
        requestInfo.put("timestamp", tag);
        requestInfo.put("sign", sign);

        return requestInfo;
    }
}
