/*
 * Builds the parameter map for the push endpoint. The push URL is signed with a fresh nonce and
 * the caller's timestamp. The stored feature value and that sign are packed into JSON and
 * encrypted with the stored comm_str. The stored comm_token becomes the outer token.
 */
package api.request;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import config.ConfigProvider;
import log.Logger;
import config.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class PushParams {

    public static Map buildPushParams(String timestamp) {

        Logger.debug("处理推送接口");

        ServerConfig config = ConfigProvider.getInstance();
        String url = config.getBaseUrl() + "/v100/User/Push";

        String nonce = AES256.getRandomNumber(8);
        // The sign depends on the exact URL string, so a different base URL or path yields a
        // different signature for the same nonce and timestamp.
        String sign = AES256.findSign(url, nonce, timestamp);

        String comm_str = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());

        String comm_token = helperSharedPreferences.getStringSP("comm_token", TVApplication.getInstance());

        String data;

        String feature = helperSharedPreferences.getStringSP("feature", TVApplication.getInstance());

        JsonObject mjson = new JsonObject();
        mjson.addProperty("feature", feature);
        mjson.addProperty("sign", sign);
        data = AES256.aesEncrypt(mjson.toString(), comm_str);

        Logger.debug("data=" + data);

        Map params = new HashMap<>();
        // The token comes from shared preferences rather than from a caller argument, so
        // comm_token must already have been saved for this request to carry one.
        params.put("token", comm_token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);

        return params;

    }

}
