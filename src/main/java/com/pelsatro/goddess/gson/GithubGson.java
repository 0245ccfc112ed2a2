/*
 * Decodes a Base64 string, logs the decoded text, parses it into a JsonObject and then maps that
 * JSON tree onto a GithubModel.
 */
package com.pelsatro.goddess.gson;

import log.Logger;

import com.pelsatro.goddess.vod.model.GithubModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.bouncycastle.util.encoders.Base64;

public class GithubGson {
    public static GithubModel gitGson(String str){
        str=new String(Base64.decode(str));
        Logger.log("HSLoginActivity---Base64:"+str);
        JsonObject jsonObject=new Gson().fromJson(str,JsonObject.class);
        return new Gson().fromJson(jsonObject,GithubModel.class);
    }
}
