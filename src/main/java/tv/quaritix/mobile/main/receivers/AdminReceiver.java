package tv.quaritix.mobile.main.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

import tv.quaritix.mobile.util.HelperSingleton;

/**
 * The app's device-admin receiver (the admin AppLockUIActivity asks for and ContentObserver acts
 * through); injected on each receive.
 */
public class AdminReceiver extends DeviceAdminReceiver {
    @Inject
    HelperSingleton helperSingleton;

    @Override
    public void onReceive(Context context, Intent intent) {
        AndroidInjection.inject(this, context);
        super.onReceive(context, intent);
    }
}
