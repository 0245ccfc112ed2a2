/*
 * Posts a signed JSON request to the /v200/Com/GetVerify address and returns the raw response body
 * bytes, using a client from HttpClientFactory.
 */
package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.wisdom.wdibrary.utils.AES256;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.io.IOException;

import config.ServerConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import log.Logger;
import util.HttpClientFactory;

public class VerifyRequester {
    public OkHttpClient client=HttpClientFactory.create();
    /**
     * Blocks until the server answers, so callers must be off the main thread, and an IOException
     * from the call reaches the caller. The sign covers the address, an 8-digit nonce and the
     * timestamp, and the same values go into the JSON body.
     */
    public byte[] requestVerifyCode(String token, String timestamp) throws IOException {
        String api = ServerConfig.get().getBaseUrl() + "/v200/Com/GetVerify";
        String nonceStr = AES256.getRandomNumber(8);//随机8位数字Str
        String sign = AES256.findSign(api, nonceStr, timestamp);//数字签名

        // 构建JSON参数
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("token", token);
        jsonParam.addProperty("nonce", nonceStr);
        jsonParam.addProperty("timestamp", timestamp);
        jsonParam.addProperty("sign", sign);

        MediaType mediaType = MediaType.get("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(jsonParam.toString(), mediaType);

        Request.Builder requestBuilder = new Request.Builder()
                .url(api)
                .method("POST", body);
        // Before sending, the parameter JSON is handed to TVApplication and the address is stored
        // under hostname in shared preferences, so both are set even if the call then fails.
        TVApplication.getInstance().setParamsJson(jsonParam.toString());
        helperSharedPreferences.setStringSP("hostname",api, TVApplication.getInstance());
        Request request = requestBuilder.build();
        Response execute = client.newCall(request).execute();
        // On success the whole body is returned, and reading it closes the response. Otherwise the
        // status is reported to TVApplication with "-1", the response is closed, and a fresh
        // 256-byte array is returned.
        byte[] bytes = new byte[256];
        Logger.error("code="+execute.code());
        if(execute.isSuccessful()){
            bytes = execute.body().bytes();
        } else{
            TVApplication.getInstance().reportResult("-1",execute.code()+"",execute.message());
            execute.close();
        }
        Logger.error("result="+bytes);
        return bytes;
    }
}
