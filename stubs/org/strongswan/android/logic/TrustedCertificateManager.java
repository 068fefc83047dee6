// Stand-in for the strongSwan client's cache of trusted CA certificates: the one instance is told
// to reset after a certificate is added, so its next reader loads the stores again.
package org.strongswan.android.logic;

public class TrustedCertificateManager {
    private static TrustedCertificateManager sInstance;
    private boolean mLoaded;

    public static synchronized TrustedCertificateManager getInstance() {
        if (sInstance == null) {
            sInstance = new TrustedCertificateManager();
        }
        return sInstance;
    }

    public synchronized TrustedCertificateManager reset() {
        mLoaded = false;
        return this;
    }
}
