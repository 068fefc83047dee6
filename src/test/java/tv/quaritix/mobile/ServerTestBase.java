/*
 * Base for Robolectric tests that talk to HTTP servers. Before each test it creates a fresh
 * AppServer and TivanServer and calls pointApp on each, and after each test it stops both, so no
 * server state carries over between tests. The helpers fill in and submit RegisterActivity's form,
 * then poll until its background request has produced a result. waitFor is needed because
 * Robolectric's paused main looper runs posted callbacks only when idled. post sends a raw form
 * request from outside the app and parses the reply as JSON.
 */
package tv.quaritix.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import tv.quaritix.mobile.main.ui.RegisterActivity;
import tv.quaritix.stub.AppServer;
import tv.quaritix.stub.TivanServer;

/** Starts the app server and analytics stand-ins and points the app at them. */
public abstract class ServerTestBase {

    protected AppServer server;
    protected TivanServer tivan;

    @Before
    public void startServers() throws Exception {
        server = new AppServer();
        server.pointApp();
        tivan = new TivanServer();
        tivan.pointApp();
    }

    @After
    public void stopServers() {
        server.stop();
        tivan.stop();
    }

    /** Idles the main looper while HttpRequest's background work runs, until done (at most ~10 s). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Sleeps before each idle so background threads get time to post their results; 1000
        // rounds of at least 10 ms give the roughly 10 s limit.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a result that arrived on the last
        // idle still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The cast assumes the view with this id is an EditText; any other view type throws
     * ClassCastException.
     */
    protected static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills in RegisterActivity and presses its button. */
    protected static RegisterActivity submitRegister(String email, String pass, String repeat) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled in.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.emailInput, email);
        type(a, R.id.passInput, pass);
        type(a, R.id.rePassInput, repeat);
        // The click runs the button's listener at once, but the network reply arrives later, so
        // callers must still wait for its effect.
        a.findViewById(R.id.registerBtn).performClick();
        return a;
    }

    /** Registers through RegisterActivity; returns the intent it starts (TourActivity). */
    protected static Intent register(String email) throws InterruptedException {
        RegisterActivity a = submitRegister(email, "secret1", "secret1");
        // peek leaves the intent in the queue, so the getNextStartedActivity call below returns
        // that same intent.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** A form POST as another client (e.g. the child's app) sends it. */
    protected static JSONObject post(String url, String auth, String form) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST with the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        if (auth != null) {
            c.setRequestProperty("authorization", auth);
        }
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // A status other than 200 is read from the error stream, so error replies are parsed as
        // JSON too; a body that is not JSON throws JSONException.
        return new JSONObject(new String((c.getResponseCode() == HttpURLConnection.HTTP_OK ? c.getInputStream() : c.getErrorStream())
                .readAllBytes(), StandardCharsets.UTF_8));
    }
}
