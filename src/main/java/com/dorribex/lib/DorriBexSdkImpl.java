/*
 * Implements the public SDK API as a thin front layer that checks preconditions and then hands
 * work to singletons for storage, networking, trips, push handling and activity recognition. Most
 * methods read the stored publish key, user id, access token and device token from
 * PreferenceStore, and check network, Play Services, location permission and the tracking flag in
 * a fixed order. The first check that fails ends the call: callback methods report it through
 * onFailure, and methods without a callback only log it through SdkLogger. The expected order of
 * calls is initialize, then createUser or loginUser to obtain a user id and access token, then
 * startTracking before any trip call. Any exception thrown along the way is wrapped in
 * DorriBexException and rethrown.
 */
package com.dorribex.lib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.dorribex.lib.push.handler.PushMessageHandler;
import com.dorribex.lib.activity.ActivityRecognitionManager;
import com.dorribex.lib.appstate.DorriBexSDKLifecycle;
import com.dorribex.lib.error.ErrorCodes;
import com.dorribex.lib.errors.SdkLogger;
import com.dorribex.lib.callback.DorriBexCallBack;
import com.dorribex.lib.callback.DorriBexEventsCallback;
import com.dorribex.lib.callback.DorriBexLocationCallback;
import com.dorribex.lib.callback.DorriBexLogoutCallBack;
import com.dorribex.lib.callback.DorriBexTripCallBack;
import com.dorribex.lib.callback.DorriBexTripsCallBack;
import com.dorribex.lib.exception.DorriBexException;
import com.dorribex.lib.session.logout.LogoutManager;
import com.dorribex.lib.app.context.ContextInitializer;
import com.dorribex.lib.auth.token.SdkInitializer;
import com.dorribex.lib.logger.DebugLogger;
import com.dorribex.lib.network.client.ApiClient;
import com.dorribex.lib.data.request.ApiRequest;
import com.dorribex.lib.util.LocationPermissions;
import com.dorribex.lib.util.NetworkChecker;
import com.dorribex.lib.model.AccuracyManager;
import com.dorribex.lib.model.ExtraKeys;
import com.dorribex.lib.model.DorriBexCore;
import com.dorribex.lib.model.PreferenceStore;
import com.dorribex.lib.trip.model.TripResponse;

import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Declares no fields, so every instance behaves the same; all state shared between calls lives in
 * PreferenceStore and in singletons reached through getInstance.
 */
public class DorriBexSdkImpl implements DorriBexApi {

