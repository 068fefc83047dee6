/*
 * Headless activity with two modes chosen by the "isVpn" extra: getting the user's VPN consent and
 * then starting CharonVpnService, or getting location services turned on. In VPN mode onStart
 * calls VpnService.prepare, setAlwaysShow re-shows the consent dialog every five seconds while the
 * screen is on, and a RESULT_OK starts the service and finishes. In location mode checkGPS polls
 * every four seconds, and openGPS asks Play services to resolve the location settings under
 * request code 101. Both modes share the permissionGiven flag, which stops the repeated prompts.
 */
package tv.quaritix.mobile.util;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import dagger.android.DaggerActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.strongswan.android.logic.CharonVpnService;

import tv.quaritix.mobile.util.models.SingletonInfo;

public class NonUiVpnActivity extends DaggerActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener
{
    private static String TAG = "NONUIACTIVITY";
    @Inject
    PowerManager pm;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    HelperSingleton helperSingleton;
    @Inject
    Context context;
    @Inject
    SingletonInfo singletonInfo;
    Handler handler;
    GoogleApiClient mGoogleApiClient;
    /**
     * Kept from the last RESOLUTION_REQUIRED failure so that onActivityResult and onBackPressed
     * can show the same location-settings dialog again.
     */
    ResolvableApiException resolvable;
    LocationManager lm;
    Bundle bundle;
    Intent vpnIntent;
    boolean isVpn;
    List<String> pckList;
    Intent intent;
    /**
     * Becomes true on VPN consent, or when location settings are satisfied or cannot be changed;
     * while it is false the timers keep prompting.
     */
    boolean permissionGiven;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without SingletonInfo there is no app list to update, so the activity closes at once.
        if(singletonInfo==null)
        {
            finish();
            return;
        }
        pckList = singletonInfo.getAppList();
        if(pckList==null)
        {
            pckList = new ArrayList<>();
        }

        intent = getIntent();
        isVpn = true;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        bundle = intent.getExtras();
        if(bundle!=null)
        {
          // getBoolean returns false for a missing key, so isVpn stays true only when there are no
          // extras at all or the extra is explicitly true.
          isVpn = bundle.getBoolean("isVpn");
        }
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        Log.e(TAG, "onCreate: "+isVpn );
        if(isVpn)
        {
            setAlwaysShow();
        }
        else
        {
            handler = new Handler();
            // The receiver is registered only in location mode, but onDestroy unregisters it in
            // both; LocalBroadcastManager simply returns when asked to remove a receiver it does
            // not hold.
            LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver,new IntentFilter("STOPACTION"));
            this.mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
            // checkGPS posts to handler, so handler has to be created above before this call.
            checkGPS();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(handler!=null)
        {
            // A null token removes every pending callback and message, which ends the
            // setAlwaysShow and checkGPS loops.
            handler.removeCallbacksAndMessages(null);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        if(mGoogleApiClient!=null)
        {
            mGoogleApiClient.disconnect();
        }
    }

