/*
 * Each level writes to Logcat first, then passes a prefixed line such as "ERROR GS408: Location
 * not found." to DebugLogger, which keeps it only while debug is enabled.
 */
package com.dorribex.lib.errors;

import android.content.Context;
import android.util.Log;

import com.dorribex.lib.app.context.ContextInitializer;
import com.dorribex.lib.logger.DebugLogger;

/**
 * Logs to the Android log under "DorriBex" and, while debug is on, to the DebugLogger content.
 */
public class SdkLogger {
    private static final String TAG = "DorriBex";

    public static void logError(String code, String message) {
        Log.e(TAG, code + ": " + message);
        debug("ERROR " + code + ": " + message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
        debug("INFO " + message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
        debug("WARNING " + message);
    }

    private static void debug(String message) {
        // Null until ContextInitializer.initialize runs; messages logged before that reach only
        // Logcat.
        Context context = ContextInitializer.getContext();
        if (context != null) {
            DebugLogger.getInstance(context).log(message);
        }
    }
}
