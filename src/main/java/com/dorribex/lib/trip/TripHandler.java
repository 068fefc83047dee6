package com.dorribex.lib.trip;

import android.content.Context;
import android.os.ResultReceiver;

import com.dorribex.lib.callback.DorriBexTripCallBack;
import com.dorribex.lib.callback.DorriBexTripsCallBack;
import com.dorribex.lib.data.request.ApiRequest;
import com.dorribex.lib.model.DorriBexError;

/**
 * Trip operations; requestTrip and sendFailure report through a ResultReceiver, while startTripService
 * and getActiveTrips report through callbacks.
 */
public interface TripHandler {
    void requestTrip(Context context, ApiRequest request, ResultReceiver resultReceiver);

    void startTripService(Context context, ApiRequest request, DorriBexTripCallBack tripCallBack);

    /**
     * Delivers the error under the "FAILURE" status.
     */
    void sendFailure(ResultReceiver resultReceiver, DorriBexError dorriBexError);

    void getActiveTrips(Context context, ApiRequest request, DorriBexTripsCallBack callBack);
}
