/*
 * Answers a trip-list request with a list of DorriBexActiveTrips or a DorriBexError.
 */
package com.dorribex.lib.callback;

import com.dorribex.lib.model.DorriBexActiveTrips;
import com.dorribex.lib.model.DorriBexError;

import java.util.List;

public interface DorriBexTripsCallBack {
    void onSuccess(List<DorriBexActiveTrips> trips);

    void onFailure(DorriBexError error);
}
