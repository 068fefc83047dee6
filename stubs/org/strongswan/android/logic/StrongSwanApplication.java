// Stand-in for the strongSwan VPN client's application class (the client can't be had here): it
// keeps the app context for the client's classes and registers the "LocalCertificateStore" key store.
package org.strongswan.android.logic;

import android.content.Context;

import java.security.Provider;
import java.security.Security;

import org.strongswan.android.security.LocalCertificateKeyStoreSpi;

public class StrongSwanApplication {
    private static Context mContext;

    public void onCreate() {
        // The provider of an earlier run in this process is replaced, so the store always writes
        // through this run's classes.
        Security.removeProvider(LocalCertificateKeyStoreProvider.NAME);
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    static class LocalCertificateKeyStoreProvider extends Provider {
        static final String NAME = "LocalCertificateStore";

        LocalCertificateKeyStoreProvider() {
            super(NAME, 1.0, "KeyStore storing certificates in LocalCertificateStore");
            put("KeyStore." + NAME, LocalCertificateKeyStoreSpi.class.getName());
        }
    }
}
