// Stand-in for the strongSwan client's VPN service (its native IKE daemon can't be had): started
// with a profile's extras it runs in the foreground and reports the tunnel connected; the RECONNECT
// local broadcast connects it again with the same extras; no tunnel is opened.
package org.strongswan.android.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.strongswan.android.security.BuildNotification;

public class CharonVpnService extends VpnService {
    private Bundle mProfile;
    private final BroadcastReceiver mReconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            connect();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReconnectReceiver,
                new IntentFilter("solinno.intent.action.RECONNECT"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            mProfile = intent.getExtras();
        }
        connect();
        return START_NOT_STICKY;
    }

    private void connect() {
        if (mProfile == null) {
            return;
        }
        startForeground(BuildNotification.getNotificationId(), BuildNotification.getNotification(this));
        VpnStateService.setState(VpnStateService.State.CONNECTED);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReconnectReceiver);
        VpnStateService.setState(VpnStateService.State.DISABLED);
        super.onDestroy();
    }
}
