/*
 * Declares every operation of the SDK as DorriBexCore sees it. DorriBexCore creates one
 * DorriBexSdkImpl as this type and forwards each of its public calls to one method here. Most
 * methods return nothing and answer later through a callback interface from the callback package.
 * Only handlePushData, isTracking and getDeviceToken return their result directly.
 */
package com.dorribex.lib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorribex.lib.callback.DorriBexCallBack;
import com.dorribex.lib.callback.DorriBexEventsCallback;
import com.dorribex.lib.callback.DorriBexLocationCallback;
import com.dorribex.lib.callback.DorriBexLogoutCallBack;
import com.dorribex.lib.callback.DorriBexTripCallBack;
import com.dorribex.lib.callback.DorriBexTripsCallBack;

import java.util.Map;

public interface DorriBexApi {
    void initialize(Application context, String publishKey);

    void createUser(Context context, String userId, DorriBexCallBack callBack);

    void loginUser(Context context, String userId, DorriBexCallBack callBack);

    void updateUserDescription(Context context, String description, DorriBexCallBack callBack);

    /**
     * DorriBexCore.toggleEvents passes its three flags here unchanged; ApiRequest has fields for
     * them named event_radius, event_polygon_radius and event_route_radius.
     */
    void fetchFilteredEvents(Context context, boolean eventRadius, boolean eventPolygonRadius, boolean eventRouteRadius, DorriBexEventsCallback callback);

    void fetchEvents(Context context, DorriBexEventsCallback callback);

    void resumeTrip(Context context, String tripId, DorriBexTripCallBack callBack);

    void startTrip(Context context, String tripId, String tripName, DorriBexTripCallBack callBack);

    void pauseTrip(Context context, String tripId, DorriBexTripCallBack callBack);

    void endTrip(Context context, String tripId, DorriBexTripCallBack callBack);

    void getTrips(Context context, DorriBexTripsCallBack callBack);

    /**
     * The only method without a Context parameter; DorriBexCore.notificationReceiveHandler returns
     * this Bundle to its caller as is.
     */
    Bundle handlePushData(Map<String, String> data);

    void handlePushIntent(Context context, Intent intent);

    void startTracking(Context context);

    void stopTracking(Context context);

    boolean isTracking(Context context);

    void logout(Context context, DorriBexLogoutCallBack callBack);

    void requestLocation(Context context, int accuracy, DorriBexLocationCallback callback);

    void setLocationAccuracy(Context context, int accuracy);

    /**
     * DorriBexCore passes the caller's array here unfiltered, with duplicates and types of other
     * groups included.
     */
    void setAppStates(Context context, DorriBex.Type[] appStates);

    void setMotionSettings(Context context, DorriBex.Type[] motionSettings);

    void setNotificationIcon(Context context, int icon, String title);

    void setDebugEnabled(Context context, boolean isEnabled);

    void registerDeviceToken(Context context, String regKey);

    String getDeviceToken(Context context);
}
