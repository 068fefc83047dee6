package com.dorribex.lib.app.context;

import android.content.Context;

/**
 * Keeps the application context for the parts of the SDK that are called without one (SdkLogger).
 */
public class ContextInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
