/*
 * Builds the parameter map for the GetUserDatas endpoint. The /v200 URL is signed with a fresh
 * nonce and the caller's timestamp. The stored feature value and the sign form the JSON body,
 * which is encrypted with the stored comm_str. The stored comm_token becomes the outer token.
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

public abstract class UserDataParams {

    public static Map buildUserDataParams(String timestamp) {

        ServerConfig config = ConfigProvider.getInstance();
        // This is the only /v200 path among the builders that take just a timestamp, so the
        // signature differs from push even for an identical nonce and timestamp.
        String url = config.getBaseUrl() + "/v200/User/GetUserDatas";

        String nonce = AES256.getRandomNumber(8);
        String sign = AES256.findSign(url, nonce, timestamp);

        String comm_token = helperSharedPreferences.getStringSP("comm_token", TVApplication.getInstance());
        String comm_str = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());

        String data;
        String feature = helperSharedPreferences.getStringSP("feature", TVApplication.getInstance());

        JsonObject mjson = new JsonObject();
        mjson.addProperty("feature", feature);
        mjson.addProperty("sign", sign);
        data = AES256.aesEncrypt(mjson.toString(), comm_str);

        Logger.debug("data=" + data);

        Map params = new HashMap<>();
        // The outer sign and the one inside the body are the same value, both derived from this
        // nonce and timestamp.
        params.put("token", comm_token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);

        return params;

    }

}
