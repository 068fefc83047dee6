/*
 * Singleton whose instance methods each forward to one method of the DorriBexApi it creates, often
 * under another name: getUser goes to loginUser, toggleEvents to fetchFilteredEvents,
 * getEventsStatus to fetchEvents and activeTrips to getTrips. Its static helpers need no instance.
 * isValid tests whether a string has content, and toAppStateList and toMotionList reduce a
 * DorriBex.Type array to the names of one group, in order and without repeats.
 */
package com.dorribex.lib.model;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorribex.lib.DorriBex;
import com.dorribex.lib.DorriBexApi;
import com.dorribex.lib.DorriBexSdkImpl;
import com.dorribex.lib.callback.DorriBexCallBack;
import com.dorribex.lib.callback.DorriBexEventsCallback;
import com.dorribex.lib.callback.DorriBexLocationCallback;
import com.dorribex.lib.callback.DorriBexLogoutCallBack;
import com.dorribex.lib.callback.DorriBexTripCallBack;
import com.dorribex.lib.callback.DorriBexTripsCallBack;
import com.dorribex.lib.exception.DorriBexException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The singleton behind the DorriBex facade; each call hands on to one DorriBexSdkImpl method, which throws
 * DorriBexException undeclared.
 */
public class DorriBexCore {
    /**
     * The three app-state types; their names match the "ALWAYS_ON" that ActivityRecognitionManager
     * checks and the FOREGROUND and BACKGROUND values of DorriBexSDKLifecycle.
     */
    private static final List<DorriBex.Type> APP_STATES = Arrays.asList(DorriBex.Type.FOREGROUND,
            DorriBex.Type.BACKGROUND, DorriBex.Type.ALWAYS_ON);
    /**
     * The six motion types. ActivityRecognitionManager.isMotionTracked treats ALL as matching any
     * motion, and the other names match the motions its toMotion gives.
     */
    private static final List<DorriBex.Type> MOTIONS = Arrays.asList(DorriBex.Type.ALL, DorriBex.Type.STOP,
            DorriBex.Type.WALK, DorriBex.Type.DRIVE, DorriBex.Type.RUNNING, DorriBex.Type.BICYCLE);
    private static DorriBexCore instance;
    /**
     * Made once with the core, so every forwarded call reaches the same implementation object.
     */
    private final DorriBexApi api = new DorriBexSdkImpl();

    public static DorriBexCore getInstance() {
        if (instance == null) {
            instance = new DorriBexCore();
        }
        return instance;
    }

    /**
     * Null and "" give false; a string of only spaces gives true, since TextUtils.isEmpty checks
     * just the length.
     */
    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static boolean isNonNull(Object value) {
        return value != null;
    }

    public static List<String> toAppStateList(DorriBex.Type[] types) {
        return names(types, APP_STATES);
    }

    public static List<String> toMotionList(DorriBex.Type[] types) {
        return names(types, MOTIONS);
    }

    /**
     * Keeps the order of first appearance and drops repeats and types outside the group. Example:
     * [WALK, FOREGROUND, WALK, DRIVE] with MOTIONS gives ["WALK", "DRIVE"]. An empty array gives
     * an empty list, and a null array fails with NullPointerException.
     */
    private static List<String> names(DorriBex.Type[] types, List<DorriBex.Type> group) {
        List<String> list = new ArrayList<>();
        for (DorriBex.Type type : types) {
            if (group.contains(type) && !list.contains(type.name())) {
                list.add(type.name());
            }
        }
        return list;
    }

    /**
     * The token argument is the publish key of DorriBexApi.initialize.
     */
    public void initialize(Application application, String token) throws DorriBexException {
        api.initialize(application, token);
    }

    public void setDeviceToken(Context context, String token) throws DorriBexException {
        api.registerDeviceToken(context, token);
    }

    public String getDeviceToken(Context context) {
        return api.getDeviceToken(context);
    }