    @Override
    @SneakyThrows
    public void initialize(final Application context, final String publishKey){
        try {
            // The publish key is stored and the lifecycle observer is registered before the key is
            // validated, so both happen even when the isValid check below fails and the method
            // returns early.
            PreferenceStore.getInstance().savePublishKey(context,publishKey);
            ContextInitializer.initialize(context);
            // A new DorriBexSDKLifecycle observer is added to the process lifecycle on every call
            // to initialize, including repeated calls.
            ProcessLifecycleOwner.get().getLifecycle()
                    .addObserver(new DorriBexSDKLifecycle(context));

            if (!DorriBexCore.isValid(publishKey)) {
                SdkLogger.logError(ErrorCodes.Code.GS402.toString(), "Publish Key not found.");
                return;
            }

            // Default app states and motion settings are written only on the first initialization,
            // so values set later through setAppStates or setMotionSettings survive a second call
            // to initialize.
            if (!SdkInitializer.isInitialized(context)) {
                //Set default states
                setDefaultStates(context);
                //initialize SDK
                SdkInitializer.getInstance().initialize(context, publishKey);
            }
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void createUser(final Context context, final String userId, final DorriBexCallBack callBack) {
        try {
            final String publishKey = PreferenceStore.getInstance().getPublishKey(context);
            final String sessionId = ApiClient.getInstance().getSessionId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);
            final String regKey = PreferenceStore.getInstance().getDeviceToken(context);

            // The network check runs before the publish key check, so a missing key goes
            // unreported while the device is offline.
            if (!NetworkChecker.isNetworkAvailable(context)) {
                callBack.onFailure(ErrorCodes.networkError());
                return;
            }
            if (!DorriBexCore.isValid(publishKey)) {
                callBack.onFailure(ErrorCodes.createError("Publish Key not found."));
                return;
            }

            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.setSessionId(sessionId);
            apiRequest.setDeviceToken(regKey);
            apiRequest.setDescription(userId);

            // Only the create path sends the publish key, and only the update path sends the
            // access token. The defaults are written just before the first create so a new user
            // starts with ALWAYS_ON and ALL.
            if (!SdkInitializer.isInitialized(context)) {
                //Set default states
                setDefaultStates(context);
                apiRequest.setPublishKey(publishKey);
                ApiClient.getInstance().createUser(context, apiRequest, callBack);
                return;
            }

            apiRequest.setAccessToken(accessToken);
            //make update user call
            ApiClient.getInstance().updateUser(context, apiRequest, callBack);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void loginUser(final Context context, final String userId, final DorriBexCallBack callBack) {
        try {
            final String publishKey = PreferenceStore.getInstance().getPublishKey(context);
            final String sessionId = ApiClient.getInstance().getSessionId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);
            final String regKey = PreferenceStore.getInstance().getDeviceToken(context);

            if (!NetworkChecker.isNetworkAvailable(context)) {
                callBack.onFailure(ErrorCodes.networkError());
                return;
            }
            if (!DorriBexCore.isValid(publishKey)) {
                callBack.onFailure(ErrorCodes.createError("Publish Key not found."));
                return;
            }
            if (!DorriBexCore.isValid(userId)) {
                callBack.onFailure(ErrorCodes.createError("User id not found."));
                return;
            }

            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.setSessionId(sessionId);
            apiRequest.setDeviceToken(regKey);
            apiRequest.setUserId(userId);

            if (!SdkInitializer.isInitialized(context)) {
                //Set default states
                setDefaultStates(context);
                apiRequest.setPublishKey(publishKey);
                ApiClient.getInstance().loginUser(context, apiRequest, callBack);
                return;
            }

            apiRequest.setAccessToken(accessToken);
            //make update user call
            ApiClient.getInstance().updateLoggedInUser(context, apiRequest, callBack);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    /**
     * Writes the baseline settings used before the app chooses its own: the app state list built
     * from ALWAYS_ON and the motion list built from ALL. It is called only on paths where
     * SdkInitializer reports the SDK is not yet initialized.
     */
    private static void setDefaultStates(final Context context) {
        PreferenceStore.getInstance().saveAppStates(context, DorriBexCore.toAppStateList(new DorriBex.Type[]{DorriBex.Type.ALWAYS_ON}));
        PreferenceStore.getInstance().saveMotionSettings(context, DorriBexCore.toMotionList(new DorriBex.Type[]{DorriBex.Type.ALL}));
    }

    @Override
    @SneakyThrows
    public void updateUserDescription(final Context context, final String description, final DorriBexCallBack callBack) {
        try {
            final String userId = PreferenceStore.getInstance().getUserId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);

            // The description is checked before the network, so an invalid description is reported
            // even when offline.
            if (!DorriBexCore.isValid(description)) {
                callBack.onFailure(ErrorCodes.createError("Description not found."));
                return;
            }
            if (!NetworkChecker.isNetworkAvailable(context)) {
                callBack.onFailure(ErrorCodes.networkError());
                return;
            }
            // Both the access token and the user id must pass isValid; either one missing produces
            // the same "UserId not initialized." failure.
            if (!DorriBexCore.isValid(accessToken) || !DorriBexCore.isValid(userId)) {
                callBack.onFailure(ErrorCodes.createError("UserId not initialized."));
                return;
            }
            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.setAccessToken(accessToken);
            apiRequest.setUserId(userId);
            apiRequest.setDescription(description);

            ApiClient.getInstance().updateUserDescription(context, apiRequest, callBack);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void fetchFilteredEvents(final Context context, final boolean eventRadius, final boolean eventPolygonRadius, final boolean eventRouteRadius, final DorriBexEventsCallback callback) {
        try {
            final String userId = PreferenceStore.getInstance().getUserId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);

            if (!NetworkChecker.isNetworkAvailable(context)) {
                callback.onFailure(ErrorCodes.networkError());
                return;
            }
            if (!DorriBexCore.isValid(accessToken) || !DorriBexCore.isValid(userId)) {
                callback.onFailure(ErrorCodes.createError("UserId not initialized."));
                return;
            }
            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.setAccessToken(accessToken);
            apiRequest.setUserId(userId);
            apiRequest.setEventRadius(eventRadius);
            apiRequest.setEventPolygonRadius(eventPolygonRadius);
            apiRequest.setEventRouteRadius(eventRouteRadius);

            ApiClient.getInstance().fetchFilteredEvents(context, apiRequest, callback);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void fetchEvents(final Context context, final DorriBexEventsCallback callback) {
        try {
            final String publishKey = PreferenceStore.getInstance().getPublishKey(context);
            final String sessionId = ApiClient.getInstance().getSessionId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);
            final String userId = PreferenceStore.getInstance().getUserId(context);

            if (!NetworkChecker.isNetworkAvailable(context)) {
                callback.onFailure(ErrorCodes.networkError());
                return;
            }
            if (!DorriBexCore.isValid(publishKey)) {
                callback.onFailure(ErrorCodes.createError("Publish Key not found."));
                return;
            }
            if (!DorriBexCore.isValid(userId)) {
                callback.onFailure(ErrorCodes.createError("User id not found."));
                return;
            }
            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.setAccessToken(accessToken);
            apiRequest.setSessionId(sessionId);
            apiRequest.setUserId(userId);

            ApiClient.getInstance().fetchEvents(context, apiRequest, callback);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }


    @Override
    @SneakyThrows
    public void resumeTrip(final Context context, final String tripId, final DorriBexTripCallBack callBack) {
        try {
            final String userId = PreferenceStore.getInstance().getUserId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);

            if (!DorriBexCore.isValid(tripId)) {
                callBack.onFailure(ErrorCodes.createError("Trip id not found."));
                return;
            }
            if (!NetworkChecker.isNetworkAvailable(context)) {
                callBack.onFailure(ErrorCodes.networkError());
                return;
            }
            if (!LocationPermissions.isPlayServicesAvailable(context)) {
                callBack.onFailure(ErrorCodes.locationError("Install or Update Google play service."));
                return;
            }
            if (!LocationPermissions.hasLocationPermission(context) || !LocationPermissions.isLocationEnabled(context)) {
                callBack.onFailure(ErrorCodes.locationError("ACCESS_FINE_LOCATION permission not granted or Location services not enabled."));
                return;
            }
            if (!DorriBexCore.isValid(accessToken) || !DorriBexCore.isValid(userId)) {
                callBack.onFailure(ErrorCodes.createError("UserId not initialized."));
                return;
            }
            if (!PreferenceStore.getInstance().isTrackingEnabled(context)) {
                callBack.onFailure(ErrorCodes.locationError("Location tracking not started."));
                return;
            }

            final ApiRequest apiRequest = new ApiRequest();
            // The action string is the only thing that tells startTripService which trip operation
            // to perform. All four trip methods use the same service entry point and differ mainly
            // in this value.
            apiRequest.setAction("intent.action.resume.trip");
            apiRequest.setAccessToken(accessToken);
            apiRequest.setUserId(userId);
            apiRequest.setTripId(tripId);

            TripResponse.getInstance().startTripService(context, apiRequest, callBack);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }


    @Override
    @SneakyThrows
    public void startTrip(final Context context, final String tripId, final String tripName, final DorriBexTripCallBack callBack) {
        try {
            final String userId = PreferenceStore.getInstance().getUserId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);

            if (!DorriBexCore.isValid(tripId)) {
                callBack.onFailure(ErrorCodes.createError("Trip id not found."));
                return;
            }
            if (!NetworkChecker.isNetworkAvailable(context)) {
                callBack.onFailure(ErrorCodes.networkError());
                return;
            }
            if (!LocationPermissions.isPlayServicesAvailable(context)) {
                callBack.onFailure(ErrorCodes.locationError("Install or Update Google play service."));
                return;
            }
            if (!LocationPermissions.hasLocationPermission(context) || !LocationPermissions.isLocationEnabled(context)) {
                callBack.onFailure(ErrorCodes.locationError("ACCESS_FINE_LOCATION permission not granted or Location services not enabled."));
                return;
            }
            if (!DorriBexCore.isValid(accessToken) || !DorriBexCore.isValid(userId)) {
                callBack.onFailure(ErrorCodes.createError("UserId not initialized."));
                return;
            }
            if (!PreferenceStore.getInstance().isTrackingEnabled(context)) {
                callBack.onFailure(ErrorCodes.locationError("Location tracking not started."));
                return;
            }

            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.setAction("intent.action.start.trip");
            apiRequest.setAccessToken(accessToken);
            apiRequest.setUserId(userId);
            apiRequest.setTripId(tripId);
            // startTrip is the only trip call that sends a name. tripName is not validated, so it
            // goes into the description as given, even when null.
            apiRequest.setDescription(tripName);

            TripResponse.getInstance().startTripService(context, apiRequest, callBack);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void pauseTrip(final Context context, final String tripId, final DorriBexTripCallBack callBack) {
        try {
            final String userId = PreferenceStore.getInstance().getUserId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);

            if (!DorriBexCore.isValid(tripId)) {
                callBack.onFailure(ErrorCodes.createError("Trip id not found."));
                return;
            }
            if (!NetworkChecker.isNetworkAvailable(context)) {
                callBack.onFailure(ErrorCodes.networkError());
                return;
            }
            if (!LocationPermissions.isPlayServicesAvailable(context)) {
                callBack.onFailure(ErrorCodes.locationError("Install or Update Google play service."));
                return;
            }
            if (!LocationPermissions.hasLocationPermission(context) || !LocationPermissions.isLocationEnabled(context)) {
                callBack.onFailure(ErrorCodes.locationError("ACCESS_FINE_LOCATION permission not granted or Location services not enabled."));
                return;
            }
            if (!DorriBexCore.isValid(accessToken) || !DorriBexCore.isValid(userId)) {
                callBack.onFailure(ErrorCodes.createError("UserId not initialized."));
                return;
            }
            if (!PreferenceStore.getInstance().isTrackingEnabled(context)) {
                callBack.onFailure(ErrorCodes.locationError("Location tracking not started."));
                return;
            }

            final ApiRequest apiRequest = new ApiRequest();
            // Pause goes through startTripService like every other trip action; the action string
            // set here selects the pause behaviour.
            apiRequest.setAction("intent.action.pause.trip");
            apiRequest.setAccessToken(accessToken);
            apiRequest.setUserId(userId);
            apiRequest.setTripId(tripId);

            TripResponse.getInstance().startTripService(context, apiRequest, callBack);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void endTrip(final Context context, final String tripId , final DorriBexTripCallBack callBack) {
        try {
            final String userId = PreferenceStore.getInstance().getUserId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);

            if (!DorriBexCore.isValid(tripId)) {
                callBack.onFailure(ErrorCodes.createError("Trip id not found."));
                return;
            }
            if (!NetworkChecker.isNetworkAvailable(context)) {
                callBack.onFailure(ErrorCodes.networkError());
                return;
            }
            if (!LocationPermissions.isPlayServicesAvailable(context)) {
                callBack.onFailure(ErrorCodes.locationError("Install or Update Google play service."));
                return;
            }
            if (!LocationPermissions.hasLocationPermission(context) || !LocationPermissions.isLocationEnabled(context)) {
                callBack.onFailure(ErrorCodes.locationError("ACCESS_FINE_LOCATION permission not granted or Location services not enabled."));
                return;
            }
            if (!DorriBexCore.isValid(accessToken) || !DorriBexCore.isValid(userId)) {
                callBack.onFailure(ErrorCodes.createError("UserId not initialized."));
                return;
            }
            if (!PreferenceStore.getInstance().isTrackingEnabled(context)) {
                callBack.onFailure(ErrorCodes.locationError("Location tracking not started."));
                return;
            }

            final ApiRequest apiRequest = new ApiRequest();
            // End uses the same request shape as resume and pause; only the action string differs.
            apiRequest.setAction("intent.action.end.trip");
            apiRequest.setAccessToken(accessToken);
            apiRequest.setUserId(userId);
            apiRequest.setTripId(tripId);

            TripResponse.getInstance().startTripService(context, apiRequest, callBack);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void getTrips(final Context context , final DorriBexTripsCallBack callBack) {
        try {
            final String userId = PreferenceStore.getInstance().getUserId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);

            if (!PreferenceStore.getInstance().isTrackingEnabled(context)) {
                callBack.onFailure(ErrorCodes.locationError("Location tracking not started."));
                return;
            }
            if (!NetworkChecker.isNetworkAvailable(context)) {
                callBack.onFailure(ErrorCodes.networkError());
                return;
            }
            if (!DorriBexCore.isValid(accessToken) || !DorriBexCore.isValid(userId)) {
                callBack.onFailure(ErrorCodes.createError("UserId not initialized."));
                return;
            }

            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.setAccessToken(accessToken);
            apiRequest.setUserId(userId);

            TripResponse.getInstance().getActiveTrips(context, apiRequest, callBack);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public Bundle handlePushData(Map<String, String> data) {
        try {
            return PushMessageHandler.getInstance().handleMessage(data);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void handlePushIntent(final Context context , final Intent intent) {
        try {
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);
            final String userId = PreferenceStore.getInstance().getUserId(context);
            // The payload is extracted before the credentials are checked. When the credentials
            // are missing, it is still dropped after the error is logged.
            final String payload = PushMessageHandler.extractPayload(intent);

            if (!DorriBexCore.isValid(accessToken) || !DorriBexCore.isValid(userId)) {
                SdkLogger.logError(ErrorCodes.Code.GS402.toString(), "UserId not initialized.");
                return;
            }

            // An intent whose payload fails isValid is ignored silently, with no log entry. This
            // differs from missing credentials, which are logged.
            if (!DorriBexCore.isValid(payload)) {
                return;
            }
            PushMessageHandler.getInstance().handleIntent(context, accessToken, payload);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void startTracking(final Context context) {
        try {
            // Only the user id is required here, not the access token, so tracking can start for a
            // user id stored without a token.
            if (!DorriBexCore.isValid(PreferenceStore.getInstance().getUserId(context))) {
                SdkLogger.logError(ErrorCodes.Code.GS402.toString(), "User id not found.");
                return;
            }
            if (!LocationPermissions.isPlayServicesAvailable(context)) {
                SdkLogger.logError(ErrorCodes.Code.GS408.toString(), "Install or Update Google play service.");
                return;
            }
            if (!LocationPermissions.hasLocationPermission(context) || !LocationPermissions.isLocationEnabled(context)) {
                SdkLogger.logError(ErrorCodes.Code.GS408.toString(), "ACCESS_FINE_LOCATION permission not granted or Location services not enabled.");
                return;
            }

            DebugLogger.getInstance(context).log("Started tracking");
            // The flag is saved before activity updates start. If startUpdates then throws,
            // isTracking still returns true while the exception surfaces as DorriBexException.
            PreferenceStore.getInstance().setTrackingEnabled(context);
            SdkLogger.logInfo("Location tracking started.");
            ActivityRecognitionManager.getInstance().startUpdates(context);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void stopTracking(final Context context) {
        try {
            DebugLogger.getInstance(context).log("Stopped tracking");
            PreferenceStore.getInstance().setTrackingDisabled(context);
            SdkLogger.logInfo("Location tracking stopped.");
            ActivityRecognitionManager.getInstance().stopUpdates(context);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public boolean isTracking(final Context context) {
        try {
            return PreferenceStore.getInstance().isTrackingEnabled(context);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void logout(final Context context , final DorriBexLogoutCallBack callBack){
        try {
            final String userId = PreferenceStore.getInstance().getUserId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);

            if (!NetworkChecker.isNetworkAvailable(context)) {
                callBack.onFailure(ErrorCodes.networkError());
                return;
            }
            // Uses && rather than the || used elsewhere, so logout fails only when both the access
            // token and the user id are invalid. When just one of them is valid, both values are
            // still passed to LogoutManager.
            if (!DorriBexCore.isValid(accessToken) && !DorriBexCore.isValid(userId)) {
                callBack.onFailure(ErrorCodes.createError("UserId not initialized."));
                return;
            }

            LogoutManager.getInstance().logout(context , accessToken,userId ,callBack);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }
    @Override
    @SneakyThrows
    public void requestLocation(final Context context , final int accuracy, final DorriBexLocationCallback callback) {
        try {
            if (!LocationPermissions.isPlayServicesAvailable(context)) {
                callback.onFailure(ErrorCodes.locationError("Install or Update Google play service."));
                return;
            }
            if (!LocationPermissions.hasLocationPermission(context) || !LocationPermissions.isLocationEnabled(context)) {
                callback.onFailure(ErrorCodes.locationError("ACCESS_FINE_LOCATION permission not granted or Location services not enabled."));
                return;
            }
            ExtraKeys.getInstance().requestLocation(context,accuracy,callback);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void setLocationAccuracy(final Context context, final int accuracy) {
        try {
            // The lower bound is inclusive, so 15 is accepted and 14 is rejected. A call with 10,
            // for example, logs the GS402 error and returns without changing anything.
            if(accuracy < 15) {
                SdkLogger.logError(ErrorCodes.Code.GS402.toString(), "Accuracy cannot be less than 15");
                return;
            }
            if (!DorriBexCore.isValid(PreferenceStore.getInstance().getUserId(context))) {
                SdkLogger.logError(ErrorCodes.Code.GS402.toString(), "User id not found.");
                return;
            }
            // The remaining checks only log their errors, so a rejected accuracy leaves the
            // previous value in place without the caller being told.
            if (!LocationPermissions.isPlayServicesAvailable(context)) {
                SdkLogger.logError(ErrorCodes.Code.GS408.toString(), "Install or Update Google play service.");
                return;
            }
            // Unlike requestLocation, this method also needs a network connection, and reports its
            // absence with code GS500.
            if (!NetworkChecker.isNetworkAvailable(context)) {
                SdkLogger.logError(ErrorCodes.Code.GS500.toString(), "Network error, Please try again.");
                return;
            }
            if (!LocationPermissions.hasLocationPermission(context) || !LocationPermissions.isLocationEnabled(context)) {
                SdkLogger.logError(ErrorCodes.Code.GS408.toString(), "ACCESS_FINE_LOCATION permission not granted or Location services not enabled.");
                return;
            }

            AccuracyManager.getInstance().updateAccuracy(context, accuracy);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void setAppStates(final Context context, final DorriBex.Type[] appStates) {
        try {
            // toAppStateList is evaluated twice, once to check that the converted list is not
            // empty and once for the list that is saved. A null array or one that converts to an
            // empty list is logged as invalid.
            if (DorriBexCore.isNonNull(appStates) && DorriBexCore.toAppStateList(appStates).size() != 0) {
                List<String> stateList = DorriBexCore.toAppStateList(appStates);
                // The states are saved before startUpdates is called, so the activity recognition
                // manager is started again after the new states are already stored.
                PreferenceStore.getInstance().saveAppStates(context, stateList);
                ActivityRecognitionManager.getInstance().startUpdates(context);
                // TextUtils.join puts ", " between items, so a two-item list ["a", "b"] gives "a,
                // b". That text is appended directly after the "APP STATE" prefix.
                String debugString = TextUtils.join(", ",stateList);
                if(debugString != null)
                    DebugLogger.getInstance(context).log("APP STATE" + debugString);
                return;
            }
            SdkLogger.logError(ErrorCodes.Code.GS402.toString(), "Invalid app state settings!");
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public void setMotionSettings(final Context context, final DorriBex.Type[] motionSettings) {
        try {
            // Validates the input the same way as setAppStates. After saving, it calls
            // refreshUpdates rather than startUpdates.
            if (DorriBexCore.isNonNull(motionSettings) && DorriBexCore.toMotionList(motionSettings).size() != 0) {
                List<String> list = DorriBexCore.toMotionList(motionSettings);
                String debugString = TextUtils.join(", ",list);
                PreferenceStore.getInstance().saveMotionSettings(context, list);
                // The list is saved before refreshUpdates is called, so the manager refreshes
                // after the new motion settings are stored.
                ActivityRecognitionManager.getInstance().refreshUpdates(context);
                if(debugString != null)
                    DebugLogger.getInstance(context).log("MOTION SETTINGS" + debugString);
                return;
            }
            SdkLogger.logError(ErrorCodes.Code.GS402.toString(), "Invalid motion settings!");
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    public void setNotificationIcon(final Context context, final int icon, final String title) {
        try {
            // Zero is never a valid Android resource id, so it is rejected before any lookup.
            if (icon == 0) {
                SdkLogger.logWarning("Resource ID not found");
                return;
            }

            if (!DorriBexCore.isValid(title)) {
                SdkLogger.logWarning("Title not found");
                return;
            }

            // getResourceEntryName throws Resources.NotFoundException for an id that does not
            // exist, and the catch below turns that into the same "Resource ID not found" warning.
            final String name = context.getResources().getResourceEntryName(icon);
            // The entry name is looked up again as a drawable in the app's own package. An id of
            // another resource type, or one from a different package, with no drawable of the same
            // name there gives 0 and is rejected.
            int resId = context.getResources().getIdentifier(name,
                    "drawable", context.getPackageName());
            if (resId == 0) {
                SdkLogger.logWarning("Resource ID not found");
                return;
            } else {
                // The title is saved before the icon, and both are saved only after the drawable
                // lookup succeeds. The icon id passed in is stored, not resId.
                PreferenceStore.getInstance().saveNotificationTitle(context, title);
                PreferenceStore.getInstance().saveNotificationIcon(context, icon);
            }
        } catch (Exception ex) {
            SdkLogger.logWarning("Resource ID not found");
        }
    }

    @Override
    @SneakyThrows
    public void setDebugEnabled(Context context, boolean isEnabled) {
        try {
            // Only stores the flag; nothing here changes how DebugLogger behaves.
            PreferenceStore.getInstance().saveDebugEnabled(context, isEnabled);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }


    @Override
    @SneakyThrows
    public void registerDeviceToken(final Context context, final String regKey) {
        try {
            if (!DorriBexCore.isValid(regKey)) {
                SdkLogger.logError(ErrorCodes.Code.GS402.toString(), "Device token not found.");
                return;
            }
            // The token is stored before the network and credential checks, so it is kept even
            // when the device is offline or no user is logged in. createUser and loginUser later
            // read this stored token.
            PreferenceStore.getInstance().saveDeviceToken(context, regKey);
            final String userId = PreferenceStore.getInstance().getUserId(context);
            final String accessToken = PreferenceStore.getInstance().getAccessToken(context);
            if (!NetworkChecker.isNetworkAvailable(context)) {
                SdkLogger.logError(ErrorCodes.Code.GS500.toString(), "Network error, Please try again.");
                return;
            }
            // Without a logged-in user the method returns silently. The token then stays only in
            // storage until a later create or login request sends it.
            if (!DorriBexCore.isValid(accessToken) || !DorriBexCore.isValid(userId)) {
                return;
            }
            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.setAccessToken(accessToken);
            apiRequest.setDeviceToken(regKey);
            apiRequest.setUserId(userId);
            // Uses the two-argument registerDevice, which takes no callback, so the outcome of the
            // server call is not reported back through this method.
            ApiClient.getInstance().registerDevice(context, apiRequest);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }

    @Override
    @SneakyThrows
    public String getDeviceToken(Context context){
        try {
            return PreferenceStore.getInstance().getDeviceToken(context);
        } catch (Exception e) {
            throw new DorriBexException(e);
        }
    }
}
