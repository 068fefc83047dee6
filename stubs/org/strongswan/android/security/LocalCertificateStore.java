// Stand-in for the strongSwan client's store of user-imported CA certificates: each certificate is
// kept as a DER file named by its alias under the app's files dir.
package org.strongswan.android.security;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

import org.strongswan.android.logic.StrongSwanApplication;

public class LocalCertificateStore {
    private static final String ALIAS_PREFIX = "local:";

    public boolean addCertificate(Certificate cert) {
        String alias = getCertificateAlias(cert);
        if (alias == null) {
            return false;
        }
        File dir = new File(StrongSwanApplication.getContext().getFilesDir(), "certificates");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, alias.substring(ALIAS_PREFIX.length())))) {
            out.write(cert.getEncoded());
            return true;
        } catch (IOException | CertificateEncodingException e) {
            return false;
        }
    }

    // "local:" followed by the hex SHA-1 of the encoded certificate; null if it can't be encoded.
    public String getCertificateAlias(Certificate cert) {
        try {
            StringBuilder alias = new StringBuilder(ALIAS_PREFIX);
            for (byte b : MessageDigest.getInstance("SHA-1").digest(cert.getEncoded())) {
                alias.append(String.format("%02x", b));
            }
            return alias.toString();
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            return null;
        }
    }
}
