/*
 * Builds the intent that a geofence entry delivers, addressed to GeofenceIntentService, with an
 * enter transition, an empty fence list and a triggering location at 41.01, 28.97. The first test
 * sends it as a broadcast and expects a start request for GeolocationService. It then runs that
 * service and expects a foreground notification and one local ACTION_FENCE_UPDATE carrying the
 * coordinates. The second test feeds the same intent to GeolocationIntentService and checks its
 * package-scoped broadcast. The third starts GeolocationService with an empty intent and expects
 * it to stop itself without starting another service.
 */
package tv.quaritix.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.quaritix.mobile.main.services.GeolocationIntentService;
import tv.quaritix.mobile.main.services.GeolocationService;

/** A geofence broadcast reaches GeolocationService, which reports the fence's coordinates. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The broadcast Play services sends for an entered fence. */
    private Intent geofenceBroadcast() {
        // The coordinates set here are the ones later compared with a tolerance of 1e-9.
        Location location = new Location("fused");
        location.setLatitude(41.01);
        location.setLongitude(28.97);
        return new Intent(app, GeofenceIntentService.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", new ArrayList<byte[]>())
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
    }

    @Test
    public void geofenceStartsGeolocationServiceWhichSendsLocalFenceUpdate() {
        List<Intent> updates = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter(Constants.ACTION_FENCE_UPDATE));
        // The intent names its component, so it goes to GeofenceIntentService; idling the main
        // looper lets the receiver run.
        app.sendBroadcast(geofenceBroadcast());
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GeolocationService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, the first start of the service.
        GeolocationService service = Robolectric.buildService(GeolocationService.class, start).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        // Exactly one local update is expected; the receiver registered above is the only one that
        // collects them.
        assertEquals(1, updates.size());
        assertEquals(41.01, updates.get(0).getDoubleExtra("lat", 0), 1e-9);
        assertEquals(28.97, updates.get(0).getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void geolocationIntentServiceSendsPackageFenceUpdate() {
        Robolectric.buildIntentService(GeolocationIntentService.class, geofenceBroadcast()).create().handleIntent();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken because the list holds everything the application has sent
        // during the test.
        Intent update = sent.get(sent.size() - 1);
        assertEquals(Constants.ACTION_FENCE_UPDATE, update.getAction());
        // The update is limited to this app's package rather than sent to every receiver.
        assertEquals(app.getPackageName(), update.getPackage());
        assertEquals(41.01, update.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(28.97, update.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void intentWithoutGeofenceDataStopsWithoutUpdate() {
        // A bare Intent carries no geofence extras, so the service has no fence data to handle.
        GeolocationService service = Robolectric.buildService(GeolocationService.class, new Intent()).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // No service start is recorded after the bare intent.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
