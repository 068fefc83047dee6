/*
 * Downloads a certificate from the URL passed as the first execute argument, parses it as X.509
 * and adds it to strongSwan's local certificate store, then tells MainActivity the outcome by a
 * local broadcast. doInBackground does the network read, parsing and storing off the main thread.
 * It leaves its result in the alias field, not in the task's return value, which is always null.
 * onPostExecute runs on the main thread and reads that field: a non-null alias is saved under the
 * "alias" preference and sent with a CERT_ADDED broadcast, and any other outcome sends a
 * download-failed broadcast.
 */
package tv.quaritix.mobile.util;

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

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.security.LocalCertificateStore;

import tv.quaritix.mobile.main.ui.MainActivity;

public class DownloadCertificate extends AsyncTask<String,Void,String>
{
    Context context;
    SharedPreferences sharedPreferences;
    private VpnProfile mProfile;
    private VpnProfileDataSource mDataSource;
    /**
     * Set by doInBackground only after the certificate was stored; a null value is what makes
     * onPostExecute take the failure branch.
     */
    private String alias;
    private VpnProfile.SelectedAppsHandling mSelectedAppsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY;
    private SortedSet<String> mSelectedApps = new TreeSet<>();
    public DownloadCertificate(Context context)
    {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings)
    {
        String urlcert = strings[0];
        // Cleared first, so every path that does not reach the store step leaves it null.
        alias = null;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        InputStream is = null;
        try
        {
            is = new URL(urlcert).openStream();
            Log.e("DownloadCert: ", "IS:OK ");
        }
        catch (Exception e)
        {
            Log.e("Error",String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        if(is!=null)
        {
            // parseCertificate yields null on a parse error; storeCertificate reports any
            // exception as false, and then no alias is looked up.
            X509Certificate certificate = parseCertificate(is);
            boolean success = storeCertificate(certificate);
            if(success)
            {
                LocalCertificateStore localCertificateStore = new LocalCertificateStore();
                localCertificateStore.addCertificate(certificate);
                // The alias is read from the same store instance that has just received the
                // certificate.
                alias = localCertificateStore.getCertificateAlias(certificate);
            }
            try
            {
                // The stream is closed whether or not storing succeeded.
                is.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    private X509Certificate parseCertificate(InputStream readStream)
    {
        X509Certificate x509Certificate;
        try
        {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // generateCertificate reads one certificate from the stream and accepts either DER or
            // PEM (Base64) encoding; a CertificateException is logged and turned into null.
            x509Certificate = (X509Certificate) cf.generateCertificate(readStream);
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
            x509Certificate = null;
        }
        return x509Certificate;
    }

    @Override
    protected void onPostExecute(String s)
    {
        if(alias!=null)
        {
            // apply() writes the preference asynchronously, so a reader straight after the
            // broadcast may still see the old value.
            sharedPreferences.edit().putString("alias",alias).apply();
            mDataSource = new VpnProfileDataSource(context);
            mDataSource.open();
            Intent intent = new Intent("CERT_ADDED");
            Log.e("DownloadCert: ","ALIAS: "+alias);
            intent.putExtra("alias",alias);
            intent.setClass(context, MainActivity.class);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        else
        {
            Intent intent = new Intent("solinno.intent.action.DOWNLOAD_FAILED");
            intent.setClass(context,MainActivity.class);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Log.e("Alias", "onPostExecute: Could not get alias" );
        }

        super.onPostExecute(s);
    }

    private boolean storeCertificate(X509Certificate certificate) {
        try {
            // The "LocalCertificateStore" KeyStore type must be registered by a security provider,
            // or getInstance throws and the method returns false; load(null, null) initialises it
            // without reading a stream.
            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            store.load(null, null);
            store.setCertificateEntry(null, certificate);
            // The trusted-certificate manager is reset only after the entry is written; any
            // exception before that skips the reset and returns false.
            TrustedCertificateManager.getInstance().reset();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
