package com.syralin.world.commenvideo.util;

import android.util.Log;

/**
 * Debug logging under the app's tag.
 */
public class LogUtils {
    private static final String TAG = "CommenVideo";

    public static void log(String msg) {
        logDebug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        // Log rejects a null message.
        Log.d(tag, String.valueOf(msg));
    }
}
