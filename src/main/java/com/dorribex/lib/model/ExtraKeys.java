package com.dorribex.lib.model;

import android.content.Context;
import android.location.Location;

import com.dorribex.lib.callback.DorriBexLocationCallback;
import com.dorribex.lib.error.ErrorCodes;
import com.dorribex.lib.exception.DorriBexException;
import com.dorribex.lib.location.LocationResultListener;
import com.dorribex.lib.location.LocationUpdater;

/**
 * Takes one fix of the given accuracy for requestLocation and answers the callback with it.
 */
public class ExtraKeys {
    private static ExtraKeys instance;

    public static ExtraKeys getInstance() {
        if (instance == null) {
            instance = new ExtraKeys();
        }
        return instance;
    }

    public void requestLocation(Context context, int accuracy, final DorriBexLocationCallback callback)
            throws DorriBexException {
        new LocationUpdater(context.getApplicationContext(), new LocationResultListener() {
            @Override
            public void onLocationReceived(Context context, Location location) {
                callback.onSuccess(location);
            }

            @Override
            public void onLocationError(Context context, String locationError) {
                callback.onFailure(ErrorCodes.getErrorByMessage(locationError));
            }
        }, accuracy).startFusedUpdates();
    }
}
