// Stand-in for the strongSwan client's VPN state service: bound by the app to read the tunnel's
// state and hear its changes. CharonVpnService (stand-in) sets the state.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service {
    private static final List<VpnStateListener> mListeners = new ArrayList<>();
    private static State mState = State.DISABLED;
    private final IBinder mBinder = new LocalBinder();

    /**
     * This stub has only two states, while strongSwan's VpnStateService also has CONNECTING and
     * DISCONNECTING.
     */
    public enum State {
        DISABLED,
        CONNECTED
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public State getState() {
        return mState;
    }

    public void registerListener(VpnStateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        mListeners.remove(listener);
    }

    static void setState(State state) {
        mState = state;
        for (VpnStateListener listener : new ArrayList<>(mListeners)) {
            listener.stateChanged();
        }
    }
}
