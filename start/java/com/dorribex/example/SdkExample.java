/*
 * Drives the location SDK through one session against the local server started from the SDK's stub
 * package. It initializes the SDK and waits for its log line, creates a user, makes the Play
 * services package appear installed and grants fine location with location enabled before tracking
 * starts. It then takes trip-1 through start, pause, resume and end, listing active trips after
 * resume and after end, and logs out. Each SDK call that answers through a callback is followed by
 * print(), which waits for one of the five callback methods to put a line in answer, then prints
 * and clears it. The trip calls first go through runTrip(), which runs the started trip service
 * and feeds it a location fix.
 */
package com.dorribex.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dorribex.lib.DorriBex;
import com.dorribex.lib.callback.DorriBexCallBack;
import com.dorribex.lib.callback.DorriBexLogoutCallBack;
import com.dorribex.lib.callback.DorriBexTripCallBack;
import com.dorribex.lib.callback.DorriBexTripsCallBack;
import com.dorribex.lib.model.DorriBexActiveTrips;
import com.dorribex.lib.model.DorriBexError;
import com.dorribex.lib.model.DorriBexTrip;
import com.dorribex.lib.trip.services.GSTripService;
import com.dorribex.stub.DorriBexServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Uses the location SDK the way an app does, against the SDK server stand-in: initialize, create a user, start
 * tracking, start / pause / resume / end a trip on a location fix fed through Robolectric's location manager,
 * list the active trips, log out. Each answer is printed. Robolectric is the Android host, so Maven's test
 * runner starts this class (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkExample implements DorriBexCallBack, DorriBexTripCallBack, DorriBexTripsCallBack,
        DorriBexLogoutCallBack {
    /**
     * Callbacks write here while print() polls it; print() clears it after each read, so every
     * call must produce a fresh answer.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    private Application app;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is stopped in the finally block even when a call gets no answer and throws.
        DorriBexServer server = DorriBexServer.start();
        System.out.println("Server stand-in: " + server.base());
        try {
            DorriBex.initialize(app, "example-publish-key");
            awaitInitialized();
            DorriBex.createUser(app, "Example rider", this);
            print("createUser");

            PackageInfo playServices = new PackageInfo();
            playServices.packageName = "com.google.android.gms";
            // Installs a package with that name so the package manager reports it as present
            // before tracking starts.
            shadowOf(app.getPackageManager()).installPackage(playServices);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
            DorriBex.startTracking(app);
            // Prints the tracking flag as it stands right after startTracking.
            System.out.println("startTracking -> isLocationTracking = " + DorriBex.isLocationTracking(app));

            // Every trip change is followed by runTrip, to run the service the SDK started and
            // give it a fix, and only then by print.
            DorriBex.startTrip(app, "trip-1", "Morning ride", this);
            runTrip(52.5200, 13.4050);
            print("startTrip");
            DorriBex.pauseTrip(app, "trip-1", this);
            runTrip(52.5230, 13.4110);
            print("pauseTrip");
            DorriBex.resumeTrip(app, "trip-1", this);
            runTrip(52.5231, 13.4112);
            print("resumeTrip");
            // Listing trips is answered without starting a service, so no runTrip is needed here.
            DorriBex.activeTrips(app, this);
            print("activeTrips");
            DorriBex.endTrip(app, "trip-1", this);
            runTrip(52.5300, 13.4200);
            print("endTrip");
            DorriBex.activeTrips(app, this);
            print("activeTrips");

            DorriBex.logout(app, this);
            print("logout");
            // Prints the tracking flag again, after logout has answered.
            System.out.println("after logout -> isLocationTracking = " + DorriBex.isLocationTracking(app));
        } finally {
            server.stop();
        }
    }

    /** Waits (at most 10 s) until the SDK logs that initialize opened its session, as logcat would show. */
    private void awaitInitialized() throws InterruptedException {
        // 1000 rounds with a 10 ms sleep, about 10 s, idling the main looper each time so posted
        // SDK work can log.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DorriBex")) {
                // Only this exact message counts; any other log line under the tag is ignored.
                if (item.msg.equals("DorriBex SDK initialized.")) {
                    System.out.println("initialize -> " + item.msg);
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("initialize got no answer");
    }

    /** Runs the trip service the SDK started (as the host would) and feeds it one location fix. */
    private void runTrip(double latitude, double longitude) {
        Intent intent = shadowOf(app).getNextStartedService();
        // handleIntent runs the service's work on the calling thread, so it is done before the fix
        // is sent.
        Robolectric.buildIntentService(GSTripService.class, intent).create().handleIntent();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // An accuracy of 8 metres and the current time make the fix a recent, precise reading.
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix goes to the listeners registered with the location manager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Waits (at most 10 s) for the answer, which arrives on the main looper, and prints it. */
    private void print(String call) throws InterruptedException {
        // The loop stops early once answer is set; otherwise it gives up after 1000 rounds.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // getAndSet(null) reads and clears in one step, so a late answer is never counted for the
        // next call.
        String text = answer.getAndSet(null);
        if (text == null) {
            throw new AssertionError(call + " got no answer");
        }
        System.out.println(call + " -> " + text);
    }

    /**
     * Called by createUser; the overloads differ only in parameter type, one for each callback
     * interface.
     */
    @Override
    public void onSuccess(String userId) {
        answer.set("user " + userId);
    }

    @Override
    public void onSuccess(DorriBexTrip trip) {
        answer.set(trip.getMessage());
    }

    @Override
    public void onSuccess(List<DorriBexActiveTrips> trips) {
        // Starts with the count, then one part per trip, e.g. one paused trip gives "1 active;
        // trip-1 paused since " followed by its creation time.
        StringBuilder text = new StringBuilder(trips.size() + " active");
        for (DorriBexActiveTrips trip : trips) {
            text.append("; ").append(trip.getId()).append(trip.getPaused() ? " paused" : " running")
                    .append(" since ").append(trip.getCreatedAt());
        }
        answer.set(text.toString());
    }

    @Override
    public void onSuccess() {
        answer.set("logged out");
    }

    @Override
    public void onFailure(DorriBexError error) {
        // A failure is stored as the answer, so print() shows it instead of timing out.
        answer.set("error " + error.getCode() + ": " + error.getMessage());
    }
}
