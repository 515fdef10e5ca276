/*
 * Thin wrappers over android.util.Log: log and debug write at debug level, info at info level and
 * e at error level. Every form passes its texts through String.valueOf, so no null reaches Log.
 */
package utils;

import android.util.Log;

/**
 * Log output. The one-argument forms log under the tag "Logger2"; null tags and texts are logged
 * as "null".
 */
public class Logger {
    private static final String TAG = "Logger2";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    /** Logs the text as "tag: msg" to the info log. */
    public static void print(String tag, String msg) {
        // Unlike the other methods, this one puts the tag into the message and logs under Logger2:
        // print("Net", "ok") logs "Net: ok".
        Log.i(TAG, tag + ": " + msg);
    }
}
