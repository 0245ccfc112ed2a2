/*
 * Builds the parameter maps for the login call in two variants that differ only in which stored
 * session key and token they read. login uses comm_str and comm_token; loginQr uses the
 * QR-suffixed entries. Each gathers device identifiers and hardware details into a JSON object and
 * adds the hashed and raw password plus a device signature. It encrypts this with the session key
 * and returns it with the caller's token, nonce, timestamp and signature.
 */
package api.request;

import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.livetv.PackageHelper;
import config.ServerConfig;
import net.NetworkUtils;
import model.NetworkInfo2;
import user.UserManager;
import log.Logger;

public abstract class LoginRequest {
    public static Map login(String token, String name, String pwd, String tag){
        String requestUrl = ServerConfig.getConfig().getBaseUrl() + "/v100/User/Login";
        String nonce = AES256.getRandomNumber(8);
        String devicemac = UserManager.getDeviceMac();
        String sign = AES256.findSign(requestUrl, nonce, tag);
        String commStr = helperSharedPreferences.getStringSP("comm_str", TVApplication.getInstance());
        String commToken = helperSharedPreferences.getStringSP("comm_token", TVApplication.getInstance());

        DeviceInfo deviceInfo = new DeviceInfo();


        NetworkInfo2 networks = UserManager.getNetworkInfo();
        // The Wi-Fi MAC is used when present and not the literal "error"; otherwise the device MAC
        // is used instead. Either is upper-cased with Locale.ENGLISH so locale case rules cannot
        // alter it, e.g. "aa:bb" becomes "AA:BB".
        String wifimac = null;
        if (networks.getWifiMac() != null && !networks.getWifiMac().equals("error")) {
            wifimac = networks.getWifiMac().toUpperCase(Locale.ENGLISH);
        } else {
            wifimac = devicemac.toUpperCase(Locale.ENGLISH);
        }

        // b collects serial, UUID, Android id, the chosen wifimac and the router MAC; model,
        // manufacturer, product, release and launcher package are nested under info.
        JsonObject b=new JsonObject();
        b.addProperty("serial",deviceInfo.getSerial());
        b.addProperty("uuid",deviceInfo.getUUID());
        b.addProperty("androidid", TVApplication.androidId);
        b.addProperty("wifimac", wifimac);
        b.addProperty("routermac", NetworkUtils.getRouterMac(TVApplication.getInstance()));


        JsonObject di=new JsonObject();
        di.addProperty("device_model",deviceInfo.getModel());
        di.addProperty("manufacturer",deviceInfo.getManufacturer());
        di.addProperty("product",deviceInfo.getProduct());
        di.addProperty("release",deviceInfo.getRelease());
        di.addProperty("launcher", PackageHelper.getLauncherPackageName(TVApplication.getInstance()));
        b.add("info",di);

        Logger.e("uuid=="+deviceInfo.getUUID());

        // devicesign is the SHA-256 of serial then MAC, as in activation and bind; userpwd is the
        // SHA-256 of the password as given.
        String devicesign = AES256.sha256(deviceInfo.getSerial() + devicemac);
        String userpwd = AES256.sha256(pwd);

        JsonObject data = new JsonObject();
        data.addProperty("comm_token", commToken);
        data.addProperty("username", name);
        data.addProperty("userpwd", userpwd);
        data.addProperty("pwd", pwd);
        data.addProperty("devicemac", devicemac);
        data.addProperty("devicesign", devicesign);
        // The same b object is added under both devicesignb and deviceinfo, so both keys serialize
        // to identical JSON.
        data.add("devicesignb", b);
        data.addProperty("sign", sign);
        data.add("deviceinfo", b);
        // wifimac is sent both at the top level and inside b, with the same value.
        data.addProperty("wifimac", wifimac);
        String datas = AES256.aesEncrypt(data.toString(), commStr);

        Logger.e("token:"+token);

        Map requestInfo = new HashMap();
        requestInfo.put("token", token);
        requestInfo.put("data", datas);
        requestInfo.put("nonce", nonce);
        requestInfo.put("timestamp", tag);
        requestInfo.put("sign", sign);

        return requestInfo;
    }

    /**
     * Same payload as login, but the session key and token come from comm_strQR and comm_tokenQR,
     * the key entry ResponseParser decrypts with when the activateQR flag is set.
     */
    public static Map loginQr(String token, String name, String pwd, String tag){
        String requestUrl = ServerConfig.getConfig().getBaseUrl() + "/v100/User/Login";
        String nonce = AES256.getRandomNumber(8);
        String devicemac = UserManager.getDeviceMac();
        String sign = AES256.findSign(requestUrl, nonce, tag);
        String commStr = helperSharedPreferences.getStringSP("comm_strQR", TVApplication.getInstance());
        String commToken = helperSharedPreferences.getStringSP("comm_tokenQR", TVApplication.getInstance());

        DeviceInfo deviceInfo = new DeviceInfo();


        NetworkInfo2 networks = UserManager.getNetworkInfo();
        String wifimac = null;
        // Same Wi-Fi MAC choice as login: fall back to the upper-cased device MAC when the Wi-Fi
        // MAC is null or "error".
        if (networks.getWifiMac() != null && !networks.getWifiMac().equals("error")) {
            wifimac = networks.getWifiMac().toUpperCase(Locale.ENGLISH);
        } else {
            wifimac = devicemac.toUpperCase(Locale.ENGLISH);
        }

        JsonObject b=new JsonObject();
        b.addProperty("serial",deviceInfo.getSerial());
        b.addProperty("uuid",deviceInfo.getUUID());
        b.addProperty("androidid", TVApplication.androidId);
        b.addProperty("wifimac", wifimac);
        b.addProperty("routermac", NetworkUtils.getRouterMac(TVApplication.getInstance()));


        JsonObject di=new JsonObject();
        di.addProperty("device_model",deviceInfo.getModel());
        di.addProperty("manufacturer",deviceInfo.getManufacturer());
        di.addProperty("product",deviceInfo.getProduct());
        di.addProperty("release",deviceInfo.getRelease());
        di.addProperty("launcher", PackageHelper.getLauncherPackageName(TVApplication.getInstance()));
        b.add("info",di);

        Logger.e("uuid=="+deviceInfo.getUUID());

        String devicesign = AES256.sha256(deviceInfo.getSerial() + devicemac);
        String userpwd = AES256.sha256(pwd);

        JsonObject data = new JsonObject();
        data.addProperty("comm_token", commToken);
        data.addProperty("username", name);
        data.addProperty("userpwd", userpwd);
        data.addProperty("pwd", pwd);
        data.addProperty("devicemac", devicemac);
        data.addProperty("devicesign", devicesign);
        data.add("devicesignb", b);
        data.addProperty("sign", sign);
        data.add("deviceinfo", b);
        data.addProperty("wifimac", wifimac);
        String datas = AES256.aesEncrypt(data.toString(), commStr);

        Logger.e("token:"+token);

        Map requestInfo = new HashMap();
        requestInfo.put("token", token);
        requestInfo.put("data", datas);
        requestInfo.put("nonce", nonce);
        requestInfo.put("timestamp", tag);
        requestInfo.put("sign", sign);

        return requestInfo;
    }
}
