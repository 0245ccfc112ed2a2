/*
 * Builds the parameter map for account activation. The payload is the same as in the direct
 * variant, but the session key comm_str and token comm_token are read from shared preferences.
 * Those entries must therefore be stored before this runs. The URL, nonce and timestamp yield one
 * signature, carried both inside the AES-encrypted payload and beside it in the map.
 */
package api.request;

import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import config.ServerConfig;
import log.Logger;
import user.UserManager;

public abstract class ActivateRequest {
    public static Map activate(String token, String name, String pwd, String activation, String tag){
        String requestUrl = ServerConfig.getConfig().getBaseUrl() + "/v100/User/Activate";
        String nonce = AES256.getRandomNumber(8);
        String devicemac = UserManager.getDeviceMac();
        String sign = AES256.findSign(requestUrl, nonce, tag);

        // The payload is encrypted with the stored comm_str, the same key ResponseParser uses to
        // decrypt code-2000 replies when the activateQR flag is not set.
        String commStr = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());
        String commToken = helperSharedPreferences.getStringSP("comm_token", TVApplication.getInstance());

        String devicesign = AES256.sha256(new DeviceInfo().getSerial() + devicemac);

        JsonObject data = new JsonObject();
        data.addProperty("comm_token", commToken);
        data.addProperty("code", activation);
        data.addProperty("username", name);
        data.addProperty("userpwd", pwd);
        // problem is fixed at 1 and answer is left empty, so every activation built here sends
        // these same two values.
        data.addProperty("problem", 1);
        data.addProperty("answer", "");
        data.addProperty("devicemac", devicemac);
        data.addProperty("devicesign", devicesign);
        data.addProperty("sign", sign);

        String datas = AES256.aesEncrypt(data.toString(), commStr);

        Logger.e("data=" + datas);

        Map requestInfo = new HashMap();
        requestInfo.put("token", token);
        requestInfo.put("data", datas);
        requestInfo.put("nonce", nonce);
        requestInfo.put("timestamp", tag);
        requestInfo.put("sign", sign);

        return requestInfo;
    }
}
