/*
 * Holds the fields of one request under the snake_case JSON names that Gson's SerializedName gives
 * them. A field gets a value only when a caller runs its setter. Gson leaves null fields out by
 * default, so each request sends just the keys that were set. This is why the event flags are
 * Boolean wrappers and not boolean.
 */
package com.dorribex.lib.data.request;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One request of the SDK. ApiClient sends its set fields as the JSON body (the access token goes in the header);
 * it travels to GSTripService as the "OBJ" extra, the fix is added there.
 */
public class ApiRequest implements Serializable {
    @SerializedName("publish_key")
    private String publishKey;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("device_token")
    private String deviceToken;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("description")
    private String description;

    @SerializedName("trip_id")
    private String tripId;

    @SerializedName("action")
    private String action;

    @SerializedName("event_radius")
    private Boolean eventRadius;

    @SerializedName("event_polygon_radius")
    private Boolean eventPolygonRadius;

    @SerializedName("event_route_radius")
    private Boolean eventRouteRadius;

    /**
     * Location is not Serializable, so a non-transient field would make Java serialization of this
     * object fail; transient also keeps it out of Gson's JSON.
     */
    private transient Location location;

    /**
     * publishKey, sessionId and deviceToken have setters only; their values leave this object
     * through Gson.
     */
    public void setPublishKey(String publishKey) {
        this.publishKey = publishKey;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The value is boxed to Boolean, so after this call the key is sent even when the value is
     * false.
     */
    public void setEventRadius(boolean eventRadius) {
        this.eventRadius = eventRadius;
    }

    public void setEventPolygonRadius(boolean eventPolygonRadius) {
        this.eventPolygonRadius = eventPolygonRadius;
    }

    public void setEventRouteRadius(boolean eventRouteRadius) {
        this.eventRouteRadius = eventRouteRadius;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
