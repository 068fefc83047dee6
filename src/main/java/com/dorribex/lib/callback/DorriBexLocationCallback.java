/*
 * Answers a location request with a Location fix or a DorriBexError.
 */
package com.dorribex.lib.callback;

import android.location.Location;

import com.dorribex.lib.model.DorriBexError;

public interface DorriBexLocationCallback {
    void onSuccess(Location location);

    void onFailure(DorriBexError error);
}
