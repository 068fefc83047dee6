/*
 * Holds one entry of the active-trips list as Gson fills it. Each field is bound by SerializedName
 * to its snake_case key and read through a getter. The four state flags are Boolean objects, so a
 * key missing from the JSON leaves null rather than false.
 */
package com.dorribex.lib.trip.model;

import com.google.gson.annotations.SerializedName;

/**
 * One trip from the active-trips response. toActiveTrips copies its fields unchanged into
 * DorriBexActiveTrips.
 */
public class ActiveTrip {

    @SerializedName("id")
    private String id;

    @SerializedName("is_started")
    private Boolean started;

    @SerializedName("is_paused")
    private Boolean paused;

    @SerializedName("is_ended")
    private Boolean ended;

    @SerializedName("is_deleted")
    private Boolean deleted;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    public String getId() {
        return id;
    }

    public Boolean getStarted() {
        return started;
    }

    public Boolean getPaused() {
        return paused;
    }

    public Boolean getEnded() {
        return ended;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

}
