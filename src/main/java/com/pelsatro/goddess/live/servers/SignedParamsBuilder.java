/*
 * Builds the signed parameter map for a request to the /v100/User/Out address, from a timestamp
 * supplied by the caller and values kept in shared preferences.
 */
package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import config.ServerConfig;
import log.Logger;

public abstract class SignedParamsBuilder {


    /**
     * Signs the address with a fresh 8-digit nonce and the timestamp. It then encrypts a JSON
     * object holding feature and that sign, using the stored comm_str as the key, to form data.
     * The returned map carries token, data, nonce, timestamp and the same sign in clear text. The
     * decrypt step only feeds a log line and changes nothing that is returned.
     */
    public static Map buildSignedParams(String timestamp) {
        String api = ServerConfig.get().getBaseUrl() + "/v100/User/Out";

        String nonceStr = AES256.getRandomNumber(8);//随机8位数字Str

        String sign = AES256.findSign(api, nonceStr, timestamp);//数字签名
        String token = helperSharedPreferences.getStringSP("comm_token", TVApplication.getInstance());
        String comm_str = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getStringSP("feature", TVApplication.getInstance());
        Logger.error("feature="+feature);
        Map<String, String> param=new HashMap<>();
        param.put("feature", feature);
        param.put("sign", sign);

        Gson gson = new Gson();
        String gsonParam = gson.toJson(param);
        Logger.error("gson="+gsonParam);

        String data= AES256.aesEncrypt(gsonParam,comm_str);
        Logger.error("data="+data);

        String decrypt= AES256.aesDecrypt(data,comm_str);
        Logger.error("decrypt="+decrypt);


        Map<String, String> Mparams = new HashMap<>();
        Mparams.put("token", token);
        Mparams.put("data", data);
        Mparams.put("nonce", nonceStr);
        Mparams.put("timestamp", timestamp);
        Mparams.put("sign", sign);

        return Mparams;
    }

}
