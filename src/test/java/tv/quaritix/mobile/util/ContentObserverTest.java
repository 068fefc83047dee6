/*
 * Checks that ContentObserver reverses four settings: multi-window and free-form are set back to
 * 0, airplane mode is turned off and data roaming is turned back on. The DeviceOwnerPolicy shadow
 * replaces DevicePolicyManager.setGlobalSetting so that a write from the observer asserts that its
 * admin is AdminReceiver and then lands directly in Settings.Global, where the test reads it back.
 * The observer gets a Handler on the main looper, so its onChange calls run only when that looper
 * is idled after every URI has been notified.
 */
package tv.quaritix.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import tv.quaritix.mobile.main.receivers.AdminReceiver;

/** The settings observer undoes multi-window, free-form, airplane-mode and roaming changes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ContentObserverTest.DeviceOwnerPolicy.class)
public class ContentObserverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /** The policy service of a device whose owner is AdminReceiver: it applies the admin's global settings. */
    @Implements(DevicePolicyManager.class)
    public static class DeviceOwnerPolicy extends ShadowDevicePolicyManager {
        @Implementation
        protected void setGlobalSetting(ComponentName admin, String setting, String value) {
            // A write made for any other admin component fails the test from inside the shadow.
            assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), AdminReceiver.class), admin);
            Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), setting, value);
        }
    }

    @Test
    public void changesAreUndoneAsTheyAreObserved() throws Exception {
        // onChange is dispatched through this main-looper Handler, so nothing is undone until the
        // idle() call below.
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper()), app);
        // The multi-screen flag sits in the System table, the other three in Global.
        Settings.System.putInt(resolver, Constants.IS_MULTI_SCREEN_INTENT, 1);
        Settings.Global.putInt(resolver, Constants.IS_FREE_FORM_MULTI_SCREEN_INTENT, 1);
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        // Roaming starts off (0); it is the one setting the observer must switch on rather than
        // off.
        Settings.Global.putInt(resolver, Settings.Global.DATA_ROAMING, 0);
        // The settings provider notifies each changed setting's URI.
        for (Uri changed : new Uri[] {Settings.System.getUriFor(Constants.IS_MULTI_SCREEN_INTENT),
                Settings.Global.getUriFor(Constants.IS_FREE_FORM_MULTI_SCREEN_INTENT),
                Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON), Settings.Global.getUriFor(Settings.Global.DATA_ROAMING)}) {
            // With notifyForDescendants false the observer hears only this exact URI.
            resolver.registerContentObserver(changed, false, observer);
            resolver.notifyChange(changed, null);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, Settings.System.getInt(resolver, Constants.IS_MULTI_SCREEN_INTENT));
        assertEquals(0, Settings.Global.getInt(resolver, Constants.IS_FREE_FORM_MULTI_SCREEN_INTENT));
        assertEquals(0, Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON));
        // Roaming ends at 1, the reverse of the other three, which all end at 0.
        assertEquals(1, Settings.Global.getInt(resolver, Settings.Global.DATA_ROAMING));
    }
}
