/*
 * Runs trip requests against the API and returns each outcome either as a ResultReceiver bundle or
 * through callbacks. startTripService restarts GSTripService with the request and a receiver that
 * turns bundles into callbacks. The service takes a location fix and calls requestTrip through
 * TripResponse.getInstance(), and requestTrip's bundle then reaches that receiver. requestTrip and
 * getActiveTrips each send one request, and on a 401 they refresh the token and resend once,
 * reusing the same callback object. Error bodies are parsed with Gson into the matching response
 * type, with the default error as fallback.
 */
package com.dorribex.lib.trip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.dorribex.lib.auth.token.SdkInitializer;
import com.dorribex.lib.callback.DorriBexTripCallBack;
import com.dorribex.lib.callback.DorriBexTripsCallBack;
import com.dorribex.lib.callback.ResponseCallback;
import com.dorribex.lib.callback.StringCallback;
import com.dorribex.lib.data.request.ApiRequest;
import com.dorribex.lib.error.ErrorCodes;
import com.dorribex.lib.model.DorriBexActiveTrips;
import com.dorribex.lib.model.DorriBexError;
import com.dorribex.lib.model.DorriBexTrip;
import com.dorribex.lib.model.PreferenceStore;
import com.dorribex.lib.network.client.ApiClient;
import com.dorribex.lib.network.client.RequestExecutor;
import com.dorribex.lib.network.mapper.LocationMapper;
import com.dorribex.lib.trip.model.ActiveTrip;
import com.dorribex.lib.trip.model.ActiveTripsResponse;
import com.dorribex.lib.trip.model.TripResponse;
import com.dorribex.lib.trip.services.GSTripService;
import com.google.gson.Gson;

import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result bundles carry a "RESULT" status of "SUCCESS" or "FAILURE" and the payload under the
 * "RECEIVER" key; sendResult and startTripService's receiver must agree on these keys.
 */
public class TripHandlerImpl implements TripHandler {