    /**
     * userName becomes the userId of DorriBexApi.createUser.
     */
    public void createUser(Context context, String userName, DorriBexCallBack callBack) throws DorriBexException {
        api.createUser(context, userName, callBack);
    }

    public void setDescription(Context context, String description, DorriBexCallBack callBack) throws DorriBexException {
        api.updateUserDescription(context, description, callBack);
    }

    public void getUser(Context context, String userId, DorriBexCallBack callBack) throws DorriBexException {
        api.loginUser(context, userId, callBack);
    }

    public void toggleEvents(Context context, boolean eventRadius, boolean eventPolygonRadius, boolean eventRouteRadius,
                             DorriBexEventsCallback callback) throws DorriBexException {
        api.fetchFilteredEvents(context, eventRadius, eventPolygonRadius, eventRouteRadius, callback);
    }

    public void getEventsStatus(Context context, DorriBexEventsCallback callback) throws DorriBexException {
        api.fetchEvents(context, callback);
    }

    /**
     * tripLabel is passed as the tripId parameter, here and in the other trip calls.
     */
    public void startTrip(Context context, String tripLabel, String tripName, DorriBexTripCallBack callback) throws DorriBexException {
        api.startTrip(context, tripLabel, tripName, callback);
    }

    public void resumeTrip(Context context, String tripLabel, DorriBexTripCallBack callback) throws DorriBexException {
        api.resumeTrip(context, tripLabel, callback);
    }

    public void pauseTrip(Context context, String tripLabel, DorriBexTripCallBack callback) throws DorriBexException {
        api.pauseTrip(context, tripLabel, callback);
    }

    public void endTrip(Context context, String tripLabel, DorriBexTripCallBack callback) throws DorriBexException {
        api.endTrip(context, tripLabel, callback);
    }

    public void activeTrips(Context context, DorriBexTripsCallBack callback) throws DorriBexException {
        api.getTrips(context, callback);
    }

    /**
     * One of three forwarding methods that declare no DorriBexException; the other two are
     * getDeviceToken and isLocationTracking.
     */
    public Bundle notificationReceiveHandler(Map<String, String> payload) {
        return api.handlePushData(payload);
    }

    public void notificationOpenedHandler(Context context, Intent intent) throws DorriBexException {
        api.handlePushIntent(context, intent);
    }

    /**
     * Answers through the callback; updateCurrentLocation below takes no callback, so it hands no
     * result back through this class.
     */
    public void getCurrentLocation(Context context, int accuracy, DorriBexLocationCallback callback) throws DorriBexException {
        api.requestLocation(context, accuracy, callback);
    }

    public void updateCurrentLocation(Context context, int accuracy) throws DorriBexException {
        api.setLocationAccuracy(context, accuracy);
    }

    public void startTracking(Context context) throws DorriBexException {
        api.startTracking(context);
    }

    public void stopTracking(Context context) throws DorriBexException {
        api.stopTracking(context);
    }

    public boolean isLocationTracking(Context context) {
        return api.isTracking(context);
    }

    public void logout(Context context, DorriBexLogoutCallBack callback) throws DorriBexException {
        api.logout(context, callback);
    }

    /**
     * The array goes on unfiltered; toAppStateList is a separate helper and is not applied here.
     */
    public void setTrackingInAppState(Context context, DorriBex.Type[] type) throws DorriBexException {
        api.setAppStates(context, type);
    }

    /**
     * toMotionList is likewise not applied here.
     */
    public void setTrackingInMotion(Context context, DorriBex.Type[] type) throws DorriBexException {
        api.setMotionSettings(context, type);
    }

    /**
     * description is passed as the title parameter of setNotificationIcon.
     */
    public void setNotificationIconAndText(Context context, int icon, String description) throws DorriBexException {
        api.setNotificationIcon(context, icon, description);
    }

    /**
     * DebugLogger keeps lines only while PreferenceStore reports debug as enabled.
     */
    public void setLoggerEnabled(Context context, boolean isOn) throws DorriBexException {
        api.setDebugEnabled(context, isOn);
    }
}
