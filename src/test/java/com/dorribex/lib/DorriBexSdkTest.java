/*
 * Drives the DorriBex facade under Robolectric and checks what each call leaves behind: stored
 * preferences, log lines waited for with awaitLog, started intents, and the value a callback hands
 * to the shared answer slot. The callbacks set up here put their success value or their
 * DorriBexError into answer, and a test calls one facade method, then reads the result through
 * await, or through error() when a failure is expected. Setup steps such as signIn, allowLocation
 * and shadow changes to connectivity, location and installed packages choose which branch each
 * call takes.
 */
package com.dorribex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.dorribex.lib.callback.DorriBexEventsCallback;
import com.dorribex.lib.callback.DorriBexLocationCallback;
import com.dorribex.lib.callback.DorriBexLogoutCallBack;
import com.dorribex.lib.callback.DorriBexTripCallBack;
import com.dorribex.lib.callback.DorriBexTripsCallBack;
import com.dorribex.lib.model.DorriBexActiveTrips;
import com.dorribex.lib.model.DorriBexError;
import com.dorribex.lib.model.DorriBexTrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * SDK jobs through the DorriBex facade, and the failure branches the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DorriBexSdkTest extends DorriBexTestBase {

    private DorriBexError error() throws InterruptedException {
        // The cast fails with ClassCastException if the call succeeded, so a test that takes the
        // wrong branch fails loudly.
        return (DorriBexError) await();
    }

    /**
     * One instance serves every trip test; success and failure both land in the same slot, so each
     * test tells them apart by what it reads back.
     */
    private final DorriBexTripCallBack tripCallBack = new DorriBexTripCallBack() {
        @Override
        public void onSuccess(DorriBexTrip trip) {
            answer.set(trip);
        }

        @Override
        public void onFailure(DorriBexError error) {
            answer.set(error);
        }
    };

    private final DorriBexLocationCallback locationCallback = new DorriBexLocationCallback() {
        @Override
        public void onSuccess(Location location) {
            answer.set(location);
        }

        @Override
        public void onFailure(DorriBexError error) {
            answer.set(error);
        }
    };

    @Test
    public void initializeStoresKeyAndDefaultsAndOpensSession() throws Exception {
        DorriBex.initialize(app, "pk-test");

        // The key is stored under publish_key, and defaults for app state and motion are written
        // with it.
        assertEquals("pk-test", prefs().getString("publish_key", null));
        assertEquals("ALWAYS_ON", prefs().getString("app_states", null));
        assertEquals("ALL", prefs().getString("motion_settings", null));
        assertTrue(awaitLog("DorriBex SDK initialized."));
        // Only checks that a session id exists, not its value.
        assertNotNull(prefs().getString("session_id", null));
    }

    @Test
    public void initializeWithoutKeyLogsAndSetsNoDefaults() throws Exception {
        // An empty key is rejected with GS402, and app_states stays unset, so defaults are written
        // only once a key is accepted.
        DorriBex.initialize(app, "");

        assertTrue(awaitLog("GS402: Publish Key not found."));
        assertNull(prefs().getString("app_states", null));
    }

    @Test
    public void permissionServicesAndBatteryChecksAndRequests() {
        // A real activity is needed because the permission request and the settings screen are
        // launched for a result from an activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric grants no permission by default, so the check is false until
        // grantPermissions runs.
        assertFalse(DorriBex.checkLocationPermission(app));
        DorriBex.requestLocationPermission(activity);
        assertEquals(DorriBex.REQUEST_CODE_LOCATION_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(DorriBex.checkLocationPermission(app));

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // With location switched off, requestLocationServices opens the location source settings
        // with REQUEST_CODE_LOCATION_ENABLED.
        assertFalse(DorriBex.checkLocationServices(app));
        DorriBex.requestLocationServices(activity);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(DorriBex.REQUEST_CODE_LOCATION_ENABLED, settings.requestCode);

        // The shadow PowerManager starts out not ignoring optimizations, so optimization counts as
        // enabled; the request intent is started from the application, which is why it is read
        // from shadowOf(app).
        assertTrue(DorriBex.isBatteryOptimizationEnabled(app));
        DorriBex.disableBatteryOptimization(app);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertFalse(DorriBex.isBatteryOptimizationEnabled(app));
    }

    @Test
    public void deviceTokenIsKeptBeforeLoginAndRegisteredAfter() throws Exception {
        DorriBex.setDeviceToken(app, "fcm-1");
        // Before sign-in the token is only kept; registration is logged once a user exists.
        assertEquals("fcm-1", DorriBex.getDeviceToken(app));

        signIn();
        DorriBex.setDeviceToken(app, "fcm-2");
        assertTrue(awaitLog("Device token registered."));
        // An empty token leaves the stored fcm-2 in place.
        DorriBex.setDeviceToken(app, "");
        assertEquals("fcm-2", DorriBex.getDeviceToken(app));
    }

    @Test
    public void currentLocationAnswersWithOneFixOfTheAccuracy() throws Exception {
        allowLocation();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        DorriBex.getCurrentLocation(app, 50, locationCallback);
        // Asking for 50 m accuracy, the 80 m fix is passed over and the 20 m fix is answered,
        // which gives latitude 52.52.
        shadowOf(manager).simulateLocation(fix(52.5, 13.4, 80));
        shadowOf(manager).simulateLocation(fix(52.52, 13.405, 20));

        Location location = (Location) await();
        assertEquals(52.52, location.getLatitude(), 1e-9);
        DorriBex.getCurrentLocation(app, 50, locationCallback);
        // With no fix coming, 61 seconds of main-looper time lets the request time out and fail
        // with Location not found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Location not found.", error().getMessage());

        signIn();
        // An accuracy of 10 is below the minimum of 15 and is refused with a log; at 30, the 25 m
        // fix is accepted and stored as last_location starting with lat,lon.
        DorriBex.updateCurrentLocation(app, 10);
        assertTrue(awaitLog("Accuracy cannot be less than 15"));
        DorriBex.updateCurrentLocation(app, 30);
        shadowOf(manager).simulateLocation(fix(48.1, 11.6, 25));
        assertTrue(awaitLog("Current location updated."));
        assertTrue(prefs().getString("last_location", "").startsWith("48.1,11.6,"));
    }

    @Test
    public void pushPayloadBecomesBundleAndOpenedOneIsReported() throws Exception {
        Map<String, String> payload = Collections.singletonMap("title", "Arrived");
        // Each payload entry becomes a bundle string, and the whole map as JSON goes under EXTRA.
        Bundle bundle = DorriBex.notificationReceiveHandler(payload);
        assertEquals("Arrived", bundle.getString("title"));
        assertEquals("{\"title\":\"Arrived\"}", bundle.getString(DorriBex.EXTRA));

        Intent opened = new Intent().putExtras(bundle);
        DorriBex.notificationOpenedHandler(app, opened);
        // Opening before sign-in logs the missing user; after signIn the same intent is reported.
        assertTrue(awaitLog("GS402: UserId not initialized."));

        signIn();
        DorriBex.notificationOpenedHandler(app, opened);
        assertTrue(awaitLog("Notification opened."));
    }

    @Test
    public void notificationIconAndTextAreStoredOnlyForADrawable() {
        DorriBex.setNotificationIconAndText(app, 0, "Tracking");
        DorriBex.setNotificationIconAndText(app, android.R.drawable.ic_dialog_info, "Tracking");
        // Neither an icon of 0 nor the framework info drawable stores the title.
        assertNull(prefs().getString("notification_title", null));

        int icon = tv.quaritix.mobile.R.drawable.ic_launcher;
        // An icon from the app's own drawables is accepted, so both title and icon get stored.
        DorriBex.setNotificationIconAndText(app, icon, "Tracking");
        assertEquals("Tracking", prefs().getString("notification_title", null));
        assertEquals(icon, prefs().getInt("notification_icon", 0));
    }

    @Test
    public void loggerCollectsWhileOnAndExportsToFile() throws Exception {
        DorriBex.initialize(app, "pk-test");
        assertTrue(awaitLog("DorriBex SDK initialized."));
        // The first startTracking comes before the logger is switched on and goes unrecorded; the
        // second, with the logger on, writes User id not found; after the logger is switched off,
        // stopTracking adds nothing, so the exported file holds exactly one line.
        DorriBex.startTracking(app);
        DorriBex.logger(app, true);
        DorriBex.startTracking(app);
        DorriBex.logger(app, false);
        DorriBex.stopTracking(app);
        DorriBex.exportToFile(app);

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "dorribex_log.txt").toPath()));
        assertTrue(log.contains("GS402: User id not found."));
        assertEquals(1, log.split("\n").length);
    }

    // Failure branches: no network, no key, no user, no permission / Play services, tracking not started.
    @Test
    public void withoutNetworkOrKeyCallsFailBeforeTheServer() throws Exception {
        // Without initialize, createUser fails on the missing key and getUser fails with GS402.
        DorriBex.createUser(app, "Anna", userCallBack);
        assertEquals("Publish Key not found.", error().getMessage());
        DorriBex.getUser(app, "user-1", userCallBack);
        assertEquals("GS402", error().getCode());

        // With no active network, an initialized SDK fails createUser and logout with GS500 before
        // any server call.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DorriBex.initialize(app, "pk-test");
        DorriBex.createUser(app, "Anna", userCallBack);
        DorriBexError error = error();
        assertEquals("GS500", error.getCode());
        assertEquals("Network error, Please try again.", error.getMessage());
        DorriBex.logout(app, new DorriBexLogoutCallBack() {
            @Override
            public void onSuccess() {
                answer.set("out");
            }

            @Override
            public void onFailure(DorriBexError error) {
                answer.set(error);
            }
        });
        assertEquals("GS500", error().getCode());
    }

    @Test
    public void withoutUserCallsFailAndTrackingDoesNotStart() throws Exception {
        DorriBex.initialize(app, "pk-test");
        // Initialized but signed out: setDescription, toggleEvents and startTrip all fail with
        // UserId not initialized, and startTracking leaves tracking off even though location is
        // allowed.
        DorriBex.setDescription(app, "runner", userCallBack);
        assertEquals("UserId not initialized.", error().getMessage());
        DorriBex.toggleEvents(app, true, false, true, new DorriBexEventsCallback() {
            @Override
            public void onSuccess(boolean eventRadius, boolean eventPolygonRadius, boolean eventRouteRadius) {
                answer.set("events");
            }

            @Override
            public void onFailure(DorriBexError error) {
                answer.set(error);
            }
        });
        assertEquals("UserId not initialized.", error().getMessage());

        allowLocation();
        DorriBex.startTracking(app);
        assertFalse(DorriBex.isLocationTracking(app));
        DorriBex.startTrip(app, "trip-1", "walk", tripCallBack);
        assertEquals("UserId not initialized.", error().getMessage());
    }

    @Test
    public void withoutPlayServicesOrPermissionLocationCallsFail() throws Exception {
        signIn();
        // Signed in but with no Play services package, getCurrentLocation fails and tracking does
        // not start.
        DorriBex.getCurrentLocation(app, 50, locationCallback);
        assertEquals("Install or Update Google play service.", error().getMessage());
        DorriBex.startTracking(app);
        assertFalse(DorriBex.isLocationTracking(app));

        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Installing a package under the Play services name gets past that check, so startTrip
        // then fails with GS408 because location is not allowed.
        shadowOf(app.getPackageManager()).installPackage(gms);
        DorriBex.startTrip(app, "trip-1", "walk", tripCallBack);
        DorriBexError error = error();
        assertEquals("GS408", error.getCode());
        assertEquals("ACCESS_FINE_LOCATION permission not granted or Location services not enabled.", error.getMessage());
        DorriBex.startTracking(app);
        assertFalse(DorriBex.isLocationTracking(app));
    }

    @Test
    public void tripCallsFailUntilTrackingStarts() throws Exception {
        signIn();
        allowLocation();
        // Signed in with location allowed but tracking off, both startTrip and activeTrips fail
        // with Location tracking not started.
        DorriBex.startTrip(app, "trip-1", "walk", tripCallBack);
        assertEquals("Location tracking not started.", error().getMessage());
        DorriBex.activeTrips(app, new DorriBexTripsCallBack() {
            @Override
            public void onSuccess(List<DorriBexActiveTrips> trips) {
                answer.set(trips);
            }

            @Override
            public void onFailure(DorriBexError error) {
                answer.set(error);
            }
        });
        assertEquals("Location tracking not started.", error().getMessage());

        DorriBex.startTracking(app);
        assertTrue(DorriBex.isLocationTracking(app));
        DorriBex.stopTracking(app);
        // After stopTracking, endTrip fails with GS408, the same code used when the permission is
        // missing.
        DorriBex.endTrip(app, "trip-1", tripCallBack);
        assertEquals("GS408", error().getCode());
    }
}
