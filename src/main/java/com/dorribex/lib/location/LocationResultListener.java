/*
 * Receives the single outcome of one LocationUpdater run: a fix or an error text.
 */
package com.dorribex.lib.location;

import android.content.Context;
import android.location.Location;

public interface LocationResultListener {
    void onLocationReceived(Context context, Location location);

    void onLocationError(Context context, String locationError);
}
