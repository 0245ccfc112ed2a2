/*
 * Builds the parameter map for registration. The /v100 Reg URL is signed with a fresh nonce and
 * the caller's timestamp. A device signature is derived from the serial and the MAC. The JSON body
 * holds the code, device data, fixed account fields and the stored comm_token, and it is encrypted
 * with the stored comm_str.
 */
package api.request;

import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import config.ConfigProvider;
import user.UserManager;
import config.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class RegisterParams {

    public static Map buildRegisterParams(String host, String code, String timestamp) {

        ServerConfig config = ConfigProvider.getInstance();

        String url = config.getBaseUrl() + "/v100/User/Reg";

        String nonce = AES256.getRandomNumber(8);
        String devicemac = UserManager.getMacAddress();
        String sign = AES256.findSign(url, nonce, timestamp);

        String comm_str = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());

        String comm_token = helperSharedPreferences.getStringSP("comm_token", TVApplication.getInstance());

        String data;
        String serial = new DeviceInfo().getSerial();
        // Uses the same serial-plus-MAC hash as activation, so a given device produces the same
        // devicesign for both requests.
        String devicesign = AES256.sha256(serial + devicemac);

        JsonObject mjson = new JsonObject();
        mjson.addProperty("code", code);
        mjson.addProperty("devicemac", devicemac);
        mjson.addProperty("devicesign", devicesign);
        // asname and answer are always empty strings and problem is always 1; the caller cannot
        // set them.
        mjson.addProperty("asname", "");
        mjson.addProperty("problem", 1);
        mjson.addProperty("answer", "");
        mjson.addProperty("comm_token", comm_token);
        mjson.addProperty("sign", sign);

        data = AES256.aesEncrypt(mjson.toString(), comm_str);

        Map params = new HashMap<>();
        // As in activation, the outer token is the host argument, while the stored comm_token goes
        // only inside the body.
        params.put("token", host);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);

        return params;

    }

}
