/*
 * Gson target for the active-trips reply: a list of trips under "data" and an error object under
 * "error".
 */
package com.dorribex.lib.trip.model;

import com.dorribex.lib.model.ApiError;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ActiveTripsResponse {

    @SerializedName("data")
    private List<ActiveTrip> data = new ArrayList<>();

    @SerializedName("error")
    private ApiError error;

    public List<ActiveTrip> getData() {
        return data;
    }

    public ApiError getError() {
        return error;
    }
}
