package com.dorribex.lib.helper;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a trip waits for its fix (at most two minutes).
 */
public class StopHelper {
    private static PowerManager.WakeLock wakeLock;

    public static synchronized void start(Context context) {
        stop(context);
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DorriBex:trip");
        wakeLock.acquire(120000);
    }

    public static synchronized void stop(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
