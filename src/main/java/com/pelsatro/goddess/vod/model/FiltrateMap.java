/*
 * Turns filter choices into signed, encrypted request parameters for the getSearchVar endpoint. A
 * fresh nonce and the caller's timestamp are passed with the endpoint URL to AES256.findSign. Ids,
 * filters, pk_id, language, pointer and row are gathered into one JSON object, which is encrypted
 * with the key stored under "comm_str". The result is a string map holding the stored token,
 * nonce, timestamp, sign and the encrypted data.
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

public class FiltrateMap {
    public static Map<String, String> searchMap(String[] vs_ids, FiltrateBean searchVar,
                                                int pk_id, int pointer, int row, String timestamp) {
        String link_url = ServerConfig.getInstance().getHost() + "/v210/Video/getSearchVar";
        // 获取随机串
        String nonceStr = AES256.getRandomNumber(8);
        Logger.log(nonceStr);
        String sign = AES256.findSign(link_url, nonceStr, timestamp);
        String aeskey = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        String token = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        JsonObject json_data = new JsonObject();
        JsonArray vs_ids_json = new JsonArray();
        // A null vs_ids still produces an empty "vs_ids" array, so that key is always present in
        // the payload.
        if (vs_ids != null) {
            for (String vs_id : vs_ids) {
                vs_ids_json.add(vs_id);
            }
        }

        JsonArray area = new JsonArray();
        // Only the first area is sent. A null array or a null first entry leaves "area" as an
        // empty array. searchVar itself must not be null, since its getters are called directly.
        if (searchVar.getAreas() != null && searchVar.getAreas()[0] != null) {
            area.add(searchVar.getAreas()[0]);
        }
        JsonArray gen = new JsonArray();
        // Genres follow the same rule as areas: only the first entry is sent, and otherwise
        // "genre" stays an empty array.
        if (searchVar.getGenres() != null && searchVar.getGenres()[0] != null) {
            gen.add(searchVar.getGenres()[0]);
        }
        JsonObject seas = new JsonObject();
        seas.add("area", area);
        seas.add("genre", gen);
        // Each optional date-range, ordering and play_num filter is added only when it is
        // non-null. Unset filters are therefore missing from search_var, not sent as null.
        if (searchVar.getRelease_date_extent_start() != null) {
            seas.addProperty("release_date_extent_start", searchVar.getRelease_date_extent_start());
        }
        if (searchVar.getRelease_date_extent_end() != null) {
            seas.addProperty("release_date_extent_end", searchVar.getRelease_date_extent_end());
        }
        if (searchVar.getRelease_date_order() != null) {
            seas.addProperty("release_date_order", searchVar.getRelease_date_order());
        }
        if (searchVar.getScore_order() != null) {
            seas.addProperty("score_order", searchVar.getScore_order());
        }
        if (searchVar.getPlay_num() != null) {
            seas.addProperty("play_num", searchVar.getPlay_num());
        }
        json_data.add("vs_ids", vs_ids_json);
        json_data.add("search_var", seas);
        json_data.addProperty("pk_id", pk_id);
        json_data.addProperty("lang", LanguageUtil.getLanguage());
        json_data.addProperty("pointer", pointer);
        json_data.addProperty("row", row);
        // The same sign appears twice: inside the encrypted payload and as a plain parameter in
        // the returned map.
        json_data.addProperty("sign", sign);

        // The JSON is serialized at this point, so every field must be added before this line.
        // Changes made to json_data afterwards are not part of the encrypted data.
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
