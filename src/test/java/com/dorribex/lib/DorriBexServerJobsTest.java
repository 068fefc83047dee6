package com.dorribex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.dorribex.lib.callback.DorriBexCallBack;
import com.dorribex.lib.callback.DorriBexEventsCallback;
import com.dorribex.lib.callback.DorriBexLogoutCallBack;
import com.dorribex.lib.callback.DorriBexTripCallBack;
import com.dorribex.lib.callback.DorriBexTripsCallBack;
import com.dorribex.lib.model.DorriBexActiveTrips;
import com.dorribex.lib.model.DorriBexError;
import com.dorribex.lib.model.DorriBexTrip;
import com.dorribex.lib.model.PreferenceStore;
import com.dorribex.lib.trip.services.GSTripService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * SDK jobs through the DorriBex facade against the server stand-in, with the server-side
 * failures they rest on (error bodies, refused token refreshed and retried, no answer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DorriBexServerJobsTest extends DorriBexTestBase {
    private final Answer callBack = new Answer();

    /** Every answer becomes one value: user id, trip message, trips, "a,b,c" event flags, or "CODE: message". */
    private class Answer implements DorriBexCallBack, DorriBexTripCallBack, DorriBexTripsCallBack,
            DorriBexEventsCallback, DorriBexLogoutCallBack {
        @Override
        public void onSuccess(String userId) {
            answer.set(userId);
        }

        @Override
        public void onSuccess(DorriBexTrip trip) {
            answer.set(trip.getMessage());
        }

        @Override
        public void onSuccess(List<DorriBexActiveTrips> trips) {
            answer.set(trips);
        }

        @Override
        public void onSuccess(boolean eventRadius, boolean eventPolygonRadius, boolean eventRouteRadius) {
            answer.set(eventRadius + "," + eventPolygonRadius + "," + eventRouteRadius);
        }

        @Override
        public void onSuccess() {
            answer.set("logged out");
        }

        @Override
        public void onFailure(DorriBexError error) {
            answer.set(error.getCode() + ": " + error.getMessage());
        }
    }

    /** Signed in, Play services (a package entry) installed, location allowed and on, tracking started. */
    private void tracking() throws InterruptedException {
        signIn();
        allowLocation();
        DorriBex.startTracking(app);
    }

    /** Runs the GSTripService the facade started, feeds it one fix and returns the trip's answer. */
    private Object trip(double lat, double lng) throws InterruptedException {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GSTripService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GSTripService.class, started).create().handleIntent();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(lat, lng, 10));
        return await();
    }

    // It sends the session that initialize kept; with no answer from the server the default error is reported
    @Test
    public void createUserSendsTheSessionOfInitializeThenUpdatesTheSameUser() throws Exception {
        DorriBex.initialize(app, "pk-test");
        assertTrue(awaitLog("DorriBex SDK initialized."));
        String session = prefs().getString("session_id", null);
        prefs().edit().putString("session_id", "stale").commit();
        DorriBex.createUser(app, "Anna", callBack);
        assertEquals("GS422: Unknown session_id.", await());
        prefs().edit().putString("session_id", session).commit();
        DorriBex.createUser(app, "Anna", callBack);
        assertEquals("user-1", await());
        assertEquals("user-1", prefs().getString("user_id", null));
        String token = prefs().getString("access_token", null);
        DorriBex.createUser(app, "Anna B.", callBack);
        assertEquals("user-1", await());
        assertEquals(token, prefs().getString("access_token", null));

        server.stop();
        DorriBex.createUser(app, "Anna C.", callBack);
        assertEquals("GS400: Something went wrong, Please try again.", await());
    }

    @Test
    public void setDescriptionUpdatesTheSignedInUser() throws Exception {
        String userId = signIn();
        DorriBex.setDescription(app, "weekend runner", callBack);
        assertEquals(userId, await());
        DorriBex.setDescription(app, "", callBack);
        assertEquals("GS402: Description not found.", await());
    }

    // Signed in it updates that user; an unknown id is the server's 404 error body
    @Test
    public void getUserLogsInAnExistingUser() throws Exception {
        String userId = signIn();
        DorriBex.getUser(app, userId, callBack);
        assertEquals(userId, await());
        DorriBex.getUser(app, "user-9", callBack);
        assertEquals("GS404: User user-9 not found.", await());
        DorriBex.logout(app, callBack);
        assertEquals("logged out", await());

        DorriBex.getUser(app, userId, callBack);
        assertEquals(userId, await());
        assertEquals(userId, prefs().getString("user_id", null));
    }

    @Test
    public void eventFlagsAreToggledAndReadBack() throws Exception {
        signIn();
        DorriBex.getEventsStatus(app, callBack);
        assertEquals("false,false,false", await());
        DorriBex.toggleEvents(app, true, false, true, callBack);
        assertEquals("true,false,true", await());
        DorriBex.getEventsStatus(app, callBack);
        assertEquals("true,false,true", await());
    }

    @Test
    public void trackingStartsStopsAndKeepsItsStatesAndMotions() throws Exception {
        tracking();
        assertTrue(DorriBex.isLocationTracking(app));
        DorriBex.setTrackingInAppState(app, new DorriBex.Type[]{DorriBex.Type.FOREGROUND, DorriBex.Type.WALK});
        DorriBex.setTrackingInMotion(app, new DorriBex.Type[]{DorriBex.Type.WALK, DorriBex.Type.DRIVE, DorriBex.Type.BACKGROUND});
        DorriBex.setTrackingInMotion(app, new DorriBex.Type[]{DorriBex.Type.FOREGROUND});
        assertEquals("FOREGROUND", prefs().getString("app_states", null));
        assertEquals("WALK,DRIVE", prefs().getString("motion_settings", null));
        DorriBex.stopTracking(app);
        assertFalse(DorriBex.isLocationTracking(app));
    }

    // Each step takes one fix; a refused token is refreshed and the step retried
    @Test
    public void tripStartsPausesResumesAndEnds() throws Exception {
        tracking();
        DorriBex.startTrip(app, "trip-1", "walk", callBack);
        assertEquals("Trip trip-1 started at 52.52000,13.40500.", trip(52.52, 13.405));
        PreferenceStore.getInstance().saveAccessToken(app, "stale");
        DorriBex.pauseTrip(app, "trip-1", callBack);
        assertEquals("Trip trip-1 paused at 52.52100,13.40600.", trip(52.521, 13.406));
        assertNotEquals("stale", prefs().getString("access_token", null));
        DorriBex.resumeTrip(app, "trip-1", callBack);
        assertEquals("Trip trip-1 resumed at 52.52200,13.40700.", trip(52.522, 13.407));
        DorriBex.endTrip(app, "trip-1", callBack);
        assertEquals("Trip trip-1 ended at 52.52300,13.40800.", trip(52.523, 13.408));
    }

    // The server's refusal reaches the trip callback as its error body
    @Test
    public void tripStepTheServerRefusesReportsItsError() throws Exception {
        tracking();
        DorriBex.pauseTrip(app, "trip-7", callBack);
        assertEquals("GS404: Trip trip-7 not found.", trip(52.52, 13.405));
    }

    // A start intent without its request data is answered with the default error
    @Test
    public void tripServiceWithoutRequestDataReportsTheDefaultError() throws Exception {
        tracking();
        DorriBex.startTrip(app, "trip-1", "walk", callBack);
        shadowOf(app).peekNextStartedService().removeExtra("OBJ");
        assertEquals("GS400: Something went wrong, Please try again.", trip(52.52, 13.405));
    }

    // An error answered with no body reaches trip and trips callbacks as the default error
    @Test
    public void tripAndActiveTripsReportAnErrorWithoutBody() throws Exception {
        tracking();
        server.unavailable(503);
        DorriBex.pauseTrip(app, "trip-1", callBack);
        assertEquals("GS400: Something went wrong, Please try again.", trip(52.52, 13.405));
        DorriBex.activeTrips(app, callBack);
        assertEquals("GS400: Something went wrong, Please try again.", await());
    }

    // A token refused again after its refresh is reported, not refreshed without end
    @Test
    public void tripAndActiveTripsReportATokenRefusedAfterItsRefresh() throws Exception {
        tracking();
        server.suspend(prefs().getString("user_id", null));
        DorriBex.startTrip(app, "trip-1", "walk", callBack);
        assertEquals("GS401: Invalid access token.", trip(52.52, 13.405));
        DorriBex.activeTrips(app, callBack);
        assertEquals("GS401: Invalid access token.", await());
    }

    // Only trips not ended, in their state; a refused token is refreshed and the list asked again
    @Test
    public void activeTripsListsRunningAndPausedTrips() throws Exception {
        tracking();
        for (String id : new String[]{"trip-1", "trip-2", "trip-3"}) {
            DorriBex.startTrip(app, id, "walk", callBack);
            trip(52.52, 13.405);
        }
        DorriBex.pauseTrip(app, "trip-2", callBack);
        trip(52.52, 13.405);
        DorriBex.endTrip(app, "trip-3", callBack);
        trip(52.52, 13.405);
        PreferenceStore.getInstance().saveAccessToken(app, "stale");

        DorriBex.activeTrips(app, callBack);
        @SuppressWarnings("unchecked")
        List<DorriBexActiveTrips> trips = (List<DorriBexActiveTrips>) await();
        assertEquals(2, trips.size());
        assertEquals("trip-1", trips.get(0).getId());
        assertFalse(trips.get(0).getPaused());
        assertEquals("trip-2", trips.get(1).getId());
        assertTrue(trips.get(1).getPaused() && trips.get(1).getStarted() && !trips.get(1).getEnded());
    }

    // The user is forgotten and tracking stops; a second logout has no user
    @Test
    public void logoutForgetsTheUserAndStopsTracking() throws Exception {
        tracking();
        DorriBex.logout(app, callBack);
        assertEquals("logged out", await());
        assertFalse(DorriBex.isLocationTracking(app));
        assertFalse(prefs().contains("user_id"));
        DorriBex.logout(app, callBack);
        assertEquals("GS402: UserId not initialized.", await());
    }
}
