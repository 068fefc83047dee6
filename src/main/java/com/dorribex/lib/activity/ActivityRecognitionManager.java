/*
 * Turns Play services activity-recognition broadcasts into motion names kept in one shared
 * instance. startUpdates checks the tracking flag and the saved app states against
 * DorriBexSDKLifecycle's current state. It then registers this receiver once on the application
 * context and requests updates through a PendingIntent aimed back at it. Each result that
 * onReceive gets overwrites the last motion. DorriBexSDKLifecycle calls startUpdates on every
 * foreground or background change, so the checks run again then.
 */
package com.dorribex.lib.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dorribex.lib.appstate.DorriBexSDKLifecycle;
import com.dorribex.lib.model.PreferenceStore;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;

/**
 * Motion updates through Play services' activity recognition, while tracking is on and the app state is one of
 * the saved app states. The last detected motion is kept for the trip requests.
 */
public class ActivityRecognitionManager extends BroadcastReceiver {
    private static final String ACTION = "com.dorribex.lib.ACTIVITY_UPDATE";
    private static ActivityRecognitionManager instance;
    /**
     * Application context this receiver was registered in; it prevents a second registration on
     * repeated startUpdates and is never cleared, so stopUpdates leaves the receiver registered.
     */
    private Context registeredIn;
    private String activity;

    public static ActivityRecognitionManager getInstance() {
        if (instance == null) {
            instance = new ActivityRecognitionManager();
        }
        return instance;
    }

    public void startUpdates(Context context) {
        PreferenceStore store = PreferenceStore.getInstance();
        List<String> states = store.getAppStates(context);
        // Example: with saved states [FOREGROUND] while the app is in BACKGROUND, or with tracking
        // disabled, any running request is removed and the method returns.
        if (!store.isTrackingEnabled(context)
                || !(states.contains("ALWAYS_ON") || states.contains(DorriBexSDKLifecycle.getAppState()))) {
            stopUpdates(context);
            return;
        }
        Context app = context.getApplicationContext();
        if (registeredIn != app) {
            // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from sending to this
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(this, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(this, new IntentFilter(ACTION));
            }
            registeredIn = app;
        }
        // 30000 ms is the detection interval asked of Play services.
        ActivityRecognition.getClient(context).requestActivityUpdates(30000, pendingIntent(context));
    }

    /**
     * Stops first so the request is made again from current settings; if the checks fail,
     * startUpdates just stops once more.
     */
    public void refreshUpdates(Context context) {
        stopUpdates(context);
        startUpdates(context);
    }

    public void stopUpdates(Context context) {
        ActivityRecognition.getClient(context).removeActivityUpdates(pendingIntent(context));
    }

    /**
     * Request code 0 and the same intent on every call give an equal PendingIntent, so
     * removeActivityUpdates matches the request made in startUpdates; FLAG_MUTABLE lets Play
     * services add the result to the delivered intent.
     */
    private PendingIntent pendingIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(ACTION).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ActivityRecognitionResult.hasResult(intent)) {
            activity = toMotion(ActivityRecognitionResult.extractResult(intent).getMostProbableActivity().getType());
        }
    }

    /**
     * IN_VEHICLE gives DRIVE, and ON_FOOT and WALKING give WALK; STILL, TILTING, UNKNOWN and any
     * other type give STOP.
     */
    private static String toMotion(int type) {
        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                return "DRIVE";
            case DetectedActivity.ON_BICYCLE:
                return "BICYCLE";
            case DetectedActivity.RUNNING:
                return "RUNNING";
            case DetectedActivity.ON_FOOT:
            case DetectedActivity.WALKING:
                return "WALK";
            default:
                return "STOP";
        }
    }

    /**
     * The last detected motion, or null before the first update.
     */
    public String getActivity() {
        return activity;
    }

    /**
     * Whether the last motion is one the saved motion settings track.
     */
    public boolean isMotionTracked(Context context) {
        List<String> motions = PreferenceStore.getInstance().getMotionSettings(context);
        return activity != null && (motions.contains("ALL") || motions.contains(activity));
    }
}
