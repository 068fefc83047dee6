/*
 * Registers itself with every enabled provider and posts a timeout on a main-thread Handler, so
 * the fix callbacks and the timeout all run on the main looper. The done flag lets only the first
 * of an accepted fix or the timeout reach the listener. Both paths go through stopUpdates, which
 * cancels the timeout and unregisters from the LocationManager.
 */
package com.dorribex.lib.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dorribex.lib.exception.DorriBexException;
import com.dorribex.lib.model.PreferenceStore;

import java.util.List;

/**
 * Location fixes from the platform LocationManager, on the main thread. The first fix as accurate as the given
 * accuracy (metres) goes to the listener, and is then kept as the last location; no such fix within a minute is
 * reported as an error.
 */
public class LocationUpdater implements LocationListener {
    private static final long TIMEOUT = 60000;
    private final Context context;
    private final LocationResultListener listener;
    private final int accuracy;
    private boolean done;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            done = true;
            stopUpdates();
            listener.onLocationError(context, "Location not found.");
        }
    };

    public LocationUpdater(Context context, LocationResultListener listener, int accuracy) {
        this.context = context;
        this.listener = listener;
        this.accuracy = accuracy;
    }

    public void startFusedUpdates() throws DorriBexException {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; with none, the error is reported at
        // once and no timeout is posted.
        List<String> providers = manager.getProviders(true);
        if (providers.isEmpty()) {
            listener.onLocationError(context, "Location services not enabled.");
            return;
        }
        try {
            for (String provider : providers) {
                // A minimum time of 0 and a minimum distance of 0 ask each provider for every fix
                // it has.
                manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Raised when location permission is missing; the caller gets a checked
            // DorriBexException and no timeout is posted.
            throw new DorriBexException(e);
        }
        handler.postDelayed(timeout, TIMEOUT);
    }

    public void stopUpdates() {
        handler.removeCallbacks(timeout);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // A fix without an accuracy is taken as is. Example: an accuracy of 50 accepts a 30 m fix
        // and ignores an 80 m one, waiting for the next fix.
        if (!done && (!location.hasAccuracy() || location.getAccuracy() <= accuracy)) {
            done = true;
            stopUpdates();
            listener.onLocationReceived(context, location);
            PreferenceStore.getInstance().saveLastLocation(context, location);
        }
    }
}
