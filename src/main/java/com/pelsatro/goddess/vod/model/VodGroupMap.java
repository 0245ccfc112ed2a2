/*
 * Builds the request parameters for one combo's VOD group list. A random nonce, the caller's
 * timestamp and the endpoint URL go into AES256.findSign. A JSON body of pk_id, language and that
 * sign is then encrypted with the key stored under "comm_str". The result is returned as a map of
 * token, nonce, timestamp, sign and data.
 */
package com.pelsatro.goddess.vod.model;

import log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import locale.LanguageUtil;
import config.ServerConfig;

public class VodGroupMap {

    /**
     * Builds the parameters for the VOD group list of one combo (pk_id). The first commit has no
     * builder or path for this call; it follows Recommend's template beside the other
     * /v210/Video/* calls.
     */
    public static Map<String, String> groupMap(int pk_id, String timestamp) {
        // The URL only feeds the signature; the map carries no path, so the caller must send it to
        // this endpoint.
        String link_url = ServerConfig.getInstance().getHost() + "/v210/Video/getGroupList";
        // 获取随机串
        String nonceStr = AES256.getRandomNumber(8);
        Logger.log(nonceStr);
        // The nonce and timestamp used here go into the map unchanged beside this sign, which is
        // also placed inside the encrypted body.
        String sign = AES256.findSign(link_url, nonceStr, timestamp);
        String aeskey = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        String token = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        JsonObject json_data = new JsonObject();

        json_data.addProperty("pk_id", pk_id);

        json_data.addProperty("lang", LanguageUtil.getLanguage());
        json_data.addProperty("sign", sign);

        String data = AES256.aesEncrypt(json_data.toString(), aeskey);

        Logger.log("data=" + json_data);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("nonce", nonceStr);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        // data is the only entry that holds pk_id and lang, and only in encrypted form.
        params.put("data", data);

        return params;
    }

}
