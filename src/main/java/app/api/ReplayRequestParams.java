/*
 * Builds the signed request map for the "/v210/live/replay2" endpoint from a live id, a goods id
 * and a timestamp string. It follows the same steps as the other request builders in this package:
 * sign the URL, nonce and timestamp; put the ids, the stored "feature" value and the signature
 * into a JSON body; encrypt it with the stored "comm_str" value; and return it with token, nonce,
 * timestamp and sign.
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

public abstract class ReplayRequestParams {

    /**
     * 构建请求参数
     *
     * @param liveId  直播 id
     * @param goodsId 商品 id
     * @param nowTime 时间戳
     * @return 请求参数
     */
    public static Map buildReplayParams(int liveId, int goodsId, String nowTime) {
        String url = ServerConfig.getInstance().getServerUrl() + "/v210/live/replay2";
        String nonce = AES256.getRandomNumber(8);
        String timestamp = nowTime;
        String signature = AES256.findSign(url, nonce, timestamp);
        String gid = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        String fid = helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        String coomcon = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        JsonObject mjson = new JsonObject();
        mjson.addProperty("live_id", liveId);
        mjson.addProperty("goods_id", goodsId);
        mjson.addProperty("feature", fid);
        mjson.addProperty("sign", signature);
        // The plain JSON, including the signature and feature, is logged at debug level before
        // encryption; afterwards only the encrypted form is logged.
        Logger.debug("mjson=" + mjson);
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
}