    @Override
    public void startTripService(final Context context, final ApiRequest request, final DorriBexTripCallBack tripCallBack) {
        // Any running instance of the service is stopped first, so the new intent is handled by a
        // freshly started service.
        context.stopService(new Intent(context, GSTripService.class));
        context.startService(new Intent(context, GSTripService.class)
                .putExtra("OBJ", request)
                .putExtra("RECEIVER", new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        // sendResult always sends RESULT_OK, so this check passes for every bundle
                        // built in this class.
                        if (resultCode == Activity.RESULT_OK) {
                            String status = resultData.getString("RESULT");
                            // A status other than SUCCESS or FAILURE calls neither callback.
                            if (status.equals("SUCCESS")) {
                                // The payload type follows the status: DorriBexTrip on success,
                                // DorriBexError on failure.
                                DorriBexTrip trip = (DorriBexTrip) resultData.getSerializable("RECEIVER");
                                tripCallBack.onSuccess(trip);
                            } else if (status.equals("FAILURE")) {
                                DorriBexError dorriBexError = (DorriBexError) resultData.getSerializable("RECEIVER");
                                tripCallBack.onFailure(dorriBexError);
                            }
                        }
                    }
                }));
    }

    @Override
    public void requestTrip(final Context context, final ApiRequest request, final ResultReceiver receiver) {
        // The first attempt uses the token already on the request; the callback below sends each
        // outcome to the receiver as a SUCCESS or FAILURE bundle.
        RequestExecutor.execute(ApiClient.getInstance().createRequest(request.getAccessToken(),
                LocationMapper.mapRequest(context, request)), new ResponseCallback() {
            // Set on the first 401 and kept for the life of this callback. Because the resent
            // request reports to this same object, a second 401 is reported instead of starting
            // another refresh.
            private boolean refreshed;

            @Override
            public void onSuccess(Object responseBody) {
                // The server's "msg" is wrapped in a DorriBexTrip.
                TripResponse response = (TripResponse) responseBody;
                sendResult(receiver, "SUCCESS", new DorriBexTrip(response.getMsg()));
            }

            @Override
            public void onFailure(Reader errorBody) {
                handleResponseFailure(errorBody, receiver);
            }

            // On 401 the token is refreshed for the stored user and the whole request repeats once with
            // the new token. If the refresh fails, or the repeat is refused too, that error body is reported.
            @Override
            public void onUnauthorized(final Reader errorBody) {
                if (refreshed) {
                    handleResponseFailure(errorBody, receiver);
                    return;
                }
                // Set before the refresh starts, so that a 401 on the resent request takes the
                // branch above.
                refreshed = true;
                // The resent request reports to this callback, so its outcome reaches the same
                // receiver and sees the same refreshed flag.
                final ResponseCallback retry = this;
                String userId = PreferenceStore.getInstance().getUserId(context);
                SdkInitializer.getInstance().refreshToken(context, userId, new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The new token is stored on the shared request and also passed to
                        // createRequest, and the body is rebuilt from the updated request.
                        request.setAccessToken(result);
                        RequestExecutor.execute(ApiClient.getInstance().createRequest(result,
                                LocationMapper.mapRequest(context, request)), retry);
                    }

                    @Override
                    public void onFailure() {
                        // The refresh failure gives no body of its own, so the original 401 body
                        // is parsed and reported.
                        handleResponseFailure(errorBody, receiver);
                    }
                });
            }

            @Override
            public void onError() {
                // onError carries no body to parse, so the default error is sent.
                sendResult(receiver, "FAILURE", ErrorCodes.getDefaultError());
            }
        });

    }

    @Override
    public void sendFailure(ResultReceiver resultReceiver, DorriBexError dorriBexError) {
        // Gives callers outside this class, such as the service, the same bundle format that
        // requestTrip produces.
        sendResult(resultReceiver, "FAILURE", dorriBexError);
    }

    @Override
    public void getActiveTrips(final Context context, final ApiRequest request, final DorriBexTripsCallBack callBack) {
        // Same flow as requestTrip, but it uses executeTrips and the trips mapper and reports
        // directly to DorriBexTripsCallBack rather than through a bundle.
        RequestExecutor.executeTrips(ApiClient.getInstance().createRequest(request.getAccessToken(),
                LocationMapper.mapTripsRequest(request)), new ResponseCallback() {
            // Same single-retry guard as in requestTrip.
            private boolean refreshed;

            @Override
            public void onSuccess(Object responseBody) {
                ActiveTripsResponse response = (ActiveTripsResponse) responseBody;
                callBack.onSuccess(toActiveTrips(response.getData()));
            }

            @Override
            public void onFailure(Reader errorBody) {
                handleTripsResponseFailure(errorBody, callBack);
            }

            @Override
            public void onUnauthorized(final Reader errorBody) {
                if (refreshed) {
                    handleTripsResponseFailure(errorBody, callBack);
                    return;
                }
                // Set before the refresh, so a 401 on the resent request is reported instead of
                // refreshed again.
                refreshed = true;
                final ResponseCallback retry = this;
                String userId = PreferenceStore.getInstance().getUserId(context);
                SdkInitializer.getInstance().refreshToken(context, userId, new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        request.setAccessToken(result);
                        RequestExecutor.executeTrips(ApiClient.getInstance().createRequest(result,
                                LocationMapper.mapTripsRequest(request)), retry);
                    }

                    @Override
                    public void onFailure() {
                        // The original 401 body is parsed because the refresh failure has none.
                        handleTripsResponseFailure(errorBody, callBack);
                    }
                });
            }

            @Override
            public void onError() {
                // With no body to parse, the default error is reported.
                callBack.onFailure(ErrorCodes.getDefaultError());
            }
        });
    }

    /**
     * Copies each ActiveTrip into a DorriBexActiveTrips in the same order; an empty list gives an
     * empty list.
     */
    private List<DorriBexActiveTrips> toActiveTrips(List<ActiveTrip> trips) {
        List<DorriBexActiveTrips> dorriBexActiveTripsList = new ArrayList<>();
        for (int i = 0; i < trips.size(); i++) {
            ActiveTrip trip = trips.get(i);
            // The seven values are passed by position: id, the four Boolean flags, then both
            // timestamps. Swapping two flags or two strings would still compile.
            dorriBexActiveTripsList.add(new DorriBexActiveTrips(trip.getId(), trip.getStarted(), trip.getPaused(),
                    trip.getEnded(), trip.getDeleted(), trip.getCreatedAt(), trip.getUpdatedAt()));
        }
        return dorriBexActiveTripsList;
    }

    /**
     * Reads the code and message of the error body's "error" object; an empty body or one without
     * that object gives the default error.
     */
    private void handleResponseFailure(Reader errorBody, ResultReceiver resultReceiver) {
        Gson gson = new Gson();
        // The error body is read as a TripResponse because that type maps the API's "error"
        // object.
        TripResponse response = gson.fromJson(errorBody, TripResponse.class);
        if (response == null || response.getError() == null) {
            sendResult(resultReceiver, "FAILURE", ErrorCodes.getDefaultError());
            return;
        }
        // The server's code and message are turned into a DorriBexError by ErrorCodes.getError.
        sendResult(resultReceiver, "FAILURE",
                ErrorCodes.getError(response.getError().getCode(), response.getError().getMessage()));
    }

    /**
     * Parses the body like handleResponseFailure but into ActiveTripsResponse, and reports
     * straight to the callback. An empty body, or one with no "error" object, gives the default
     * error.
     */
    private void handleTripsResponseFailure(Reader errorBody, DorriBexTripsCallBack callBack) {
        Gson gson = new Gson();
        ActiveTripsResponse response = gson.fromJson(errorBody, ActiveTripsResponse.class);
        if (response == null || response.getError() == null) {
            callBack.onFailure(ErrorCodes.getDefaultError());
            return;
        }
        callBack.onFailure(ErrorCodes.getError(response.getError().getCode(), response.getError().getMessage()));
    }

    /**
     * payload must implement Serializable, or the cast throws ClassCastException.
     */
    private void sendResult(ResultReceiver resultReceiver, String status, Object payload) {
        Bundle bundle = new Bundle();
        bundle.putString("RESULT", status);
        bundle.putSerializable("RECEIVER", (Serializable) payload);
        // RESULT_OK is the code that startTripService's receiver checks before it reads the
        // bundle.
        resultReceiver.send(Activity.RESULT_OK, bundle);
    }
}
