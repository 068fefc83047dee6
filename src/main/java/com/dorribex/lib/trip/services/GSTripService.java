/*
 * Takes a single location fix in the background and sends it as a trip request. onHandleIntent
 * reads the ApiRequest and ResultReceiver from the intent, calls StopHelper.start and begins fused
 * updates with this service as listener. The first fix or error stops the updates. A fix with
 * non-zero latitude and longitude gets a computed speed and goes to requestTrip, whose outcome
 * reaches the receiver; any other outcome sends a failure bundle.
 */
package com.dorribex.lib.trip.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.dorribex.lib.data.request.ApiRequest;
import com.dorribex.lib.error.ErrorCodes;
import com.dorribex.lib.exception.DorriBexException;
import com.dorribex.lib.helper.StopHelper;
import com.dorribex.lib.location.LocationResultListener;
import com.dorribex.lib.location.LocationUpdater;
import com.dorribex.lib.model.PreferenceStore;
import com.dorribex.lib.model.SpeedCalculator;
import com.dorribex.lib.trip.model.TripResponse;

public class GSTripService extends IntentService implements LocationResultListener {

    /**
     * Set in onHandleIntent and read later by the listener callbacks, which are not given the
     * intent.
     */
    private ApiRequest tripData;
    private ResultReceiver resultReceiver;
    private LocationUpdater locationUpdater;


    public GSTripService() {
        // IntentService uses this string as the name of its worker thread.
        super("RESULT");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // The keys must match the extras that startTripService puts.
            tripData = (ApiRequest) intent.getSerializableExtra("OBJ");
            resultReceiver = intent.getParcelableExtra("RECEIVER");
            StopHelper.start(getApplicationContext());
            // stopUpdates ends these updates once a fix or an error arrives.
            locationUpdater = new LocationUpdater(getApplicationContext(), this, 25);
            locationUpdater.startFusedUpdates();
        } catch (DorriBexException e) {
            // A DorriBexException thrown during setup is reported to the caller as the default
            // error.
            TripResponse.getInstance().sendFailure(resultReceiver, ErrorCodes.getDefaultError());
        }
    }

    /**
     * StopHelper.stop runs before the updater is stopped. Any exception from either step is
     * ignored, so the caller still sends its result.
     */
    private void stopUpdates(Context context) {
        try {
            StopHelper.stop(context);
            if (locationUpdater != null) {
                locationUpdater.stopUpdates();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLocationReceived(Context context, Location location) {
        try {
            stopUpdates(context);
            // A coordinate of exactly 0 on either axis is taken as no fix. For example, latitude
            // 0.0 with longitude 12.5 sends a failure.
            if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                // The speed computed from this fix and PreferenceStore's last location replaces
                // the fix's own speed before the fix is placed in the request.
                float speed = SpeedCalculator.calculateSpeed(location, PreferenceStore.getInstance().getLastLocation(context));
                location.setSpeed(speed);
                tripData.setLocation(location);
                TripResponse.getInstance().requestTrip(context, tripData, resultReceiver);
            } else {
                TripResponse.getInstance().sendFailure(resultReceiver, ErrorCodes.getDefaultError());
            }
        } catch (Exception e) {
            // Any exception while building or sending the request becomes the default error.
            TripResponse.getInstance().sendFailure(resultReceiver, ErrorCodes.getDefaultError());
        }
    }

    @Override
    public void onLocationError(Context context, String locationError) {
        // Updates are stopped before the error is reported, just as on a fix.
        stopUpdates(context);
        // Maps the listener's message to a DorriBexError.
        TripResponse.getInstance().sendFailure(resultReceiver, ErrorCodes.getErrorByMessage(locationError));
    }
}
