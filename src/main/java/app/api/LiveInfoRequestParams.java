/*
 * Builds the signed request map for the "/v210/live/info" endpoint. The URL, a nonce from
 * AES256.getRandomNumber(8) and the caller's timestamp are signed. A JSON body of live_id,
 * goods_id, the stored "feature" value and that signature is then encrypted with the stored
 * "comm_str" value. The returned map carries the stored "comm_token" plus the nonce, timestamp,
 * sign and encrypted data.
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

public abstract class LiveInfoRequestParams {

    /**
     * 构建请求参数
     *
     * @param liveId    直播 id
     * @param goodsId   商品 id
     * @param timeStamp 时间戳
     * @return 请求参数
     */
    public static Map buildLiveInfoParams(int liveId, int goodsId, String timeStamp) {
        String url = ServerConfig.getInstance().getServerUrl() + "/v210/live/info";
        String nonce = AES256.getRandomNumber(8);
        Logger.log(nonce);
        String signature = AES256.findSign(url, nonce, timeStamp);
        String gid = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        String fid = helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        String coomcon = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        JsonObject mjson = new JsonObject();
        mjson.addProperty("live_id", liveId);
        mjson.addProperty("goods_id", goodsId);
        mjson.addProperty("feature", fid);
        // The signature is also placed inside the encrypted body, so the same value appears both
        // there and in the plain "sign" field.
        mjson.addProperty("sign", signature);
        String data = AES256.aesEncrypt(mjson.toString(), gid);
        Logger.log("data=" + data);
        Map map = new HashMap();
        map.put("token", coomcon);
        map.put("nonce", nonce);
        map.put("timestamp", timeStamp);
        map.put("sign", signature);
        map.put("data", data);
        return map;
    }
}
