/*
 * Maps each method name onto a Log level. d, debug, log and print go to debug, trace to verbose, i
 * and info to info, w to warn, and e and error to error.
 */
package log;

import android.util.Log;

/** The app's log: every call form the code uses writes one line to android.util.Log under one tag. */
public class Logger {
    private static final String TAG = "Goddess";

    private Logger() {
    }

    public static void d(Object msg) {
        // String.valueOf turns a null message into the text "null" rather than passing null to
        // Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void trace(Object msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
