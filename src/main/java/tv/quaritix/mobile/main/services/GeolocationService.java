/*
 * Foreground service that handles geofencing events delivered through onStartCommand. It enters
 * the foreground in onCreate, before any command is handled. For a valid event it sends
 * FENCE_UPDATE with lat and lng extras as an in-process local broadcast addressed to the
 * WhatToDoService class. Error or missing events stop the service. It returns START_STICKY, so the
 * system may recreate it after the process is killed.
 */
package tv.quaritix.mobile.main.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.GeofencingEvent;

import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.security.BuildNotification;

import tv.quaritix.mobile.main.WhatToDoService;

public class GeolocationService extends Service implements VpnStateService.VpnStateListener {
    private static final String TAG = "GeolocationService";
    private static final String PROFILE_REQUIRES_PASSWORD = "org.strongswan.android.MainActivity.REQUIRES_PASSWORD";
    boolean serviceConnected;
    boolean shouldRestartVPN;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: Gitti!");
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent != null) {
            if (geofencingEvent.hasError()) {
                handleError(geofencingEvent);
                stopSelf();
            } else {
                handleEnterExit(geofencingEvent);
            }


        } else {
            stopSelf();
        }


        // With START_STICKY, a service recreated by the system receives onStartCommand with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means clients cannot bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Using the shared VPN notification id and notification keeps this service in the
        // foreground from its creation.
        startForeground(BuildNotification.getNotificationId(),
                BuildNotification.getNotification(this));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }


    @Override
    public void stateChanged() {

    }

    private void handleError(GeofencingEvent e) {
        Log.e(TAG, "handleError: ");
    }

    private void handleEnterExit(GeofencingEvent e) {
        // Enter and exit transitions are treated alike: both send the current location.
        e.getGeofenceTransition();


            Context applicationContext = getApplicationContext();

            PreferenceManager.getDefaultSharedPreferences(this);


            double lat = e.getTriggeringLocation().getLatitude();
            double lng = e.getTriggeringLocation().getLongitude();


        Intent intent = new Intent("solinno.intent.action.FENCE_UPDATE");
        intent.setClass(applicationContext, WhatToDoService.class);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);

        // Local broadcasts stay inside this process and reach only receivers registered with
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
