/*
 * Two builders produce signed request maps for programme-guide endpoints. Both follow one pattern:
 * sign the endpoint URL with a new nonce and the given timestamp, encrypt a payload with the
 * stored "comm_str" value, and return token, data, nonce, timestamp and sign as a map.
 * buildLiveEpgParams encrypts a JSON body of live and goods ids, the stored "feature" value and
 * the signature. buildLinkEpgParams encrypts only the channel code as text.
 */
package app.api;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import config.ServerConfig;
import log.Logger;

public abstract class EpgRequestParams {

    /**
     * 构建直播节目单请求参数
     *
     * @param liveId    直播 id
     * @param goodsId   商品 id
     * @param timestamp 时间戳
     * @return 请求参数
     */
    public static Map buildLiveEpgParams(int liveId, int goodsId, String timestamp) {

        String url = ServerConfig.getInstance().getServerUrl() + "/v210/live/epg";
        String nonce = AES256.getRandomNumber(8);
        String signature = AES256.findSign(url, nonce, timestamp);
        String gid = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        String fid = helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        String coomcon = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        JsonObject mjson = new JsonObject();
        mjson.addProperty("live_id", liveId);
        mjson.addProperty("goods_id", goodsId);
        mjson.addProperty("feature", fid);
        mjson.addProperty("sign", signature);
        String data = AES256.aesEncrypt(mjson.toString(), gid);
        Logger.log("data=" + data);
        Map map = new HashMap();
        map.put("token", coomcon);
        map.put("data", data);
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("sign", signature);
        return map;

    }

    /**
     * Unlike buildLiveEpgParams, this reads no "feature" value and builds no JSON body. The
     * signature covers only the "/v100/link/GetEpg" URL, the nonce and the timestamp, so ch_code
     * reaches the server solely through the encrypted data field.
     */
    public static Map buildLinkEpgParams(int ch_code, String timestamp) {
        String url = ServerConfig.getInstance().getServerUrl() + "/v100/link/GetEpg";
        String nonce = AES256.getRandomNumber(8);
        String signature = AES256.findSign(url, nonce, timestamp);
        String gid = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        String coomcon = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        // ch_code + "" turns the int into its decimal text, so channel 42 is encrypted as the
        // string "42".
        String data = AES256.aesEncrypt(ch_code + "", gid);
        Logger.log("data=" + data);
        Map map = new HashMap();
        map.put("token", coomcon);

        map.put("data", data);
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("sign", signature);
        return map;
    }
}
