// Stand-in for the strongSwan client's store of VPN profiles: the app only opens it.
package org.strongswan.android.data;

import android.content.Context;

public class VpnProfileDataSource {

    public VpnProfileDataSource(Context context) {
    }

    public VpnProfileDataSource open() {
        return this;
    }
}
