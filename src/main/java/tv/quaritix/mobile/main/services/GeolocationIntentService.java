/*
 * Turns a geofencing event intent into a FENCE_UPDATE broadcast that carries the triggering
 * location's latitude and longitude as doubles. Events that cannot be parsed, or that report an
 * error, stop the service without broadcasting. Each intent is handled on the IntentService worker
 * thread.
 */
package tv.quaritix.mobile.main.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.location.GeofencingEvent;

import java.util.Set;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;

public class GeolocationIntentService extends IntentService {
    private static final String TAG = "BootIntentReciever: ";

    private static final String PROFILE_NAME = "org.strongswan.android.MainActivity.PROFILE_NAME";
    private static final String PROFILE_REQUIRES_PASSWORD = "org.strongswan.android.MainActivity.REQUIRES_PASSWORD";

    private static final int PREPARE_VPN_SERVICE = 0;
    VpnProfileDataSource mDateSource;
    SharedPreferences sharedPreferences;
    Context context;

    boolean shouldRestartVPN;
    Intent intent;
    Bundle profileInfo;
    VpnProfile mProfile;
    Set<String> apps;
    int idPrefKeyLockApps;
    private VpnStateService mService;

    boolean isSet, isEverythingSet;
    boolean hasStopRequested;

    boolean isTerminated = false;

    public GeolocationIntentService() {
        // The worker thread reuses the name "BootIntentService".
        super("BootIntentService");
    }

    public GeolocationIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The application context is kept for sending the broadcast from the worker thread.
        context = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.e(TAG, "onStartCommand: Gitti!");
        // A null event stops the service. An event with an error is only logged and then stops it.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent != null) {
            if (geofencingEvent.hasError()) {
                handleError(geofencingEvent);
                stopSelf();
            } else {



                double lat = geofencingEvent.getTriggeringLocation().getLatitude();
                double lng = geofencingEvent.getTriggeringLocation().getLongitude();

                Intent fenceIntent = new Intent();
                fenceIntent.setAction("solinno.intent.action.FENCE_UPDATE");
                // setPackage limits delivery to receivers in this app, although this is a normal
                // system broadcast rather than a local one.
                fenceIntent.setPackage(context.getPackageName());
                fenceIntent.putExtra("lng", lng);
                fenceIntent.putExtra("lat", lat);
                context.sendBroadcast(fenceIntent);
            }


        } else {
            stopSelf();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void handleError(GeofencingEvent e) {
        // Only logs; the error code from the event is not read.
        Log.e(TAG, "handleError: ");
    }

    private void handleEnterExit(GeofencingEvent e) {
    }

}
