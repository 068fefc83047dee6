/*
 * Checks the child profile screen that follows registration. A picked image, a name and an age
 * from the age menu create a profile on the server and mark the tour as taken. The screen then
 * opens MainActivity with that profile and stores its id. Other tests check the name and age rules
 * and the duplicate-name error. Two tests make the tour-taken request fail by pointing its static
 * URL at a closed port. In that case the call is retried about once a second until it succeeds,
 * and destroying the screen stops the retries.
 */
package tv.quaritix.mobile.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.ServerTestBase;
import tv.quaritix.mobile.util.Constants;
import tv.quaritix.mobile.util.HttpProgressDialog;

/** Creating the child profile on the app server. */
@RunWith(RobolectricTestRunner.class)
public class TourActivityTest extends ServerTestBase {

    /**
     * The intent returned by register targets TourActivity and carries the new account, so the
     * screen starts as it would after registration.
     */
    private TourActivity tour(String email) throws Exception {
        return Robolectric.buildActivity(TourActivity.class, register(email)).setup().get();
    }

    /** Opens the age menu and picks the row of the given age. */
    private static void pickAge(TourActivity a, int age) {
        a.findViewById(R.id.ageInput).performClick();
        // Idling the main looper lets the age menu open and its list lay out before rows are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView ages = a.findViewById(R.id.ageReycler);
        assertEquals(18, ages.getAdapter().getItemCount());
        // The menu has 18 rows, and age n sits at position n - 1. Age 5, for example, is row 4.
        ages.findViewHolderForAdapterPosition(age - 1).itemView.performClick();
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    private JSONArray profiles(String email) {
        // Reads the account's profiles from the test server. optJSONArray gives null when the key
        // is absent.
        return server.account(email).optJSONArray("profiles");
    }

    @Test
    public void createsProfileWithPickedImageMarksTourAndOpensMain() throws Exception {
        TourActivity a = tour("ann@mail.test");
        // Storage permission is granted first, so the click goes straight to the image chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.addImgView).performClick();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mia.jpg");
        // A real 64x64 JPEG is written to the cache, so the picked URI points at an image that can
        // be decoded.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", image);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The file URI is delivered as the chooser's result. The preview must then show and the
        // add button hide.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.showImgView).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.addImgView).getVisibility());

        type(a, R.id.nameInput, "Mia");
        pickAge(a, 5);
        assertEquals("5 " + a.getString(R.string.yasinda), ((TextView) a.findViewById(R.id.ageInput)).getText().toString());
        a.findViewById(R.id.deviceBtn).performClick();
        // Profile creation runs asynchronously, so the test waits until an activity has been
        // started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

        JSONObject profile = profiles("ann@mail.test").getJSONObject(0);
        assertEquals("Mia", profile.getString("label"));
        assertEquals("5", profile.getString("age"));
        // The picture is sent as a base64 JPEG data URI.
        assertTrue(profile.getString("picture").startsWith("data:image/jpeg;base64,"));
        assertTrue(server.account("ann@mail.test").getBoolean("tour_taken"));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(profile.getString("id"), new JSONObject(main.getStringExtra("profile")).getString("id"));
        assertEquals("Mia", new JSONObject(main.getStringExtra("profile")).getString("label"));
        assertEquals(profile.getString("id"), PreferenceManager.getDefaultSharedPreferences(a)
                .getString(Constants.ID_TO_EDIT, null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void nameAndAgeAreChecked() throws Exception {
        TourActivity a = tour("ann@mail.test");
        View create = a.findViewById(R.id.deviceBtn);
        create.performClick();
        assertEquals(a.getString(R.string.field_required), error(a, R.id.nameInput));
        type(a, R.id.nameInput, "Al");
        create.performClick();
        assertEquals(a.getString(R.string.en_az_2), error(a, R.id.nameInput));
        type(a, R.id.nameInput, "   ");
        create.performClick();
        assertEquals(a.getString(R.string.field_required), error(a, R.id.nameInput));
        type(a, R.id.nameInput, "Ali");
        create.performClick();
        assertEquals(a.getString(R.string.field_required), error(a, R.id.ageInput));
        assertEquals(0, profiles("ann@mail.test").length());
    }

    @Test
    public void duplicateNameIsMarkedAndAFailedTourTakenIsRetriedEachSecond() throws Exception {
        TourActivity a = tour("ann@mail.test");
        // A profile named Mia is created directly with the stored token, so the screen's own
        // attempt to add Mia meets a duplicate.
        post(Constants.URL_ADD_PROFILE, PreferenceManager.getDefaultSharedPreferences(a)
                .getString(Constants.TOKEN_AND_ID, null), "label=Mia&age=4");
        type(a, R.id.nameInput, "Mia");
        pickAge(a, 7);
        a.findViewById(R.id.deviceBtn).performClick();
        waitFor(() -> error(a, R.id.nameInput) != null);
        assertEquals(a.getString(R.string.profile_already_exists), error(a, R.id.nameInput));

        // The socket is closed when the try block ends, so its port is left with no listener, and
        // the tour-taken request fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constants.URL_TOUR_TAKEN = "http://127.0.0.1:" + closed.getLocalPort() + "/rest/parent/tour-taken/";
        }
        type(a, R.id.nameInput, "Max");
        a.findViewById(R.id.deviceBtn).performClick();
        // The test waits until the second profile exists and the progress dialog is gone, which
        // means the tour-taken call has failed.
        waitFor(() -> profiles("ann@mail.test").length() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // After this call, the retry is expected to reach the test server, since tour_taken ends
        // up true.
        server.pointApp();
        // At 900 ms nothing has started. The extra 100 ms brings the time to 1000 ms, when the
        // retry fires, which shows the retry comes one second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.account("ann@mail.test").getBoolean("tour_taken"));
    }

    @Test
    public void leavingTheScreenStopsTheTourTakenRetries() throws Exception {
        // The controller is kept so the test can destroy the activity later.
        ActivityController<TourActivity> screen =
                Robolectric.buildActivity(TourActivity.class, register("ann@mail.test")).setup();
        TourActivity a = screen.get();
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constants.URL_TOUR_TAKEN = "http://127.0.0.1:" + closed.getLocalPort() + "/rest/parent/tour-taken/";
        }
        type(a, R.id.nameInput, "Max");
        pickAge(a, 7);
        a.findViewById(R.id.deviceBtn).performClick();
        waitFor(() -> profiles("ann@mail.test").length() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // The dialog left by the failed call is kept so it can be compared after two seconds of
        // idle time, the length of two retry periods.
        HttpProgressDialog failed = a.pd;
        a.finish();
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(failed, a.pd); // a retry's finishTour would have put up a new dialog
    }
}
