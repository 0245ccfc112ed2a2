package com.pelsatro.goddess.NetworkResponse;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a NetworkCallback's work on a background thread and hands its result to the main thread.
 */
public abstract class NetworkTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static <T> void execute(NetworkCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            T result = callback.doInBackground();
            main.post(() -> callback.onResult(result));
        });
    }
}
