// Stand-in for the strongSwan client's KeyStore engine behind "LocalCertificateStore": a
// certificate entry set on it is added to LocalCertificateStore (the alias given is not used).
package org.strongswan.android.security;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;

public class LocalCertificateKeyStoreSpi extends KeyStoreSpi {
    private final LocalCertificateStore mStore = new LocalCertificateStore();

    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        if (!mStore.addCertificate(cert)) {
            throw new KeyStoreException("Certificate not stored");
        }
    }

    // The rest of the engine is not used by the app.
    @Override
    public Key engineGetKey(String alias, char[] password) { throw new UnsupportedOperationException(); }
    @Override
    public Certificate[] engineGetCertificateChain(String alias) { throw new UnsupportedOperationException(); }
    /**
     * In this stub, reading, deleting, listing and counting entries all throw, whereas
     * strongSwan's engine answers these calls from LocalCertificateStore.
     */
    @Override
    public Certificate engineGetCertificate(String alias) { throw new UnsupportedOperationException(); }
    @Override
    public Date engineGetCreationDate(String alias) { throw new UnsupportedOperationException(); }
    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
    @Override
    public void engineDeleteEntry(String alias) { throw new UnsupportedOperationException(); }
    @Override
    public Enumeration<String> engineAliases() { throw new UnsupportedOperationException(); }
    @Override
    public boolean engineContainsAlias(String alias) { throw new UnsupportedOperationException(); }
    @Override
    public int engineSize() { throw new UnsupportedOperationException(); }
    @Override
    public boolean engineIsKeyEntry(String alias) { throw new UnsupportedOperationException(); }
    @Override
    public boolean engineIsCertificateEntry(String alias) { throw new UnsupportedOperationException(); }
    @Override
    public String engineGetCertificateAlias(Certificate cert) { throw new UnsupportedOperationException(); }
    @Override
    public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
}
