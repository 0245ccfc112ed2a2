/*
 * Builds the form fields for a signed request to the server's "/v201/Back/Get" endpoint. The full
 * URL, a nonce from AES256.getRandomNumber(8) and the caller's timestamp are signed. The signature
 * is sent as a plain "sign" field and also inside a JSON body, which AES256.aesEncrypt encrypts
 * with the stored "comm_str" value as key. The stored "feature" and "comm_token" values fill the
 * body's feature and the map's token.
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

public abstract class BackRequestParams {
    /**
     * 构建请求参数
     *
     * @param category  类别
     * @param param     参数,为 -1 时不传
     * @param timestamp 时间戳
     * @return 集合参数
     */
    public static Map buildBackParams(int category, int param, String timestamp) {
        String url = ServerConfig.getInstance().getServerUrl() + "/v201/Back/Get";
        String nonce = AES256.getRandomNumber(8);
        Logger.log(nonce);
        String signature = AES256.findSign(url, nonce, timestamp);
        String gid = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        String fid = helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        String coomcon = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        JsonObject mjson = new JsonObject();
        mjson.addProperty("bid", category);
        // A param of -1 leaves "pkid" out of the body, so buildBackParams(3, -1, ts) encrypts only
        // bid, feature and sign.
        if (param != -1)
            mjson.addProperty("pkid", param);
        mjson.addProperty("feature", fid);
        mjson.addProperty("sign", signature);
        String data = AES256.aesEncrypt(mjson.toString(), gid);
        Logger.log("data=" + data);
        Map map = new HashMap();
        map.put("token", coomcon);
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("sign", signature);
        map.put("data", data);
        return map;
    }
}
