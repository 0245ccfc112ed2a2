/*
 * Hands out one lazily built OkHttpClient with 30-second connect, read and write timeouts, so
 * every caller shares its connection pool.
 */
package util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The app's shared OkHttp client (30 s timeouts). */
public class HttpClientFactory {
    private static OkHttpClient client;

    private HttpClientFactory() {
    }

    /**
     * Synchronized so two first calls cannot build two clients.
     */
    public static synchronized OkHttpClient create() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
