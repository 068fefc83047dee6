package com.dorribex.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dorribex.lib.callback.DorriBexCallBack;
import com.dorribex.lib.model.DorriBexError;
import com.dorribex.stub.DorriBexServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

/** Starts the SDK server stand-in, and waits for the SDK's answers and log lines on the main looper. */
public abstract class DorriBexTestBase {
    protected Application app;
    protected DorriBexServer server;
    protected final AtomicReference<Object> answer = new AtomicReference<>();

    /** Answers with the user id, or the error. */
    protected final DorriBexCallBack userCallBack = new DorriBexCallBack() {
        @Override
        public void onSuccess(String userId) {
            answer.set(userId);
        }

        @Override
        public void onFailure(DorriBexError error) {
            answer.set(error);
        }
    };

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = DorriBexServer.start();
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("dorribex_sdk", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the answer arrives (at most ~5 s), and takes it. */
    protected Object await() throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.getAndSet(null);
    }

    protected boolean awaitLog(String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DorriBex")) {
                if (item.msg.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Initializes, waits for its session, and creates a user. */
    protected String signIn() throws InterruptedException {
        DorriBex.initialize(app, "pk-test");
        assertTrue(awaitLog("DorriBex SDK initialized."));
        DorriBex.createUser(app, "Anna", userCallBack);
        return (String) await();
    }

    /** A GPS fix taken now. */
    protected static Location fix(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Play services is a host program: its stand-in here is a package entry. Location is allowed and on. */
    protected void allowLocation() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }
}
