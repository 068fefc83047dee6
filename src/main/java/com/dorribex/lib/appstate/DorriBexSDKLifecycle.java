/*
 * Records foreground or background from ON_START and ON_STOP in a static field that
 * ActivityRecognitionManager.startUpdates reads. It then calls startUpdates so the saved app
 * states are checked against the new state.
 */
package com.dorribex.lib.appstate;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dorribex.lib.activity.ActivityRecognitionManager;

/**
 * Keeps whether the app is in the foreground or the background, and reapplies the tracking app states on a change.
 */
public class DorriBexSDKLifecycle implements LifecycleEventObserver {
    /**
     * Before the first ON_START the app counts as being in the background.
     */
    private static String appState = "BACKGROUND";
    private final Context context;

    public DorriBexSDKLifecycle(Context context) {
        this.context = context.getApplicationContext();
    }

    public static String getAppState() {
        return appState;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Any other lifecycle event leaves the state and the updates as they are.
        if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_STOP) {
            appState = event == Lifecycle.Event.ON_START ? "FOREGROUND" : "BACKGROUND";
            ActivityRecognitionManager.getInstance().startUpdates(context);
        }
    }
}
