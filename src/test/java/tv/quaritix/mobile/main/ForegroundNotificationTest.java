/*
 * Creating WhatToDoService or GeolocationService must put it in the foreground with the same
 * notification. That means id 1095 on channel "Notify1", with the app title and notification text
 * from string resources and the white status-bar icon. Both services are checked through the same
 * assertions in one loop.
 */
package tv.quaritix.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.main.services.GeolocationService;

/** The app's and the VPN library's BuildNotification give the foreground services their notification on a channel. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bothForegroundNotificationsAreBuiltOnTheirChannel() {
        // commit() writes the token synchronously, so it is already present when each service runs
        // its onCreate.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tokenAndID", "Token 7|abc").commit();
        Service[] services = { // util.BuildNotification, then org.strongswan.android.security.BuildNotification
            Robolectric.buildService(WhatToDoService.class, new Intent()).create().get(),
            Robolectric.buildService(GeolocationService.class, new Intent()).create().get()};
        for (Service service : services) {
            // This is the notification last passed to startForeground; a service that never went
            // to the foreground yields null, and the channel check below then throws.
            Notification notification = shadowOf(service).getLastForegroundNotification();
            assertEquals(1095, shadowOf(service).getLastForegroundNotificationId());
            assertEquals("Notify1", notification.getChannelId());
            assertEquals(app.getString(R.string.app_title), notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(app.getString(R.string.lilu_notification), notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(R.drawable.ic_stat_sbaricon_white, notification.getSmallIcon().getResId());
        }
    }
}
