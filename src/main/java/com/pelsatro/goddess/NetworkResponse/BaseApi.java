package com.pelsatro.goddess.NetworkResponse;

import config.ServerConfig;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import util.HttpClientFactory;

/**
 * The Retrofit of the app's API: its base is the server URL (ServerConfig), so a path such as
 * "v210/live/info" gives the same full URL that the request builders sign.
 */
public abstract class BaseApi {
    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(ServerConfig.getInstance().getServerUrl() + "/")
                .client(HttpClientFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }
}
