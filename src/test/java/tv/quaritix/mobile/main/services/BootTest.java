/*
 * Tests how the app's boot services react to system and VPN broadcasts. The setup registers one
 * home-screen activity and answers binds to VpnStateService with a real instance's binder. Each
 * test writes three preference flags (setup finished, VPN active, admin removal requested) and
 * then triggers one path. That is either broadcasting an action, which the app's receiver turns
 * into an OreoBootService start that broadcast() runs by hand, or running BootIntentService
 * directly. The test then checks the recorded started services, activities, bindings and
 * broadcasts. Robolectric shares these queues across steps, so broadcast() empties the
 * started-service queue first.
 */
package tv.quaritix.mobile.main.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

import tv.quaritix.mobile.main.WhatToDoService;

/** BOOT_COMPLETED starts OreoBootService (BootIntentService before O), which acts by the stored setup, VPN and subscription state. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Before
    public void hostHasLauncherAndVpnStateService() {
        // Adds an activity whose filter answers MAIN with the HOME and DEFAULT categories, so a
        // home-screen query against the package manager finds one match.
        ComponentName home = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        // Binds to VpnStateService are answered with this binder from a created instance, so a
        // bind connects instead of failing.
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, VpnStateService.class),
                Robolectric.buildService(VpnStateService.class).create().get().onBind(null));
    }

    private void prefs(boolean everythingSet, boolean vpnActive, boolean adminRemoval) {
        // commit() writes synchronously, so the boot service reads these three flags as soon as it
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isEverythingSet", everythingSet)
                .putBoolean("isVpnActive", vpnActive).putBoolean("isAdminRemoveRequested", adminRemoval).commit();
    }

    /** Broadcasts the action, runs the service the receiver started, and returns it. */
    private OreoBootService broadcast(String action) {
        // The loop body is empty on purpose: each call removes one entry, so the next started
        // service read below is the one this broadcast caused.
        while (shadowApp.getNextStartedService() != null) {
            // drop what earlier steps started or bound
        }
        app.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowApp.getNextStartedService();
        assertEquals(OreoBootService.class.getName(), start.getComponent().getClassName());
        // The receiver passes the broadcast action on as the service intent's action, and the
        // service chooses its work by that action.
        assertEquals(action, start.getAction());
        // Robolectric records the start intent but does not run the service itself, so the service
        // is built from that intent and onStartCommand is run with it.
        OreoBootService service = Robolectric.buildService(OreoBootService.class, start).create().startCommand(0, 1).get();
        // Runs what the service posted to the main looper, such as service connection callbacks
        // and local broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private List<Intent> localBroadcasts(String action) {
        List<Intent> received = new ArrayList<>();
        // The receiver is registered before the boot broadcast so a local broadcast sent during it
        // is captured. LocalBroadcastManager delivers through the main looper, which broadcast()
        // idles.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    @Test
    public void bootWithSetupDoneStartsWhatToDoServiceInForeground() {
        prefs(true, false, false);
        OreoBootService service = broadcast(Intent.ACTION_BOOT_COMPLETED);
        // The boot service goes to the foreground even though it only hands work on to another
        // service.
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        assertEquals(WhatToDoService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // The service stops itself once it has handed the work on.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void nothingBeforeSetupOrAfterAdminRemovalRequest() {
        prefs(false, true, false);
        assertTrue(shadowOf(broadcast(Intent.ACTION_BOOT_COMPLETED)).isStoppedBySelf());
        // Both the unfinished setup and the admin-removal request stop the service without it
        // starting anything.
        assertNull(shadowApp.getNextStartedService());
        prefs(true, true, true);
        assertTrue(shadowOf(broadcast(Intent.ACTION_BOOT_COMPLETED)).isStoppedBySelf());
        assertNull(shadowApp.getNextStartedService());
        // Neither case binds to VpnStateService either.
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
    }

    @Test
    public void vpnActiveBindsStateServiceButRelaunchesNothingWithoutLiveSubscription() {
        prefs(true, true, false);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // The bind to VpnStateService is recorded in the same queue as service starts, so it is
        // the first entry after the queue was emptied.
        assertEquals(new Intent(app, VpnStateService.class).getComponent(), shadowApp.getNextStartedService().getComponent());
        // No activity is started, because no live subscription is present here.
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void vpnActiveWithVpnServiceInForegroundAsksItToReconnect() {
        prefs(true, true, false);
        ActivityManager.RunningServiceInfo charon = new ActivityManager.RunningServiceInfo();
        charon.service = new ComponentName(app, CharonVpnService.class);
        charon.foreground = true;
        // The activity manager reports the VPN service running in the foreground, which is the
        // case that leads to a reconnect request.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(charon));
        List<Intent> reconnects = localBroadcasts("solinno.intent.action.RECONNECT");
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // Exactly one reconnect request must be sent, so a duplicate send would fail this.
        assertEquals(1, reconnects.size());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void revokeAndBlockEditTheBlockedAppList() {
        prefs(true, true, false);
        Intent profile = new Intent(app, CharonVpnService.class).putExtra("isVpn", true);
        // The VPN service is created and started with the isVpn extra before the block action is
        // sent.
        ServiceController<CharonVpnService> vpn =
                Robolectric.buildService(CharonVpnService.class, profile).create().startCommand(0, 1);
        OreoBootService service = broadcast("solinno.intent.action.BLOCK_VPN_DIALOG");
        // Blocking leaves the app list holding only "com.android.vpndialogs" and marks the list as
        // updated.
        assertEquals(Collections.singletonList("com.android.vpndialogs"), service.singletonInfo.getAppList());
        assertTrue(service.singletonInfo.isAppListUpdated());
        vpn.destroy();
        broadcast("solinno.intent.action.ON_REVOKE");
        // The first service instance sees the list emptied by the ON_REVOKE handling, so
        // singletonInfo is one shared object across boot service instances.
        assertTrue(service.singletonInfo.getAppList().isEmpty());
    }

    @Test
    public void beforeOreoBootIntentServiceBindsAndStartsWhatToDo() {
        prefs(true, true, false);
        // handleIntent runs onHandleIntent synchronously with the boot intent.
        Robolectric.buildIntentService(BootIntentService.class, new Intent(Intent.ACTION_BOOT_COMPLETED)).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Intent(app, VpnStateService.class).getComponent(), shadowApp.getNextStartedService().getComponent());
        // The order is fixed: the bind to VpnStateService is recorded first, then the start of
        // WhatToDoService.
        assertEquals(WhatToDoService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void bothBootServicesReleaseTheVpnStateBindingWhenDestroyed() {
        prefs(true, true, false);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        ServiceController<OreoBootService> oreo =
                Robolectric.buildService(OreoBootService.class, boot).create().startCommand(0, 1);
        IntentServiceController<BootIntentService> legacy =
                Robolectric.buildIntentService(BootIntentService.class, boot).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // Each boot service holds its own binding, so there are two connections.
        assertEquals(2, shadowApp.getBoundServiceConnections().size());
        oreo.destroy();
        legacy.destroy();
        // Destroying each service must release its binding, leaving none behind.
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
    }

    @Test
    public void unreachableNetworkSendsHoldVpn() {
        prefs(true, true, false);
        broadcast("solinno.network.state.UNREACHABLE");
        List<Intent> sent = shadowApp.getBroadcastIntents();
        // The last broadcast the app sent must be HOLD_VPN.
        assertEquals("solinno.intent.action.HOLD_VPN", sent.get(sent.size() - 1).getAction());
        // Handling the unreachable-network action leaves no service binding open.
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
    }
}
