/*
 * Checks password recovery against the test server from ServerTestBase. A registered email leads
 * to the check-your-mail text. An empty email is rejected at once, and an unknown email gets an
 * error after the server answers.
 */
package tv.quaritix.mobile.main.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.ServerTestBase;

/** Password recovery through the app server. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPassActivityTest extends ServerTestBase {

    @Test
    public void knownEmailGetsTheCheckMailText() throws Exception {
        register("ann@mail.test");
        ForgotPassActivity a = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
        type(a, R.id.emailInput, "ann@mail.test");
        View button = a.findViewById(R.id.registerBtn);
        button.performClick();
        // The answer comes back asynchronously. Success is detected by the submit button being
        // hidden, and only then is the text read.
        waitFor(() -> button.getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.please_check_email_for_recovery),
                ((TextView) a.findViewById(R.id.expText)).getText().toString());
    }

    @Test
    public void emptyAndUnknownEmailsAreMarked() throws Exception {
        ForgotPassActivity a = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
        EditText email = a.findViewById(R.id.emailInput);
        a.findViewById(R.id.registerBtn).performClick();
        // The empty-field error is set on the click itself, with no wait, so no request is
        // involved.
        assertEquals(a.getString(R.string.field_required), email.getError().toString());
        type(a, R.id.emailInput, "nobody@mail.test");
        a.findViewById(R.id.registerBtn).performClick();
        // String.valueOf turns a still-null error into "null", so the condition stays false until
        // the server's answer sets the message.
        waitFor(() -> a.getString(R.string.user_not_exists).equals(String.valueOf(email.getError())));
        // After a refusal the button stays visible, so the user can try again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.registerBtn).getVisibility());
    }
}
