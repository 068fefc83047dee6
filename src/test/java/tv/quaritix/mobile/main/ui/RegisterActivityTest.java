/*
 * Checks registration against the test server. A successful registration stores the password and
 * the device time zone on the server and keeps an auth token locally, but not the password. It
 * then opens TourActivity with the account JSON, and registering the same email again is refused.
 * One test points the register URL at a bare server that answers 500 with no body, which must show
 * the connection-lost toast. A form test checks that invalid input marks fields and reaches the
 * server with nothing.
 */
package tv.quaritix.mobile.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.ServerTestBase;
import tv.quaritix.mobile.util.Constants;

/** Registering an account with the app server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ServerTestBase {

    /**
     * Returns the field's error text, or null when the field has none.
     */
    private static String error(RegisterActivity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void registersStoresTokenAndOpensTourThenRefusesTheSameEmail() throws Exception {
        Intent tour = register("ann@mail.test");
        assertEquals(TourActivity.class.getName(), tour.getComponent().getClassName());
        JSONObject account = server.account("ann@mail.test");
        assertEquals("secret1", account.getString("password"));
        assertEquals(TimeZone.getDefault().getID(), account.getString("timezone"));
        // The stored header value has the form "Token <id>|<token>", built from the account the
        // server created.
        assertEquals("Token " + account.getInt("id") + "|" + account.getString("token"),
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                        .getString(Constants.TOKEN_AND_ID, null));
        assertEquals(account.getInt("id"), new JSONObject(tour.getStringExtra("json")).getInt("id"));
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(Constants.USER_PASSWORD, null));

        // A second attempt with the same email must mark the email field with already_exists and
        // start nothing.
        RegisterActivity again = submitRegister("ann@mail.test", "secret2", "secret2");
        waitFor(() -> error(again, R.id.emailInput) != null);
        assertEquals(again.getString(R.string.already_exists), error(again, R.id.emailInput));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void anErrorAnswerWithoutBodyIsShownAsConnectionLost() throws Exception {
        // Port 0 lets the system pick a free loopback port.
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", ex -> {
            // A length of -1 sends the 500 status with no body at all.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        bare.start();
        // URL_REGISTER is a static field, so the activity's next request goes to the bare server.
        Constants.URL_REGISTER = "http://127.0.0.1:" + bare.getAddress().getPort() + "/rest/parent/register/";
        RegisterActivity a = submitRegister("ann@mail.test", "secret1", "secret1");
        waitFor(() -> a.getString(R.string.connection_lost).equals(ShadowToast.getTextOfLatestToast()));
        bare.stop(0);
    }

    @Test
    public void formErrorsAreMarkedAndNothingIsSent() {
        RegisterActivity a = submitRegister("", "secret1", "secret1");
        assertNull(error(a, R.id.emailInput));
        assertNull(error(a, R.id.passInput));
        // "ann@mail" has no dot after the @ and is rejected as an invalid email.
        a = submitRegister("ann@mail", "secret1", "secret1");
        assertEquals(a.getString(R.string.type_valid_email), error(a, R.id.emailInput));
        // A five-character password is too short. The seven-character "secret1" is accepted
        // elsewhere.
        a = submitRegister("ann@mail.test", "12345", "12345");
        assertEquals(a.getString(R.string.must_be_atleast), error(a, R.id.passInput));
        a = submitRegister("ann@mail.test", "secret1", "secret2");
        assertEquals(a.getString(R.string.pass_not_match), error(a, R.id.passInput));
        // None of the four submissions created the account.
        assertNull(server.account("ann@mail.test"));
    }
}
