// Stand-in for the strongSwan client's store of VPN profiles: open() opens its database.
package org.strongswan.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class VpnProfileDataSource {
    private final Context mContext;
    private SQLiteDatabase mDatabase;

    public VpnProfileDataSource(Context context) {
        mContext = context;
    }

    public VpnProfileDataSource open() {
        if (mDatabase == null) {
            mDatabase = mContext.openOrCreateDatabase("strongswan.db", Context.MODE_PRIVATE, null);
        }
        return this;
    }
}
