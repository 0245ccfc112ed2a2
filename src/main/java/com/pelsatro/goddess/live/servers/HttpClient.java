package com.pelsatro.goddess.live.servers;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient {

    public OkHttpClient client;

    public HttpClient() {
        client = new OkHttpClient().x()
                .c(30, TimeUnit.SECONDS)
                .N(30, TimeUnit.SECONDS)
                .L(30, TimeUnit.SECONDS).b();
    }

    public void sendRequest(String url, String path, Callback callback) {

        Request request = new Request.Builder()
                .h(url)
                .b();
        client.newCall(request).enqueue(callback);
    }
}
