package com.dorribex.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.dorribex.lib.callback.DorriBexCallBack;
import com.dorribex.lib.callback.DorriBexEventsCallback;
import com.dorribex.lib.callback.DorriBexLocationCallback;
import com.dorribex.lib.callback.DorriBexLogoutCallBack;
import com.dorribex.lib.callback.DorriBexTripCallBack;
import com.dorribex.lib.callback.DorriBexTripsCallBack;
import com.dorribex.lib.exception.DorriBexException;
import com.dorribex.lib.logger.DebugLogger;
import com.dorribex.lib.model.DorriBexCore;
import com.dorribex.lib.model.PreferenceStore;
import com.dorribex.lib.util.LocationPermissions;

import java.util.Map;

@Keep
public class DorriBex {
    @Keep
    public enum Type {
        ALL,
        STOP,
        WALK,
        DRIVE,
        RUNNING,
        BICYCLE,
        FOREGROUND,
        BACKGROUND,
        ALWAYS_ON
    }

    public static final String EXTRA = "DORRIBEX_HANDLER";

    /**
     * The two request codes differ, so a result callback can tell the permission request from the
     * location-services request. An app's own request codes should not reuse these values.
     */
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 10920;
    public static final int REQUEST_CODE_LOCATION_ENABLED = 10921;

