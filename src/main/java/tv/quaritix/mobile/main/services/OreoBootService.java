/*
 * Keeps a foreground service running after boot and on VPN-related actions so that the VPN is
 * reconnected or the main screen is shown again. onCreate loads flags from default shared
 * preferences and the shared app list. onStartCommand then either stops, sends a hold broadcast,
 * or binds to VpnStateService and makes sure WhatToDoService runs. The bound connection's callback
 * picks a branch from the saved start intent's action and ends by calling stopSelf in each of its
 * three branches. Unbinding and listener removal run in onTaskRemoved, which onDestroy also calls.
 */
package tv.quaritix.mobile.main.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.android.DaggerService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.security.BuildNotification;

import tv.quaritix.mobile.main.WhatToDoService;
import tv.quaritix.mobile.main.ui.MainActivity;
import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

public class OreoBootService extends DaggerService implements VpnStateService.VpnStateListener{
    /**
     * True only between a bindService call in onStartCommand and the unbind in onTaskRemoved, so
     * unbindService is never called without a prior bind.
     */
    boolean isBound;
     private static final String PROFILE_NAME = "org.strongswan.android.MainActivity.PROFILE_NAME";
    private static final String PROFILE_REQUIRES_PASSWORD =
            "org.strongswan.android.MainActivity.REQUIRES_PASSWORD";
    @Inject
    HelperSingleton helperSingleton;
    @Inject
    Context context;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    SingletonInfo singletonInfo;
    /**
     * Working copy of the app list held by singletonInfo (an empty list if that is null); every
     * change to it is published back with setAppList plus setAppListUpdated(true).
     */
    List<String> pckList;
    private VpnStateService mService;
    private static final int PREPARE_VPN_SERVICE = 0;

