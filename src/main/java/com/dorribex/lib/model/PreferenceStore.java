package com.dorribex.lib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's own SharedPreferences ("dorribex_sdk").
 */
public class PreferenceStore {
    private static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dorribex_sdk", Context.MODE_PRIVATE);
    }

    private String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public void savePublishKey(Context context, String publishKey) {
        put(context, "publish_key", publishKey);
    }

    public String getPublishKey(Context context) {
        return get(context, "publish_key");
    }

    public void saveSessionId(Context context, String sessionId) {
        put(context, "session_id", sessionId);
    }

    public String getSessionId(Context context) {
        return get(context, "session_id");
    }

    public void saveDeviceToken(Context context, String deviceToken) {
        put(context, "device_token", deviceToken);
    }

    public String getDeviceToken(Context context) {
        return get(context, "device_token");
    }

    public void saveUserId(Context context, String userId) {
        put(context, "user_id", userId);
    }

    public String getUserId(Context context) {
        return get(context, "user_id");
    }

    public void saveAccessToken(Context context, String accessToken) {
        put(context, "access_token", accessToken);
    }

    public String getAccessToken(Context context) {
        return get(context, "access_token");
    }

    public void saveAppStates(Context context, List<String> appStates) {
        put(context, "app_states", TextUtils.join(",", appStates));
    }

    public List<String> getAppStates(Context context) {
        return toList(get(context, "app_states"));
    }

    public void saveMotionSettings(Context context, List<String> motionSettings) {
        put(context, "motion_settings", TextUtils.join(",", motionSettings));
    }

    public List<String> getMotionSettings(Context context) {
        return toList(get(context, "motion_settings"));
    }

    private static List<String> toList(String joined) {
        return TextUtils.isEmpty(joined) ? new ArrayList<>() : Arrays.asList(joined.split(","));
    }

    public void setTrackingEnabled(Context context) {
        prefs(context).edit().putBoolean("tracking", true).apply();
    }

    public void setTrackingDisabled(Context context) {
        prefs(context).edit().putBoolean("tracking", false).apply();
    }

    public boolean isTrackingEnabled(Context context) {
        return prefs(context).getBoolean("tracking", false);
    }

    public void saveNotificationTitle(Context context, String title) {
        put(context, "notification_title", title);
    }

    public void saveNotificationIcon(Context context, int icon) {
        prefs(context).edit().putInt("notification_icon", icon).apply();
    }

    public void saveDebugEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("debug", enabled).apply();
    }

    public boolean isDebugEnabled(Context context) {
        return prefs(context).getBoolean("debug", false);
    }

    public void saveLogContent(Context context, String content) {
        put(context, "log_content", content);
    }

    public String getLogContent(Context context) {
        String content = get(context, "log_content");
        return content == null ? "" : content;
    }

    public void saveLastLocation(Context context, Location location) {
        prefs(context).edit().putString("last_location", location.getLatitude() + "," + location.getLongitude()
                + "," + location.getTime()).apply();
    }

    /**
     * The last fix the SDK took, or null before the first one.
     */
    public Location getLastLocation(Context context) {
        String value = get(context, "last_location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        Location location = new Location("dorribex");
        location.setLatitude(Double.parseDouble(parts[0]));
        location.setLongitude(Double.parseDouble(parts[1]));
        location.setTime(Long.parseLong(parts[2]));
        return location;
    }

    /**
     * Forgets the signed-in user and stops the tracking flag (logout).
     */
    public void clearUser(Context context) {
        prefs(context).edit().remove("user_id").remove("access_token").putBoolean("tracking", false).apply();
    }
}
