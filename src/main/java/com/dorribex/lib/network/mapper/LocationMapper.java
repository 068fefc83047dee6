package com.dorribex.lib.network.mapper;

import android.content.Context;
import android.location.Location;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.DateUtils;

import com.dorribex.lib.activity.ActivityRecognitionManager;
import com.dorribex.lib.appstate.DorriBexSDKLifecycle;
import com.dorribex.lib.data.request.ApiRequest;
import com.dorribex.lib.trip.model.TripResponse;
import com.dorribex.lib.util.LocationPermissions;
import com.dorribex.lib.util.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Request bodies of the trip calls.
 */
public class LocationMapper {

    /**
     * The trip action's body: the request, the flag of its action, the fix and the device's state.
     */
    public static TripResponse mapRequest(Context context, ApiRequest request) {
        Location location = request.getLocation();
        String now = time(System.currentTimeMillis());
        TripResponse body = new TripResponse();
        body.setUserId(request.getUserId());
        body.setTripId(request.getTripId());
        body.setDescription(request.getDescription());
        body.setVersion("1.0.0");
        body.setLatitude(location.getLatitude());
        body.setLongitude(location.getLongitude());
        body.setSpeed(location.getSpeed());
        body.setAccuracy(location.getAccuracy());
        body.setAltitude(location.getAltitude());
        body.setRecordedAt(time(location.getTime()));
        body.setGpsStat(LocationPermissions.isLocationEnabled(context));
        body.setLocationPermission(LocationPermissions.hasLocationPermission(context));
        body.setNetStat(NetworkChecker.isNetworkAvailable(context));
        body.setAirplaneMode(Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        body.setBatteryRemaining(battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        body.setBatStat(battery.isCharging() ? "CHARGING" : "DISCHARGING");
        body.setBatSaverMode(((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode());
        body.setAppStat(DorriBexSDKLifecycle.getAppState());
        body.setActivity(ActivityRecognitionManager.getInstance().getActivity());
        body.setMotionStat(ActivityRecognitionManager.getInstance().isMotionTracked(context));
        body.setTimezoneOffset(String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / DateUtils.MINUTE_IN_MILLIS));
        switch (request.getAction()) {
            case "intent.action.start.trip":
                body.setStart(true);
                body.setTripStartedAt(now);
                break;
            case "intent.action.pause.trip":
                body.setTripPause(true);
                break;
            case "intent.action.resume.trip":
                body.setTripResume(true);
                break;
            case "intent.action.end.trip":
                body.setEnd(true);
                body.setTripEndedAt(now);
                break;
        }
        return body;
    }

    public static Map<String, String> mapTripsRequest(ApiRequest request) {
        return Collections.singletonMap("user_id", request.getUserId());
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
