// Stand-in for the strongSwan client's cache of trusted CA certificates: the one instance is told
// to reset after a certificate is added; nothing here reads the stores.
package org.strongswan.android.logic;

public class TrustedCertificateManager {
    private static TrustedCertificateManager sInstance;

    public static synchronized TrustedCertificateManager getInstance() {
        if (sInstance == null) {
            sInstance = new TrustedCertificateManager();
        }
        return sInstance;
    }

    public synchronized TrustedCertificateManager reset() {
        return this;
    }
}