    /**
     * Initialize the DorriBex SDK
     *
     * @param application Application instance
     * @param token       App token
     */
    public static void initialize(Application application, String token) {
        try {
            DorriBexCore.getInstance().initialize(application, token);
        } catch (DorriBexException e) {
            // Wraps the caught exception in a new DorriBexException and rethrows it without
            // declaring it here. Callers that want to handle it need a catch on Exception or a
            // broader type.
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context Application context
     */
    public static void disableBatteryOptimization(Context context) {
        LocationPermissions.disableBatteryOptimization(context);
    }

    /**
     * @param context Application context
     */
    public static boolean isBatteryOptimizationEnabled(Context context) {
        return LocationPermissions.isBatteryOptimizationEnabled(context);
    }

    /**
     * @param context Application context
     */
    public static boolean checkLocationPermission(Context context) {
        return LocationPermissions.checkLocationPermission(context);
    }

    /**
     * @param context Activity
     */
    public static void requestLocationPermission(Activity context) {
        LocationPermissions.requestLocationPermission(context);
    }

    /**
     * @param context Application context
     */
    public static boolean checkLocationServices(Context context) {
        return LocationPermissions.checkLocationServices(context);
    }

    /**
     * @param context Activity
     */
    public static void requestLocationServices(Activity context) {
        LocationPermissions.requestLocationServices(context);
    }

    /**
     * Invoke this method whenever the device token is available or updated
     *
     * @param context Application context
     * @param token   Device token
     */
    public static void setDeviceToken(Context context, String token) {
        try {
            DorriBexCore.getInstance().setDeviceToken(context, token);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * Return device token
     *
     * @param context Application context
     */
    public static String getDeviceToken(Context context) {
        // Unlike most calls here, this one is not wrapped in a try, so no DorriBexException is
        // rethrown from it.
        return DorriBexCore.getInstance().getDeviceToken(context);
    }

    /**
     * @param context  Application context
     * @param userName User name
     */
    public static void createUser(Context context, String userName, DorriBexCallBack callBack) {
        try {
            DorriBexCore.getInstance().createUser(context, userName, callBack);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context     Application context
     * @param description User description
     * @param callBack    Callback Listener
     */
    @Keep
    public static void setDescription(Context context, String description, DorriBexCallBack callBack) {
        try {
            DorriBexCore.getInstance().setDescription(context, description, callBack);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context  Application context
     * @param userId   User id
     */
    public static void getUser(Context context, String userId, DorriBexCallBack callBack) {
        try {
            DorriBexCore.getInstance().getUser(context, userId, callBack);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context                   Application context
     * @param callback                  Callback listener
     */
    public static void toggleEvents(Context context, boolean eventRadius, boolean eventPolygonRadius, boolean eventRouteRadius, DorriBexEventsCallback callback) {
        try {
            DorriBexCore.getInstance().toggleEvents(context, eventRadius, eventPolygonRadius, eventRouteRadius, callback);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context Application context
     */
    public static void getEventsStatus(Context context, DorriBexEventsCallback callback) {
        try {
            DorriBexCore.getInstance().getEventsStatus(context, callback);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context    Application context
     * @param tripLabel  Trip label
     * @param callback   Callback Listener
     */
    public static void startTrip(Context context, String tripLabel, String tripName, DorriBexTripCallBack callback) {
        try {
            DorriBexCore.getInstance().startTrip(context, tripLabel, tripName, callback);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context    Application context
     * @param tripLabel  Trip label
     * @param callback   Callback Listener
     */
    public static void resumeTrip(Context context, String tripLabel, DorriBexTripCallBack callback) {
        try {
            DorriBexCore.getInstance().resumeTrip(context, tripLabel, callback);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context    Application context
     * @param tripLabel  Trip label
     * @param callback   Callback Listener
     */
    public static void pauseTrip(Context context, String tripLabel, DorriBexTripCallBack callback) {
        try {
            DorriBexCore.getInstance().pauseTrip(context, tripLabel, callback);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context   Application context
     * @param tripLabel Trip label
     * @param callback  Callback Listener
     */
    public static void endTrip(Context context, String tripLabel, DorriBexTripCallBack callback) {
        try {
            DorriBexCore.getInstance().endTrip(context, tripLabel, callback);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context  Application context
     * @param callback Callback Listener
     */
    public static void activeTrips(Context context, DorriBexTripsCallBack callback) {
        try {
            DorriBexCore.getInstance().activeTrips(context, callback);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * Handles a received notification payload
     *
     * @param payload Notification payload
     */
    public static Bundle notificationReceiveHandler(Map<String, String> payload) {
        // Returns whatever Bundle the core builds from the payload, with no exception wrapping.
        return DorriBexCore.getInstance().notificationReceiveHandler(payload);
    }

    /**
     * Handles an opened notification
     *
     * @param context Application context
     * @param intent  Activity intent
     */
    public static void notificationOpenedHandler(Context context, Intent intent) {
        try {
            DorriBexCore.getInstance().notificationOpenedHandler(context, intent);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context       Application context
     * @param accuracy      Location accuracy in metres
     * @param callback      Callback Listener
     */
    public static void getCurrentLocation(Context context, int accuracy, DorriBexLocationCallback callback) {
        try {
            DorriBexCore.getInstance().getCurrentLocation(context, accuracy, callback);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context               Application context
     * @param accuracy              Location accuracy in metres
     */
    public static void updateCurrentLocation(Context context, int accuracy) {
        try {
            DorriBexCore.getInstance().updateCurrentLocation(context, accuracy);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context Application context
     */
    public static void startTracking(Context context) {
        // Failures are dropped silently, so this call never reports an error. Check
        // isLocationTracking afterwards to learn whether tracking actually started.
        try {
            DorriBexCore.getInstance().startTracking(context);
        } catch (DorriBexException e) {
        }
    }

    /**
     * @param context Application context
     */
    public static void stopTracking(Context context) {
        try {
            // Failures are dropped here as in startTracking. isLocationTracking is the only way to
            // confirm that tracking stopped.
            DorriBexCore.getInstance().stopTracking(context);
        } catch (DorriBexException e) {
        }
    }

    /**
     * @param context Application context
     */
    public static boolean isLocationTracking(Context context) {
        // Reports the tracking state directly. This is the caller's only feedback after
        // startTracking or stopTracking, since both swallow their errors.
        return DorriBexCore.getInstance().isLocationTracking(context);
    }

    /**
     * @param context  Application context
     * @param callback Callback Listener
     */
    public static void logout(Context context, DorriBexLogoutCallBack callback) {
        try {
            DorriBexCore.getInstance().logout(context, callback);
        } catch (DorriBexException e) {
            throw sneakyThrow(new DorriBexException(e));
        }
    }

    /**
     * @param context  Application context
     * @param type     Customized tracking state
     */
    public static void setTrackingInAppState(Context context, Type[] type) {
        try {
            // Errors are swallowed, so an invalid or rejected set of states leaves the caller with
            // no signal.
            DorriBexCore.getInstance().setTrackingInAppState(context, type);
        } catch (DorriBexException e) {
        }
    }

    /**
     * @param context Application context
     * @param type    Customized motion states
     */
    public static void setTrackingInMotion(Context context, Type[] type) {
        try {
            // Errors are swallowed here too; the caller gets no indication whether the motion
            // states were applied.
            DorriBexCore.getInstance().setTrackingInMotion(context, type);
        } catch (DorriBexException e) {
        }
    }

    /**
     * @param context         Application context
     * @param icon            Notification icon resource ID
     * @param description     Notification description
     */
    public static void setNotificationIconAndText(Context context, int icon, String description) {
        try {
            // Any DorriBexException is discarded, so a failure to apply the icon or text goes
            // unreported.
            DorriBexCore.getInstance().setNotificationIconAndText(context, icon, description);
        } catch (DorriBexException e) {
        }
    }

    /**
     * @param context Application context
     * @param isOn    On/Off flag
     */
    public static void logger(Context context, boolean isOn) {
        try {
            // Toggling the logger never throws to the caller; failures are discarded.
            DorriBexCore.getInstance().setLoggerEnabled(context, isOn);
        } catch (DorriBexException e) {
        }
    }

    /**
     * @param context Application context
     */
    public static void exportToFile(Context context) {
        try {
            // The catch covers every Exception, including failures while reading the stored log
            // content, so an export failure is never reported.
            DebugLogger.getInstance(context).writeToFile(PreferenceStore.getInstance().getLogContent(context));
        } catch (Exception e) {
        }
    }

    // Rethrows a checked exception without declaring it in the caller's signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so it never fails and the original exception is thrown
        // unchanged. T is inferred as RuntimeException at each call site, so no throws clause is
        // required. This method never returns normally; the return type exists only so callers can
        // write "throw sneakyThrow(...)" and the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
