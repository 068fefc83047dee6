/*
 * Serves two roles. It keeps a static, lazily created TripHandlerImpl, returned by getInstance,
 * which GSTripService uses to call requestTrip and sendFailure. It is also the Gson model for a
 * trip reply, with each field bound to the JSON key in its SerializedName. TripHandlerImpl reads
 * only error and msg from the reply. The remaining fields have setters but no getters here.
 */
package com.dorribex.lib.trip.model;

import com.dorribex.lib.model.ApiError;
import com.dorribex.lib.trip.TripHandler;
import com.dorribex.lib.trip.TripHandlerImpl;
import com.google.gson.annotations.SerializedName;

public class TripResponse {

    /**
     * Stays null until the first getInstance call, and then holds the same TripHandlerImpl for
     * every later caller.
     */
    private static TripHandler tripHandler;

    public static TripHandler getInstance() {
        if (tripHandler == null) {
            tripHandler = new TripHandlerImpl();
        }
        return tripHandler;
    }

    /**
     * Gson uses a no-argument constructor like this one when it builds the object from JSON.
     */
    public TripResponse() {
    }


    @SerializedName("user_id")
    private String userId;

    @SerializedName("trip_id")
    private String tripId;

    @SerializedName("trip_started_at")
    private String tripStartedAt;

    @SerializedName("trip_ended_at")
    private String tripEndedAt;

    @SerializedName("version")
    private String version;

    @SerializedName("description")
    private String description;

    /**
     * The primitive doubles default to 0 when a key is absent from the JSON.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("speed")
    private double speed;

    @SerializedName("accuracy")
    private double accuracy;

    @SerializedName("altitude")
    private double altitude;

    /**
     * The primitive boolean fields default to false when absent, so a missing key cannot be told
     * apart from an explicit false.
     */
    @SerializedName("gps_stat")
    private boolean gpsStat;

    @SerializedName("bat_stat")
    private String batStat;

    /**
     * A long, so a missing value reads as 0.
     */
    @SerializedName("battery_remaining")
    private long batteryRemaining;

    @SerializedName("net_stat")
    private boolean netStat;

    @SerializedName("location_permission")
    private boolean locationPermission;

    @SerializedName("airplane_mode")
    private boolean airplaneMode;

    @SerializedName("app_stat")
    private String appStat;

    @SerializedName("activity")
    private String activity;

    @SerializedName("motion_stat")
    private boolean motionStat;

    @SerializedName("timezone_offset")
    private String timezoneOffset;

    @SerializedName("bat_saver_mode")
    private boolean batSaverMode;

    @SerializedName("recorded_at")
    private String recordedAt;

    /**
     * start, end, tripResume and tripPause are Boolean objects, so each can stay null until its
     * setter is called. Gson's default serialization leaves null fields out of the JSON.
     */
    @SerializedName("start")
    private Boolean start;

    @SerializedName("end")
    private Boolean end;

    @SerializedName("trip_resume")
    private Boolean tripResume;

    @SerializedName("trip_pause")
    private Boolean tripPause;

    /**
     * Filled only when the reply contains an "error" object; handleResponseFailure reads its code
     * and message.
     */
    @SerializedName("error")
    private ApiError error;

    /**
     * On success this text becomes the DorriBexTrip handed to the caller.
     */
    @SerializedName("msg")
    private String msg;


    /**
     * A null result here makes handleResponseFailure fall back to the default error.
     */
    public ApiError getError() {
        return this.error;
    }

    /**
     * The setters fill the fields one by one; none checks or changes its value.
     */
    public void setStart(Boolean start) {
        this.start = start;
    }

    public void setEnd(Boolean end) {
        this.end = end;
    }

    public void setTripResume(Boolean tripResume) {
        this.tripResume = tripResume;
    }

    public void setTripPause(Boolean tripPause) {
        this.tripPause = tripPause;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripStartedAt(String tripStartedAt) {
        this.tripStartedAt = tripStartedAt;
    }

    public void setTripEndedAt(String tripEndedAt) {
        this.tripEndedAt = tripEndedAt;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setGpsStat(boolean gpsStat) {
        this.gpsStat = gpsStat;
    }

    public void setBatStat(String batStat) {
        this.batStat = batStat;
    }

    public void setNetStat(boolean netStat) {
        this.netStat = netStat;
    }

    public void setAppStat(String appStat) {
        this.appStat = appStat;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setTimezoneOffset(String timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setRecordedAt(String recordedAt) {
        this.recordedAt = recordedAt;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Kept as a long; the caller supplies the value unchanged.
     */
    public void setBatteryRemaining(long batteryRemaining) {
        this.batteryRemaining = batteryRemaining;
    }

    public void setBatSaverMode(boolean batSaverMode) {
        this.batSaverMode = batSaverMode;
    }

    public void setLocationPermission(boolean locationPermission) {
        this.locationPermission = locationPermission;
    }

    public void setAirplaneMode(boolean airplaneMode) {
        this.airplaneMode = airplaneMode;
    }


    public void setMotionStat(boolean motionStat) {
        this.motionStat = motionStat;
    }


}
