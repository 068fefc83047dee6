/*
 * Serves one fixed PEM certificate from a loopback HTTP server and registers a local broadcast
 * receiver for both result actions before each test; the server is stopped after each test. run()
 * executes a task, blocks until it finishes, idles the main looper so the posted broadcast is
 * delivered, and expects exactly one broadcast, which it removes from the list. Each test loops
 * over both DownloadCertificate classes with the same URL and checks, so the two must behave
 * alike. A successful download is expected to broadcast an alias, store it under "alias" in the
 * default preferences and write a file named after it.
 */
package tv.quaritix.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Both DownloadCertificate classes fetch a CA certificate, store it and broadcast its alias, or the failure. */
@RunWith(RobolectricTestRunner.class)
public class CertificateDownloadTest {
    /**
     * PEM text, later sent as US-ASCII bytes, which matches its character set.
     */
    private static final String CA = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBTjCB9aADAgECAgkA+ND+OL82iO4wCgYIKoZIzj0EAwIwEjEQMA4GA1UEAxMH\n"
            + "VGVzdCBDQTAgFw0yNjEyMTcwOTQ1MTlaGA8yMTI2MTEyMzA5NDUxOVowEjEQMA4G\n"
            + "A1UEAxMHVGVzdCBDQTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABL1EXmgJywBd\n"
            + "+uhqTp3Web+Kv+RsfQmlI4Qi56y/2zQ0AFmnHkSaaYRr1WXth0MLN9ljCesOxVRV\n"
            + "TYl0l1c6u3ejMjAwMB0GA1UdDgQWBBSDPC47IGmmHfWl0pyqr5EIMtiAmTAPBgNV\n"
            + "HRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIQD5iq5MIFiUmgQ+KqJwQL1e\n"
            + "MemIpEw7ZD+5MmG3bWNdcQIgcep+fEHNgUtZGShY7eGJOYkiJrm/qvKf3NJCr49C\n"
            + "6os=\n-----END CERTIFICATE-----\n";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list and its
     * own receiver.
     */
    private final List<Intent> received = new ArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void serveCertificate() throws Exception {
        // Port 0 asks the system for any free port; the real port is read back when base is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only this path has a handler, so a request for any other path gets the server's default
        // 404 response, which the failure test relies on.
        server.createContext("/ca.crt", exchange -> {
            byte[] body = CA.getBytes(StandardCharsets.US_ASCII);
            // The second argument is the exact body length, so the client reads a fixed-length
            // response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        IntentFilter filter = new IntentFilter("CERT_ADDED");
        filter.addAction("solinno.intent.action.DOWNLOAD_FAILED");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both CERT_ADDED and the download-failed action arrive here, in the order they
                // are sent.
                received.add(intent);
            }
        }, filter);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Intent run(AsyncTask<String, Void, String> task, String url) throws Exception {
        // get() waits only for the background result; the completion step that sends the broadcast
        // runs on the main looper, hence the idle() that follows.
        task.execute(url).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one broadcast per run; removing it leaves the list empty for the next class in
        // the loop.
        assertEquals(1, received.size());
        return received.remove(0);
    }

    @Test
    public void bothDownloadsStoreTheCertificateAndBroadcastItsAlias() throws Exception {
        for (AsyncTask<String, Void, String> task : List.of(new DownloadCertificate(app),
                new org.strongswan.android.data.DownloadCertificate(app))) {
            Intent added = run(task, base + "/ca.crt");
            String alias = added.getStringExtra("alias");
            // The alias must be "local:" followed by exactly 40 lowercase hex digits; the alias
            // itself is the failure message.
            assertTrue(alias, alias.matches("local:[0-9a-f]{40}"));
            assertEquals(alias, PreferenceManager.getDefaultSharedPreferences(app).getString("alias", null));
            // substring(6) drops the six characters of "local:", leaving the file name inside the
            // certificates directory.
            assertTrue(new File(app.getFilesDir(), "certificates/" + alias.substring(6)).isFile());
        }
    }

    @Test
    public void missingCertificateBroadcastsDownloadFailed() throws Exception {
        for (AsyncTask<String, Void, String> task : List.of(new DownloadCertificate(app),
                new org.strongswan.android.data.DownloadCertificate(app))) {
            // /missing.crt has no handler, so the download fails and the failure action is the
            // only broadcast.
            assertEquals("solinno.intent.action.DOWNLOAD_FAILED", run(task, base + "/missing.crt").getAction());
        }
    }
}
