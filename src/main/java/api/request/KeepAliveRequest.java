/*
 * Builds the parameter map for the heartbeat call. It reads the session key, feature value and
 * comm_token from shared preferences, then encrypts a small JSON of feature and signature with the
 * session key. The stored comm_token is sent as the token along with the app version name, so the
 * caller supplies only the timestamp.
 */
package api.request;

import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import config.ServerConfig;
import log.Logger;

public abstract class KeepAliveRequest {
    public static Map keepAlive(String tag) {
        Logger.e("处理心跳");

        //获取版本信息
        String appVersion = AppVersionUtils.getAppVersionInfo().getVersionName();

        String requestUrl = ServerConfig.getConfig().getBaseUrl() + "/v100/core/keep";
        String nonce = AES256.getRandomNumber(8);
        String sign = AES256.findSign(requestUrl, nonce, tag);

        String commStr = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getStringSP("feature", TVApplication.getInstance());
        String commToken = helperSharedPreferences.getStringSP("comm_token", TVApplication.getInstance());

        JsonObject data = new JsonObject();
        data.addProperty("feature", feature);
        data.addProperty("sign", sign);
        // The signature inside the ciphertext and the outer sign are the same value, computed once
        // from URL, nonce and tag.
        String datas = AES256.aesEncrypt(data.toString(), commStr);

        Map requestInfo = new HashMap();
        requestInfo.put("token", commToken);
        requestInfo.put("data", datas);
        requestInfo.put("nonce", nonce);
        requestInfo.put("timestamp", tag);
        requestInfo.put("sign", sign);
        requestInfo.put("version", appVersion);

        return requestInfo;
    }
}
