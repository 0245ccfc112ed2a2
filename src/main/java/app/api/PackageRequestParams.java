/*
 * Builds the signed request map for the "/v201/Package/GetPackage" endpoint from a package id and
 * a timestamp string. The JSON body holds pid, the stored "feature" value and the signature, and
 * is encrypted with the stored "comm_str" value. The nonce and timestamp that were signed are the
 * same ones put in the map.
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

public abstract class PackageRequestParams {

    /**
     * 构建请求参数
     *
     * @param pid     套餐 id
     * @param nowTime 时间戳
     * @return 请求参数
     */
    public static Map buildPackageParams(int pid, String nowTime) {
        String url = ServerConfig.getInstance().getServerUrl() + "/v201/Package/GetPackage";
        String nonce = AES256.getRandomNumber(8);
        Logger.log(nonce);
        // nowTime goes unchanged into both the signature and the "timestamp" map entry, so the two
        // always match.
        String signature = AES256.findSign(url, nonce, nowTime);
        String gid = helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
        String fid = helperSharedPreferences.getStringSP("feature", TVApplication.getAppContext());
        String coomcon = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        JsonObject mjson = new JsonObject();
        mjson.addProperty("pid", pid);
        mjson.addProperty("feature", fid);
        mjson.addProperty("sign", signature);
        String data = AES256.aesEncrypt(mjson.toString(), gid);
        Logger.log("data=" + data);
        Map map = new HashMap();
        map.put("token", coomcon);
        map.put("nonce", nonce);
        map.put("timestamp", nowTime);
        map.put("sign", signature);
        map.put("data", data);
        return map;

    }
}