    // Re-shows the VPN consent dialog every 5 seconds until permission is given
    public void setAlwaysShow()
    {
        handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A prompt is shown only while the screen is interactive and consent is still
                // missing; otherwise the run just reschedules itself.
                boolean deviceState = isDeviceOn();
                boolean serviceState = true;
                if(deviceState&&!permissionGiven)
                {
                    // With usage access, the foreground package is checked: if the system VPN
                    // dialog is already on top, serviceState turns false, so no second dialog is
                    // stacked and polling stops; any other package leaves it true.
                    if(helperSingleton.isUsageAccessPermissionGranted())
                    {
                        String packageName = helperSingleton.getTopPackageName();
                        if(packageName.equals("com.android.vpndialogs"))
                        {
                            serviceState = false;
                        }
                        else if(packageName.equals(getPackageName()))
                        {

                        }
                        else
                        {
                            Log.e(TAG, "startVPN: it does!");
                        }
                    }
                    if(serviceState)
                    {
                        // vpnIntent comes from VpnService.prepare in onStart; request code
                        // PREPARE_VPN_SERVICE routes the answer to onActivityResult.
                        startActivityForResult(vpnIntent, Constants.PREPARE_VPN_SERVICE);
                    }
                    else
                    {
                        if(intent!=null)
                        {
                            // The timer is dropped before this activity relaunches itself with its
                            // own launch intent and finishes.
                            handler.removeCallbacks(this);
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                            startActivity(intent);
                            finish();
                        }
                    }

                }
                if(serviceState)
                {
                    // The run reposts only while serviceState is true, which also keeps it from
                    // using handler after the branch above has set handler to null.
                    handler.postDelayed(this,5000);
                }
            }
        },5000);
    }




    public void openGPS()
    {
        if(mGoogleApiClient!=null)
        {
            // connect() is asynchronous, and the settings check below does not wait for it.
            mGoogleApiClient.connect();
            Log.e(TAG, "openGPS: ");
            LocationRequest locationRequest = LocationRequest.create();
            // The request exists only to describe the needed location settings: balanced accuracy,
            // a 30 s interval and a 5 s fastest interval; setAlwaysShow(true) shows the dialog
            // without a "never" option.
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            // No check is started once the activity is finishing, because a resolution dialog
            // could not be launched from it.
            if(getApplicationContext()==null||isFinishing())
            {
                return;
            }
            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
            result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>()
            {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task)
                {
                    try
                    {
                        // getResult throws ApiException when the settings are not satisfied;
                        // reaching the next line means location is already usable.
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                        permissionGiven = true;
                    } catch (ApiException ex)
                    {
                        switch (ex.getStatusCode())
                        {
                            // RESOLUTION_REQUIRED opens the system dialog under request code 101;
                            // if the dialog cannot be started, the prompt is abandoned by treating
                            // permission as given.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                try
                                {

                                    resolvable = (ResolvableApiException) ex;
                                    resolvable.startResolutionForResult(NonUiVpnActivity.this,101);
                                } catch (IntentSender.SendIntentException |ClassCastException unresolvable)
                                {
                                    permissionGiven = true;
                                }
                                break;
                            // No dialog can change the settings in this case, so it is treated as
                            // done; any other status code leaves permissionGiven false, and the
                            // next poll tries again.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                permissionGiven = true;
                                break;
                        }
                    }
                }
            });
        }
    }

    public void checkGPS()
    {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The four-second poll starts only when location is off or no LocationManager exists; any
        // earlier chain is removed first, so only one runs at a time.
        if(lm==null || !checkIfLocationOpened())
        {
            if (handler != null)
            {
                handler.removeCallbacksAndMessages(null);
            }
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean deviceState = isDeviceOn();
                    if (deviceState)
                    {

                        if(!permissionGiven)
                        {
                            openGPS();
                        }
                    } else
                    {
                        // With the screen off the activity finishes, but the run below still
                        // reposts itself; only onDestroy's removeCallbacksAndMessages ends the
                        // chain.
                        finish();
                    }
                    handler.postDelayed(this, 4000);
                }
            }, 4000);
        }
        else
        {
            // Location is already on, so there is nothing to ask; onCreate creates handler before
            // calling this method in location mode, so this branch finishes the activity there.
            if(handler!=null)
            {
                handler.removeCallbacksAndMessages(null);
                finish();
            }
        }
    }

    private boolean checkIfLocationOpened() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being enabled counts as location on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * A local "STOPACTION" broadcast closes the activity, and the receiver removes itself at once.
     */
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.e(TAG, "RECEVIER: STOPACTION");
            finish();
            LocalBroadcastManager.getInstance(NonUiVpnActivity.this).unregisterReceiver(this);
        }
    };

    /**
     * Uses isInteractive from API 20 (KITKAT_WATCH) and isScreenOn before that; with no
     * PowerManager it returns false, and in location mode that makes the poll finish the activity.
     */
    public boolean isDeviceOn()
    {
        boolean result = false;
        if (pm != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            {
                result = pm.isInteractive();
            }
            else
            {
                result = pm.isScreenOn();
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==Constants.PREPARE_VPN_SERVICE)
        {
            Log.e("ResultCode: ", String.valueOf(resultCode));
            if (resultCode == RESULT_OK)
            {
                // The system VPN dialog package is added to the app list only if it is absent, so
                // it never appears twice; onStart removes it before showing the consent dialog,
                // and this adds it back after consent.
                if(!pckList.contains("com.android.vpndialogs"))
                {
                    pckList.add("com.android.vpndialogs");
                    singletonInfo.setAppList(pckList);
                    singletonInfo.setAppListUpdated(true);
                    Log.e("NonUIVPN: ", "vpn lock state: on");
                }
                permissionGiven = true;
                boolean hasSubsEnded = sharedPreferences.getBoolean("hasSubsEnded",false);
                if(!hasSubsEnded)
                {
                    Intent service = new Intent(this,CharonVpnService.class);
                    // The extras come from this activity's launch intent, not from the data
                    // argument, which is null when onStart calls this method directly.
                    service.putExtras(intent);
                    startService(service);
                }
                if(handler!=null)
                {
                    handler.removeCallbacksAndMessages(null);
                    handler=null;
                }
                finish();
            }
            else
            {
                // A refusal is only logged; setAlwaysShow's loop shows the consent dialog again on
                // its next run.
                Log.e("NonUiActiivty: ", "Result.Not.ok");
            }
        }
        else if(requestCode==101)
        {
            // Request 101 is the location-settings dialog started by openGPS; success ends the
            // location poll and finishes, and a refusal shows the same dialog again at once.
            if(resultCode==RESULT_OK)
            {
                permissionGiven = true;
                handler.removeCallbacksAndMessages(null);
                finish();
            }
            else
            {
                if(resolvable!=null)
                {
                    try
                    {
                        resolvable.startResolutionForResult(this, 101);
                    } catch (IntentSender.SendIntentException e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        setVisible(true);
        if(isVpn)
        {
            try
            {
                // prepare returns null when this app already holds VPN consent, and otherwise an
                // intent for the consent dialog; the exceptions are logged and the start is
                // abandoned.
                vpnIntent = VpnService.prepare(this);
                Log.e("NonUiActiivty: ","Prepare VPn Service");
            }
            catch (IllegalStateException e)
            {
                Log.e("NonUiActiivty: ",e.getMessage());
                return;
            }
            catch (NullPointerException e)
            {
                Log.e("NonUiActiivty: ", e.getMessage());
                return;
            }
            if (vpnIntent != null)
            {
                // Removed before the consent dialog is shown; onActivityResult adds the entry back
                // on RESULT_OK.
                if(pckList.contains("com.android.vpndialogs"))
                {
                    pckList.remove("com.android.vpndialogs");
                    singletonInfo.setAppList(pckList);
                    singletonInfo.setAppListUpdated(true);
                    Log.e("NonUIVPN: ", "vpn lock state: off|showing vpn dialog...");
                }
                try
                {
                    startActivityForResult(vpnIntent, Constants.PREPARE_VPN_SERVICE);
                    // Cleared after launching, so setAlwaysShow keeps prompting until RESULT_OK
                    // arrives.
                    permissionGiven = false;
                    Log.e("NonUiActiivty: ", "Show VPN dialog");
                } catch (ActivityNotFoundException ex)
                {
                    Log.e("NonUiActiivty: ", ex.getMessage());
                }
            }
            else
            {
                // VPN permission already granted
                permissionGiven = true;
                // Reuses the RESULT_OK path with null data: it starts the service unless the
                // subscription flag is set, then finishes.
                onActivityResult(Constants.PREPARE_VPN_SERVICE, RESULT_OK, null);

            }
        }
        else
        {
            // Location mode runs the settings check on every start, as well as through the poll.
            openGPS();
        }

    }

    @Override
    public void onConnected(@Nullable Bundle bundle)
    {

    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {

    }

    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
    }

    @Override
    public void onBackPressed()
    {
        // Back never closes the activity: VPN mode shows the consent dialog again, location mode
        // shows the pending resolution, and when no resolution is held the press does nothing.
        if(isVpn)
        {
            startActivityForResult(vpnIntent, Constants.PREPARE_VPN_SERVICE);
        }
        else
        {
            if(resolvable!=null)
            {
                try
                {
                    resolvable.startResolutionForResult(this, 101);
                } catch (IntentSender.SendIntentException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.e("UserLEaveHint: ", "do some shit");
    }

}
