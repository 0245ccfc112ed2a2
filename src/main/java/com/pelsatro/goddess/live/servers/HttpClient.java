/*
 * Wraps one OkHttp client with 30-second connect, read and write timeouts. It offers an
 * asynchronous request that reports to a callback and a blocking GET that returns the body as
 * text. Each instance builds its own client.
 */
package com.pelsatro.goddess.live.servers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

    public OkHttpClient client;

    public HttpClient() {
        client = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();
    }

    /**
     * Enqueues the GET and returns at once; OkHttp calls the callback later on its own background
     * thread.
     */
    public void sendRequest(String url, String path, Callback callback) {

        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /** GETs the URL and returns the body text, or null when the request fails. */
    public String get(String url) {
        // Blocks until the body is read, so it must run off the Android main thread. The
        // try-with-resources block closes the response on every path.
        Request request = new Request.Builder()
                .url(url)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The play address behind an address (the text the server answers for it). */
    public String resolveUrl(String url) {
        return get(url);
    }

    /**
     * Gives the same result as resolveUrl: the response body text, or null.
     */
    public String getPlayUrl(String url) {
        return get(url);
    }
}
