/*
 * Downloads an X.509 certificate from a URL on a background thread, adds it to the local
 * certificate store, and reports the result to the UI thread as a local broadcast. doInBackground
 * opens the stream, parses it, stores the certificate and records its alias in a field.
 * onPostExecute reads that field rather than the task's result, which is always null, and picks a
 * success or failure broadcast by whether an alias was found. The alias is also saved in the
 * default shared preferences so it can be read later.
 */
package org.strongswan.android.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.SortedSet;
import java.util.TreeSet;

import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.security.LocalCertificateStore;

public class DownloadCertificate extends AsyncTask<String, Void, String> {

    /**
     * Kept so both the background step and onPostExecute can reach preferences, the data source
     * and the broadcast manager.
     */
    Context context;
    /**
     * Set only in doInBackground and read in onPostExecute, which AsyncTask runs afterwards, so it
     * carries the outcome between the two threads; null means failure.
     */
    private String alias;
    private VpnProfileDataSource mDataSource;
    private VpnProfile mProfile;
    private VpnProfile.SelectedAppsHandling mSelectedAppsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY;
    private SortedSet<String> mSelectedApps = new TreeSet<>();
    SharedPreferences sharedPreferences;
    public DownloadCertificate(Context context){
        this.context = context;

    }
    @Override
    protected String doInBackground(String... params) {
        // Only the first argument is used, so execute must be given the certificate URL first.
        String url  = params[0];
        alias = null;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        InputStream is = null;
        try {
            URL connection = new URL(url);
            is = connection.openStream();
            Log.e("DownloadCert: " ,"IS:OK "  );

        } catch (Exception e) {
            Log.e("Error", String.valueOf(e.getMessage()));
            e.printStackTrace();

        }

        // A null stream means opening the URL threw, which leaves alias null and leads
        // onPostExecute to send the failure broadcast.
        if(is != null){
            X509Certificate certificate = parseCertificate(is);
            // The alias is looked up only if the keystore write did not throw; otherwise alias
            // stays null.
            if(storeCertificate(certificate)){
                LocalCertificateStore localCertificateStore = new LocalCertificateStore();
                localCertificateStore.addCertificate(certificate);
                alias = localCertificateStore.getCertificateAlias(certificate);
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The return value is not used; onPostExecute decides on the alias field instead.
        return null;
    }

    /**
     * generateCertificate reads one certificate, DER or PEM encoded, from the stream; a
     * CertificateException is swallowed and null returned.
     */
    private X509Certificate parseCertificate(InputStream is){
        X509Certificate cert = null;
        try {
            CertificateFactory certificateFactory =  CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) certificateFactory.generateCertificate(is);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return cert;
    }

    @Override
    protected void onPostExecute(String s) {
        if(alias!=null) {
            // apply writes the preference in the background, so onPostExecute does not wait for
            // the disk write.
            sharedPreferences.edit().putString("alias", alias).apply();
            mDataSource=new VpnProfileDataSource(context);
            mDataSource.open();
            // The alias extra lets receivers of "CERT_ADDED" find the stored certificate without
            // reading preferences.
            Intent intent = new Intent("CERT_ADDED");
            Log.e("DownloadCert: " ,"ALIAS: "+ alias );
            intent.putExtra("alias", alias);

            intent.setComponent(new ComponentName("tv.quaritix.mobile", "tv.quaritix.mobile.receivers.BootCompleteReceiver"));
            // LocalBroadcastManager delivers only to receivers registered in this process, not to
            // other apps.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }else{
            Intent intent = new Intent("solinno.intent.action.DOWNLOAD_FAILED");
            intent.setComponent(new ComponentName("tv.quaritix.mobile", "tv.quaritix.mobile.receivers.BootCompleteReceiver"));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Log.e("Alias", "onPostExecute: Could not get alias" );
        }
        super.onPostExecute(s);
    }

    /**
     * Returns false if any step throws. Loading with null arguments opens the store without a
     * stream or password, and the trusted certificate manager is reset after the write.
     */
    private boolean storeCertificate(X509Certificate certificate){
        try {
            KeyStore ks = KeyStore.getInstance("LocalCertificateStore");
            ks.load(null, null);
            ks.setCertificateEntry(null, certificate);
            TrustedCertificateManager.getInstance().reset();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
