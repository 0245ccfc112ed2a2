/*
 * Builds signed, encrypted request parameters for the getGatherNameList endpoint. It uses the same
 * steps as the other request builders. A nonce and the caller's timestamp sign the endpoint URL.
 * vs_ids, pk_id, language and sign are put into JSON and encrypted with the "comm_str" key. The
 * token, nonce, timestamp, sign and encrypted data are returned as a string map.
 */
package com.pelsatro.goddess.vod.model;

import log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import locale.LanguageUtil;
import config.ServerConfig;

public class GatherNameMap {
    public static Map<String, String> gatherNameMap( String[] vs_ids, int pk_id,
                                              String timestamp) {
        String link_url = ServerConfig.getInstance().getHost() + "/v210/Video/getGatherNameList";
        // 获取随机串
        String nonceStr = AES256.getRandomNumber(8);
        Logger.log(nonceStr);
        String sign = AES256.findSign(link_url, nonceStr, timestamp);
        String aeskey = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        String token = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        JsonObject json_data = new JsonObject();
        JsonArray vs_ids_json = new JsonArray();
        // A null vs_ids becomes an empty JSON array instead of being left out.
        if (vs_ids != null) {
            for (String vs_id : vs_ids) {
                vs_ids_json.add(vs_id);
            }
        }
        json_data.add("vs_ids", vs_ids_json);
        json_data.addProperty("pk_id", pk_id);
        json_data.addProperty("lang", LanguageUtil.getLanguage());
        json_data.addProperty("sign", sign);

        // The payload is encrypted only after all four fields are set, so any new field must be
        // added above this line.
        String data = AES256.aesEncrypt(json_data.toString(), aeskey);

        Logger.log("data=" + json_data);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("nonce", nonceStr);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("data", data);

        return params;
    }
}
