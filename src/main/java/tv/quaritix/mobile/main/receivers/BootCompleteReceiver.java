/*
 * Starts a boot-handling service whenever this receiver gets a broadcast, choosing the service
 * class by platform version and passing on the broadcast's action.
 */
package tv.quaritix.mobile.main.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import tv.quaritix.mobile.main.services.BootIntentService;
import tv.quaritix.mobile.main.services.OreoBootService;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("BootCompleteReceiver", "onReceive: " );

        // From Android O, background apps cannot start services with startService, so a foreground
        // start is used here; OreoBootService must then call startForeground promptly, or the
        // system raises an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent serviceIntent = new Intent(context, OreoBootService.class);
            // Copying the action lets the started service tell which broadcast triggered it.
            serviceIntent.setAction(intent.getAction());
            context.startForegroundService(serviceIntent);
        } else {
            Intent serviceIntent = new Intent(context, BootIntentService.class);
            serviceIntent.setAction(intent.getAction());
            context.startService(serviceIntent);
        }
    }
}
