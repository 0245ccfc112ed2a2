/*
 * Checks whether an address answers a blocking GET with a 2xx status, using its own OkHttp client
 * with 30-second timeouts.
 */
package com.pelsatro.goddess.live.servers;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import log.Logger;

public class ServerChecker {

    public OkHttpClient client ;
    public ServerChecker(){

        client = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();
    }
    /**
     * Blocks the calling thread, so it must be called off the main thread. Closing the response
     * before the check works because isSuccessful reads only the status code. Any IOException,
     * EOFException included, gives false.
     */
    public boolean isServerReachable(String url){
        try{
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            response.close();
            if(response.isSuccessful()){
                Logger.error("--------------Forcetv is Successful------------------------");
                return true;
            }else{
                return false;
            }
        } catch (EOFException e) {
            Logger.error(e);
        } catch (IOException e) {
            Logger.error(e);
            e.printStackTrace();
        }
        return false;
    }
}
