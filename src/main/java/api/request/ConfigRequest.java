/*
 * Builds the parameter map for the global configuration call. It holds only the caller's token, a
 * fresh nonce, the timestamp and a signature over the GetConfig URL, nonce and timestamp, with no
 * encrypted payload.
 */
package api.request;

import com.wisdom.wdibrary.utils.AES256;

import java.util.HashMap;
import java.util.Map;

import config.ServerConfig;

public abstract class ConfigRequest {
    /**
     * 获取全局配置信息
     * @param token 通信令牌
     * @param tag 时间戳
     */
    public static Map getConfig(String token, String tag){
        String requestUrl = ServerConfig.getConfig().getBaseUrl() + "/v100/Core/GetConfig";
        String nonce = AES256.getRandomNumber(8);
        String sign = AES256.findSign(requestUrl, nonce, tag);
        Map requestInfo = new HashMap();
        requestInfo.put("token", token);
        requestInfo.put("nonce", nonce);
        requestInfo.put("timestamp", tag);
        requestInfo.put("sign", sign);
        return requestInfo;
    }
}