     boolean hasStopRequested;
    boolean isVpnActive;
    boolean serviceConnected;
    boolean shouldRestartVPN;
    /**
     * Kept because the bind completes asynchronously: onServiceConnected reads the action from
     * this field, not from onStartCommand's argument.
     */
    Intent startIntent;
    private static final String TAG = "BootIntentReciever: ";
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A stored isTerminated flag makes the connection a no-op, so no listener is
            // registered and stopSelf is not called from here.
            if (!isTerminated) {
                mService = ((VpnStateService.LocalBinder) service).getService();
                serviceConnected = true;
                mService.registerListener(OreoBootService.this);
                if (mService != null) {
                    // The VPN state is read only once, at connect time, because stateChanged does
                    // nothing; a DISABLED state sends the flow into the restart branch below
                    // unless the action is boot or restartvpn, which are tested first.
                    if (mService.getState().equals(VpnStateService.State.DISABLED)) {
                        shouldRestartVPN = true;
                        Log.e(TAG, "vpn state: disabled");
                    }
                } else {
                    shouldRestartVPN = true;
                    Log.e(TAG, "vpn is not running");
                }

                if (startIntent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || startIntent.getAction().
                        equals("restartvpn")) {
                    Log.d("BootIntent:  ", "Starting NonUiVpnActivity");

                    // A running CharonVpnService is told to reconnect through a local broadcast;
                    // only when it is not running does the code fall back to bringing MainActivity
                    // forward.
                    if (helperSingleton.isServiceRunningInForeground(CharonVpnService.class)) {
                        Intent reconnectIntent = new Intent("solinno.intent.action.RECONNECT");
                        reconnectIntent.setClass(context, CharonVpnService.class);
                        Log.e(TAG, "onPostExecute: RESTART VPN");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(reconnectIntent);
                    } else if (helperSingleton.isUsageAccessPermissionGranted()) {
                        String topPck = helperSingleton.getTopPackageName();
                        String launcherPck = getLauncherPck();
                        // After boot the activity is launched only if some app other than the home
                        // screen is on top, the reverse of the test in the revoke branch below.
                        if (!topPck.equals(launcherPck)) {
                            setupAndLaunchRequestActivity();
                            Log.e(TAG, "onServiceConnected: DO IT ITS: " + topPck);
                        }else {
                            Log.e(TAG, "onServiceConnected: DO NOT ITS: " + topPck);
                        }
                    } else {
                        Log.e(TAG, "onServiceConnected: DO NOT");
                    }
                    stopSelf();
                } else if (startIntent.getAction().equals("solinno.intent.action.ON_REVOKE") || shouldRestartVPN) {
                        // Takes the system VPN dialog package out of the list so the user can
                        // answer the VPN consent dialog again.
                        if(pckList.contains("com.android.vpndialogs")){
                            pckList.remove("com.android.vpndialogs");
                            singletonInfo.setAppList(pckList);
                            singletonInfo.setAppListUpdated(true);
                        }
                        if (helperSingleton.isServiceRunningInForeground(CharonVpnService.class)) {
                            Intent reconnectIntent = new Intent("solinno.intent.action.RECONNECT");
                            reconnectIntent.setClass(context, CharonVpnService.class);
                            Log.e(TAG, "onPostExecute: RESTART VPN");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(reconnectIntent);
                        } else if (helperSingleton.isUsageAccessPermissionGranted()) {
                            String topPck = helperSingleton.getTopPackageName();
                            // Here the activity is launched only when the home screen itself is on
                            // top.
                            if (topPck.equals(getLauncherPck())) {
                                setupAndLaunchRequestActivity();
                                Log.e(TAG, "onServiceConnected: DO IT ITS: " + topPck);
                            }else {
                                Log.e(TAG, "onServiceConnected: DO NOT ITS: " + topPck);
                            }
                        } else {
                            Log.e(TAG, "onServiceConnected: DO NOT");
                        }
                        stopSelf();
                } else if (startIntent.getAction().equals("solinno.intent.action.BLOCK_VPN_DIALOG")) {
                        // Puts the system VPN dialog package back into the list; the contains
                        // check keeps the entry from being duplicated.
                        if(!pckList.contains("com.android.vpndialogs")){
                            pckList.add("com.android.vpndialogs");
                            singletonInfo.setAppList(pckList);
                            singletonInfo.setAppListUpdated(true);
                        }
                    stopSelf();
                }
            }
        }
    };
    /**
     * Loaded from the "isTerminated" preference in onCreate; the connection callback above checks
     * it.
     */
    boolean isTerminated = false;
    boolean isEverythingSet;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("BootIntent",  "bootcomplete recevied-->>>> context.getString(idPrefKeyLockApps): " +
                "" +
                " apps size: "+pckList.size());

        // Reset on every start so a DISABLED result from an earlier connection does not carry
        // over.
        shouldRestartVPN = false;

        isBound = false;
        startIntent = intent;

        // The "isAdminRemoveRequested" preference wins over every other flag, and an unset
        // "isEverythingSet" also stops the service; either way START_STICKY is still returned.
        if(hasStopRequested){
            stopSelf();
        }else if(isEverythingSet) {
            if (intent != null) {
                // On an unreachable network the VPN is only told to hold, through a regular, not
                // local, broadcast; no binding happens and the service is not stopped on this
                // path.
                if (intent.getAction().equals("solinno.network.state.UNREACHABLE")) {
                    Intent holdvpn = new Intent();
                    holdvpn.setAction("solinno.intent.action.HOLD_VPN");
                    context.sendBroadcast(holdvpn);
                    Log.e(TAG, "onHandleIntent: HOLDINGG");
                } else {

                    if(isVpnActive) {
                        // Binding uses the application context and auto-creates VpnStateService;
                        // the action is handled later in onServiceConnected.
                        getApplicationContext().bindService(new Intent(this, VpnStateService.class),
                                mServiceConnection, Context.BIND_AUTO_CREATE);
                        isBound = true;
                    }

                    if(!helperSingleton.isServiceRunningInForeground(WhatToDoService.class)) {
                        Log.d("BootIntentAction: ", " Starting what-to-do service ");
                        // From Android O a background app must use startForegroundService, and
                        // that service then has to call startForeground itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(new Intent(context, WhatToDoService.class));
                        } else {
                            context.startService(new Intent(context, WhatToDoService.class));
                        }
                    }else {
                        Log.d(TAG, "onStartCommand: WHATTODO IS RUNNING");
                    }

                    // Without an active VPN no connection callback will call stopSelf, so the
                    // service stops here right away.
                    if (!isVpnActive) {
                        stopSelf();
                    }
                }
            }
        }else {
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the injected Context with the application context; sharedPreferences is
        // replaced below in the same way.
        context = getApplicationContext();
        serviceConnected = false;
        if (singletonInfo == null) {
            stopSelf();
        } else {
            // Going into the foreground at once meets the deadline of startForegroundService and
            // keeps the service alive while the bind completes.
            startForeground(BuildNotification.getNotificationId(), BuildNotification.getNotification(this));
        }
        pckList = singletonInfo.getAppList();
        if(pckList == null){
            pckList = new ArrayList<>();
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        isVpnActive = sharedPreferences.getBoolean("isVpnActive", false);
        isEverythingSet = sharedPreferences.getBoolean("isEverythingSet",false);
        hasStopRequested = sharedPreferences.getBoolean("isAdminRemoveRequested",false);
        isTerminated = sharedPreferences.getBoolean("isTerminated",false);
    }

    /**
     * Asks PackageManager which activity answers a MAIN/HOME intent, counting only those able to
     * take default intents, and returns its package, so the result can be compared with the top
     * package name.
     */
    private String getLauncherPck() {
        final PackageManager pm = getPackageManager();
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        ResolveInfo resolveInfo = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.activityInfo.packageName;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Listener removal and unbinding happen only here (onDestroy comes here too), and only
        // after a connection was made.
        if (mService != null) {
            mService.unregisterListener(OreoBootService.this);
            if (isBound) {
                getApplicationContext().unbindService(mServiceConnection);
                isBound = false;
            }
        }
    }

    public void setupAndLaunchRequestActivity() {
        Log.e(TAG, "setupAndLaunchRequestActivity: ");
            // When "hasSubsEnded" is true, or unset since it defaults to true, the method does
            // nothing.
            if (sharedPreferences.getBoolean("hasSubsEnded", true)) {

            } else {
                if (helperSingleton.isUsageAccessPermissionGranted()) {
                    String topPackageName = helperSingleton.getTopPackageName();
                    // Relaunching is skipped when this app or the system VPN dialog is already in
                    // front, so neither is covered; without usage access the check is skipped and
                    // the launch always happens.
                    if (topPackageName.equals(getApplicationContext().getPackageName())||
                            topPackageName.equals("com.android.vpndialogs")) {
                        Log.e(TAG, "startVPN: it does!");
                       return;
                    }
                }
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task, which
                    // is needed because the start comes from a service context; it also keeps the
                    // task out of recents and plays no animation.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                            Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    getApplicationContext().startActivity(intent);
                }
    }

    @Override
    public void stateChanged() {

    }

    @Override
    public void onDestroy() {
        // Passes null so that the same cleanup as for a removed task runs once the service is
        // destroyed.
        onTaskRemoved(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means no client can bind; the service acts only through start commands.
        return null;
    }
}
