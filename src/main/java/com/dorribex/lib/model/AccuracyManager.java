/*
 * Starts one LocationUpdater whose listener only logs. LocationUpdater itself saves the accepted
 * fix as the last location, and a timeout or disabled providers is logged under GS408. A missing
 * permission reaches the caller as a DorriBexException; otherwise nothing reaches the caller's
 * code.
 */
package com.dorribex.lib.model;

import android.content.Context;
import android.location.Location;

import com.dorribex.lib.error.ErrorCodes;
import com.dorribex.lib.errors.SdkLogger;
import com.dorribex.lib.exception.DorriBexException;
import com.dorribex.lib.location.LocationResultListener;
import com.dorribex.lib.location.LocationUpdater;

/**
 * Updates the stored current location with one fix of the given accuracy.
 */
public class AccuracyManager {
    private static AccuracyManager instance;

    public static AccuracyManager getInstance() {
        if (instance == null) {
            instance = new AccuracyManager();
        }
        return instance;
    }

    public void updateAccuracy(Context context, int accuracy) throws DorriBexException {
        // The application context keeps the updater, which can live for up to a minute, from
        // holding an Activity.
        new LocationUpdater(context.getApplicationContext(), new LocationResultListener() {
            @Override
            public void onLocationReceived(Context context, Location location) {
                SdkLogger.logInfo("Current location updated.");
            }

            @Override
            public void onLocationError(Context context, String locationError) {
                SdkLogger.logError(ErrorCodes.Code.GS408.toString(), locationError);
            }
        }, accuracy).startFusedUpdates();
    }
}
