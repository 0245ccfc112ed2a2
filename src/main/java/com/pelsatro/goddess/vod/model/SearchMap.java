/*
 * Builds signed, encrypted request parameters for getSearchVar from a free-form search string. It
 * uses the same nonce and sign, "comm_str" encryption and returned map as the filter builder. The
 * differences are in the payload: search_var is a plain string, the language is fixed, and logging
 * goes through Logger.info.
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

import config.ServerConfig;

public class SearchMap {
    public static Map<String, String> searchMap(String[] vs_ids, String searchVar,
                                                int pk_id, int pointer, int row, String timestamp) {
        String link_url = ServerConfig.getInstance().getHost() + "/v210/Video/getSearchVar";
        // 获取随机串
        String nonceStr = AES256.getRandomNumber(8);
        Logger.info(nonceStr);
        String sign = AES256.findSign(link_url, nonceStr, timestamp);
        String aeskey = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        String token = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        JsonObject json_data = new JsonObject();
        JsonArray vs_ids_json = new JsonArray();
        // vs_ids must not be null here because the loop dereferences it directly. An empty array
        // gives an empty "vs_ids" list.
        for (String vs_id : vs_ids) {
            vs_ids_json.add(vs_id);
        }
        Logger.info("搜索所用的语言:" + "zh-CN");
        json_data.add("vs_ids", vs_ids_json);
        // search_var is sent as a single string property, not as the nested object built by
        // FiltrateMap.
        json_data.addProperty("search_var", searchVar);
        json_data.addProperty("pk_id", pk_id);
        // The language is always "zh-CN" here, whatever LanguageUtil reports.
        json_data.addProperty("lang", "zh-CN");
        json_data.addProperty("pointer", pointer);
        json_data.addProperty("row", row);
        json_data.addProperty("sign", sign);

        String data = AES256.aesEncrypt(json_data.toString(), aeskey);

        Logger.info("data=" + json_data);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("nonce", nonceStr);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("data", data);

        return params;
    }
}
