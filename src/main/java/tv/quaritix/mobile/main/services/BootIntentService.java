/*
 * Reacts to boot, restart, revoke, network-unreachable and dialog-blocking intents on the
 * IntentService worker thread, and decides whether to hold, reconnect or relaunch the VPN.
 * onCreate reads four preference flags once. onHandleIntent checks those flags, then either
 * broadcasts a hold action or binds to VpnStateService and makes sure WhatToDoService is running.
 * The binding callback does the action-specific work on the main thread and reads the intent that
 * onHandleIntent stored in a field, so that field must be set before binding. onTaskRemoved and
 * onDestroy release the listener and the binding.
 */
package tv.quaritix.mobile.main.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.android.DaggerIntentService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

import tv.quaritix.mobile.main.WhatToDoService;
import tv.quaritix.mobile.main.ui.MainActivity;
import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

/**
 * Implements the VPN state listener only so it can register with VpnStateService.
 */
public class BootIntentService extends DaggerIntentService implements VpnStateService.VpnStateListener {
    private static final String TAG = "BootIntentReciever: ";
    @Inject
    HelperSingleton helperSingleton;
    @Inject
    Context context;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    SingletonInfo singletonInfo;
    /**
     * Reset to false for each intent and set in the connection callback when the VPN is DISABLED.
     * When set, any action not matched earlier takes the reconnect branch.
     */
    boolean shouldRestartVPN;
    /**
     * The connection callback reads this later, so it sees whichever intent was stored most
     * recently.
     */
    Intent intent;
    boolean serviceConnected;
    /**
     * Reloaded from SingletonInfo for each intent. The callback adds or removes the vpndialogs
     * package here and writes the list back.
     */
    List<String> pckList;
    private VpnStateService mService;
    /**
     * These flags are read once per service instance, so preference changes made while the
     * instance lives are not seen.
     */
    boolean isVpnActive, isEverythingSet;
    boolean hasStopRequested;
    boolean isTerminated = false;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder iBinder) {
            // When terminated, the binding still completes but nothing is acted on.
            if (!isTerminated) {

                mService = ((VpnStateService.LocalBinder) iBinder).getService();
                serviceConnected = true;
                mService.registerListener(BootIntentService.this);
                if (mService != null) {
                    // Only DISABLED forces a restart. Any other state leaves the flag false,
                    // unless the action itself asks for a reconnect.
                    if (mService.getState().equals(VpnStateService.State.DISABLED)) {
                        shouldRestartVPN = true;
                        Log.e(TAG, "vpn state: disabled");
                    }
                } else {
                    shouldRestartVPN = true;
                    Log.e(TAG, "vpn is not running");
                }

                // Boot and "restartvpn" always reconnect or relaunch, whatever the current VPN
                // state.
                if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals("restartvpn")) {

                    Log.d("BootIntent:  ", "Starting NonUiVpnActivity");


                    // If CharonVpnService is already running in the foreground, a RECONNECT local
                    // broadcast aimed at it is enough. Otherwise MainActivity may be launched.
                    if (helperSingleton.isServiceRunningInForeground(CharonVpnService.class)) {
                        Intent reconnectIntent = new Intent("solinno.intent.action.RECONNECT");
                        reconnectIntent.setClass(context, CharonVpnService.class);
                        Log.e(TAG, "onPostExecute: RESTART VPN");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(reconnectIntent);
                    } else {
                        setupAndLaunchRequestActivity();
                    }

                } else if (intent.getAction().equals("solinno.intent.action.ON_REVOKE") || shouldRestartVPN) {

                    // On revoke or a disabled VPN, the vpndialogs package is taken out of the list
                    // first, then the same reconnect-or-launch step as boot runs.
                    if (pckList.contains("com.android.vpndialogs")) {
                        pckList.remove("com.android.vpndialogs");
                        // The list is written back and flagged as updated only if the package was
                        // actually present, so repeated revokes cause no extra update.
                        singletonInfo.setAppList(pckList);
                        singletonInfo.setAppListUpdated(true);
                    }

                    if (helperSingleton.isServiceRunningInForeground(CharonVpnService.class)) {
                        Intent reconnectIntent = new Intent("solinno.intent.action.RECONNECT");
                        reconnectIntent.setClass(context, CharonVpnService.class);
                        Log.e(TAG, "onPostExecute: RESTART VPN");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(reconnectIntent);
                    } else {
                        setupAndLaunchRequestActivity();
                    }
                } else if (intent.getAction().equals("solinno.intent.action.BLOCK_VPN_DIALOG")) {
                    // Mirrors the removal above: the package is added only when absent, so it
                    // never appears twice.
                    if (!pckList.contains("com.android.vpndialogs")) {
                        pckList.add("com.android.vpndialogs");
                        singletonInfo.setAppList(pckList);
                        singletonInfo.setAppListUpdated(true);
                    }
                }
            }
        }

    };


    /**
     * The system needs a no-argument constructor; the string names the worker thread.
     */
    public BootIntentService() {
        super("BootIntentService");
    }

    public BootIntentService(String name) {
        super(name);
    }


    @Override
    public void onCreate() {
        // Must come first: DaggerIntentService injects the fields inside super.onCreate, and the
        // reads below use sharedPreferences.
        super.onCreate();


        serviceConnected = false;

        isVpnActive = sharedPreferences.getBoolean("isVpnActive", false);

        isEverythingSet = sharedPreferences.getBoolean("isEverythingSet", false);


        // The stop request is stored under the "isAdminRemoveRequested" key.
        hasStopRequested = sharedPreferences.getBoolean("isAdminRemoveRequested", false);

        isTerminated = sharedPreferences.getBoolean("isTerminated", false);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent_) {

        if (singletonInfo == null) {
            stopSelf();
            return;
        }
        // An empty list replaces null so that contains/add/remove in the callback work.
        pckList = singletonInfo.getAppList();

        if (pckList == null) {
            pckList = new ArrayList<>();
        }

        // Gate order: terminated does nothing; a stop request or incomplete setup stops the
        // service; otherwise the action decides.
        if (!isTerminated) {
            Log.d("BootIntent", "bootcomplete recevied-->>>> context.getString(idPrefKeyLockApps):  apps size: " + pckList.size());
            shouldRestartVPN = false;
            intent = intent_;

            if (hasStopRequested) {
                stopSelf();
            } else {

                if (!isEverythingSet) {
                    stopSelf();
                } else {


                    // Network unreachable only broadcasts HOLD_VPN. It does not bind and does not
                    // start WhatToDoService.
                    if (intent.getAction().equals("solinno.network.state.UNREACHABLE")) {

                        Intent holdIntent = new Intent();
                        holdIntent.setAction("solinno.intent.action.HOLD_VPN");
                        context.sendBroadcast(holdIntent);

                        Log.e(TAG, "onHandleIntent: HOLDINGG");

                    } else {

                        // Binds only when the VPN was marked active. It uses the application
                        // context, matching the unbind in onTaskRemoved.
                        if (isVpnActive) {
                            Intent vpnStateIntent = new Intent(this, VpnStateService.class);
                            getApplicationContext().bindService(vpnStateIntent, mServiceConnection,
                                    Context.BIND_AUTO_CREATE);
                        }


                        if (!helperSingleton.isServiceRunningInForeground(WhatToDoService.class)) {
                            // From O onward, startForegroundService is needed to start a service
                            // from the background, and that service must then enter the foreground
                            // itself.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(new Intent(context, WhatToDoService.class));
                            } else {
                                context.startService(new Intent(context, WhatToDoService.class));
                            }
                        }

                    }
                }


                // Logged for every non-terminated intent, including ones that only stopped the
                // service.
                Log.d("BootIntentAction: ", " Starting what-to-do service ");
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // mService is non-null only after a connection has been delivered and until it is released.
        if (mService != null) {
            mService.unregisterListener(BootIntentService.this);
            getApplicationContext().unbindService(mServiceConnection);
            // Cleared so a later call, such as onDestroy after task removal, does not unbind
            // twice.
            mService = null;
        }

    }


    /**
     * The registered listener ignores updates. Only the state read at connection time is used.
     */
    @Override
    public void stateChanged() {

    }


    public void setupAndLaunchRequestActivity() {

        // A missing "hasSubsEnded" counts as expired (default true), so nothing launches until the
        // key is false.
        boolean hasSubscriptionExpired = sharedPreferences.getBoolean("hasSubsEnded", true);

        if (!hasSubscriptionExpired) {
            //only launch if the app is not on foreground
            if (helperSingleton.isUsageAccessPermissionGranted()) {
                String topPackage = helperSingleton.getTopPackageName();
                // With usage access granted, MainActivity launches only when neither this app nor
                // vpndialogs is on top. Without usage access it launches unconditionally.
                if (!topPackage.equals(getPackageName()) && !topPackage.equals("com.android.vpndialogs")) {

                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // NEW_TASK is required to start an activity from a service context. With
                    // CLEAR_TASK, it replaces any existing task, and the screen stays out of
                    // recents.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    getApplicationContext().startActivity(mainIntent);
                } else {
                    Log.e(TAG, "startVPN: it does!");
                }
            } else {
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getApplicationContext().startActivity(mainIntent);

            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the listener and binding as a removed task does.
        onTaskRemoved(null);
        super.onDestroy();
    }

}
