/*
 * vpnConsentGiven() makes the platform's VPN prepare step return a consent intent, starts
 * NonUiVpnActivity in VPN mode with profile "home" and checks that the consent intent was launched
 * for a result. It then feeds RESULT_OK back and expects the VPN dialogs package in the
 * singleton's app list and the activity finishing. The tests check that the VPN service is started
 * with the profile, that the service still starts with no extras when prepare needs no consent,
 * and that a set "hasSubsEnded" flag blocks the start. A last test checks that GPS mode with
 * location off keeps the activity open until a local STOPACTION broadcast.
 */
package tv.quaritix.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import org.strongswan.android.logic.CharonVpnService;

/** VPN mode asks for consent then starts the VPN; GPS mode asks for location settings; STOPACTION closes it. */
@RunWith(RobolectricTestRunner.class)
public class NonUiVpnActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private NonUiVpnActivity vpnConsentGiven() {
        Intent consent = new Intent("android.net.vpn.PREPARE");
        // A non-null prepare result means consent is still needed; this exact intent is what the
        // activity has to launch.
        ShadowVpnService.setPrepareResult(consent);
        Intent start = new Intent(app, NonUiVpnActivity.class).putExtra("isVpn", true).putExtra("profile", "home");
        NonUiVpnActivity activity = Robolectric.buildActivity(NonUiVpnActivity.class, start).setup().get();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(consent.getAction(), asked.getAction());
        // receiveResult routes RESULT_OK into the activity's onActivityResult, as if the user had
        // accepted.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(activity.singletonInfo.getAppList().contains("com.android.vpndialogs"));
        // The activity finishes right after handling consent; it has no UI of its own to keep.
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void vpnConsentStartsVpnServiceWithProfile() {
        vpnConsentGiven();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CharonVpnService.class.getName(), service.getComponent().getClassName());
        assertEquals("home", service.getStringExtra("profile"));
    }

    @Test
    public void vpnStartsWithoutExtrasOnceConsentWasGiven() {
        // A null prepare result means consent was already given, so no consent intent is launched.
        ShadowVpnService.setPrepareResult(null);
        // Built with no extras at all, the activity still starts the VPN service and finishes.
        NonUiVpnActivity activity = Robolectric.buildActivity(NonUiVpnActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(CharonVpnService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void vpnIsNotStartedOnceSubscriptionEnded() {
        // The consent flow still runs and the activity finishes, but no service start may be
        // recorded.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hasSubsEnded", true).commit();
        vpnConsentGiven();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void gpsModeAsksForLocationSettingsUntilStopAction() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is reported off, which keeps GPS mode waiting for the user.
        shadowOf(lm).setLocationEnabled(false);
        Intent start = new Intent(app, NonUiVpnActivity.class).putExtra("isVpn", false);
        NonUiVpnActivity activity = Robolectric.buildActivity(NonUiVpnActivity.class, start).setup().get();
        // Five seconds of scheduled callbacks run, and the activity is still open with no
        // permission recorded.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse(activity.isFinishing());
        assertFalse(activity.permissionGiven);
        // STOPACTION arrives through the local broadcast manager; the idle() after it delivers it
        // and closes the activity.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("STOPACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
