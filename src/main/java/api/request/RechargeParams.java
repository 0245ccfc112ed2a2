/*
 * Builds the parameter map for the recharge endpoint. The licence key and password from the caller
 * are combined with the stored feature value and the URL signature into JSON. That JSON is
 * encrypted with the stored comm_str. The outer map carries the stored comm_token with the nonce,
 * timestamp, sign and ciphertext.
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

public abstract class RechargeParams {

    public static Map buildRechargeParams(String lic_key, String lic_pwd, String timestamp) {

        ServerConfig config = ConfigProvider.getInstance();
        String url = config.getBaseUrl() + "/v100/User/Recharge";

        String nonce = AES256.getRandomNumber(8);
        String sign = AES256.findSign(url, nonce, timestamp);

        String comm_str = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());

        String comm_token = helperSharedPreferences.getStringSP("comm_token", TVApplication.getInstance());

        String data;

        String feature = helperSharedPreferences.getStringSP("feature", TVApplication.getInstance());

        JsonObject mjson = new JsonObject();
        // The licence credentials appear only inside the encrypted body, never as plain outer
        // fields.
        mjson.addProperty("lic_key", lic_key);
        mjson.addProperty("lic_pwd", lic_pwd);
        mjson.addProperty("feature", feature);
        mjson.addProperty("sign", sign);
        data = AES256.aesEncrypt(mjson.toString(), comm_str);

        Logger.debug("data=" + data);

        Map params = new HashMap<>();
        // The outer sign equals the one inside the body, so both are derived from the same nonce
        // and timestamp.
        params.put("token", comm_token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);

        return params;

    }

}
