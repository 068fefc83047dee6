/*
 * Registers an account and adds a profile through the test server, then stores the auth header,
 * the profile id and the profile JSON in the default shared preferences before
 * DownloadChildActivity is built, so the activity reads them on setup. The test moves the pager to
 * the third page and finds the DeviceFourFragment button. It advances the main looper in
 * five-second steps to show the button keeps its waiting text while no device exists. It then
 * binds a device on the server and polls until the finish text appears. Finally it checks the
 * stored bound flag, the button's full opacity and that a click opens MainActivity.
 */
package tv.quaritix.mobile.main.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.ServerTestBase;
import tv.quaritix.mobile.main.ui.DownloadChildActivity;
import tv.quaritix.mobile.main.ui.MainActivity;
import tv.quaritix.mobile.util.Constants;

/** Page four of the device tour polls the account until a device is bound to the profile. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFourFragmentTest extends ServerTestBase {

    @Test
    public void pollsUntilADeviceIsBoundThenOffersFinish() throws Exception {
        JSONObject account = post(Constants.URL_REGISTER, null, "email=ann%40mail.test&password=secret1");
        // The header joins the account's numeric id and its token with a bar after the word Token,
        // e.g. id 5 and token abc give "Token 5|abc".
        String auth = "Token " + account.getInt("id") + "|" + account.getString("token");
        JSONObject profile = post(Constants.URL_ADD_PROFILE, auth, "label=Mia&age=7");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the values are in place before the activity below
        // starts reading them.
        prefs.edit().putString(Constants.TOKEN_AND_ID, auth).putString(Constants.ID_TO_EDIT, profile.getString("id"))
                .putString(Constants.PREF_PROFILE_STRING, profile.toString()).commit();

        DownloadChildActivity a = Robolectric.buildActivity(DownloadChildActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(2);
        // Stays null if no DeviceFourFragment is attached, and the text check below then fails
        // with a NullPointerException.
        Button button = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFourFragment) {
                button = f.getView().findViewById(R.id.deviceBtn);
            }
        }
        String finish = a.getString(R.string.button_four);
        // Three rounds: idleFor(5 s) runs callbacks scheduled up to five seconds ahead, the sleep
        // gives any background request time to return, and idle() delivers what it posted back to
        // the main thread.
        for (int poll = 0; poll < 3; poll++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(a.getString(R.string.waiting_device), button.getText().toString());

        // The device is bound directly on the server rather than through the app, so only the
        // app's polling can notice the change.
        post(server.base() + "pc/mobile-device/add/", auth, "pc_profile_id=" + profile.getString("id") + "&device_uid=child-phone");
        // The lambda needs an effectively final reference to the button.
        Button shown = button;
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return finish.contentEquals(shown.getText());
        });
        assertTrue(prefs.getBoolean(Constants.IS_DEVICE_BOUND, false));
        // A fully opaque button (alpha 1, no tolerance) is expected once the device is bound.
        assertEquals(1f, button.getAlpha(), 0f);
        button.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
