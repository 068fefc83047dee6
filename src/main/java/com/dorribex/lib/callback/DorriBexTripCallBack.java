/*
 * Answers a single-trip request with a DorriBexTrip or a DorriBexError.
 */
package com.dorribex.lib.callback;

import com.dorribex.lib.model.DorriBexError;
import com.dorribex.lib.model.DorriBexTrip;

public interface DorriBexTripCallBack {
    void onSuccess(DorriBexTrip trip);

    void onFailure(DorriBexError error);
}
