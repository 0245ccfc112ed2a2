// A small stand-in for the outside library com.wisdom.wdibrary (class LogDog): only the members this app calls.
// Writes to android.util.Log under the tag "LogDog".
package com.wisdom.wdibrary.utils;

import android.util.Log;

public class LogDog {
    private static final String TAG = "LogDog";

    private LogDog() {
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(Object message) {
        Log.e(TAG, String.valueOf(message));
    }
}
