package com.pelsatro.goddess.NetworkResponse;

/**
 * A job for NetworkTask: the work runs off the main thread, the result comes back on it.
 * Callers implement the work under one of the names doInBackground/request and take the result
 * under one of onResult/onPostExecute/onResponse; each default passes on to the next name.
 */
public interface NetworkCallback<T> {
    default T doInBackground() {
        return request();
    }

    default T request() {
        return null;
    }

    default void onResult(T result) {
        onPostExecute(result);
    }

    default void onPostExecute(Object result) {
        onResponse(result);
    }

    default void onResponse(Object result) {
    }
}
