/*
 * Broadcast receiver that forwards each intent it gets, with the same action and all extras, to a
 * location service, and picks that service by API level.
 */
package tv.quaritix.mobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import tv.quaritix.mobile.main.services.GeolocationIntentService;
import tv.quaritix.mobile.main.services.GeolocationService;

public class GeofenceIntentService extends BroadcastReceiver
{
    private static final String TAG = "GeofenceIntentService";
    Context context;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;
        Log.e(TAG, "onReceive: GELD\u0130");
        // From Android 8.0 (O) a background app cannot start an ordinary service, so
        // startForegroundService is used, and the started GeolocationService must then call
        // startForeground promptly; older releases start GeolocationIntentService with
        // startService.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            Intent serviceIntent = new Intent(this.context, GeolocationService.class);
            serviceIntent.setAction(intent.getAction());
            serviceIntent.putExtras(intent);
            context.startForegroundService(serviceIntent);
        }
        else
        {
            Intent serviceIntent = new Intent(this.context, GeolocationIntentService.class);
            serviceIntent.setAction(intent.getAction());
            serviceIntent.putExtras(intent);
            context.startService(serviceIntent);
        }
    }


}
