/* Stand-in for the HTTP library com.base.http: see HttpClient. Logs through android.util.Log while enabled. */
package com.base.http;

import android.util.Log;

public class HttpLogger {

    private static final String TAG = "HttpLogger";
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        HttpLogger.enabled = enabled;
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
