/*
 * Takes an email address and asks the server to send a password-recovery message. afterTextChanged
 * keeps email in step with the input. The button checks that email is non-empty and calls
 * recoverPass, which shows a non-cancelable progress dialog and starts an HttpRequest to
 * Constants.URL_RECOVER_PASS with this activity as its HttpCallback. The callback methods then
 * report the result on screen: success swaps in a confirmation text and hides the button,
 * authError marks the field, and serverError shows a toast.
 */
package tv.quaritix.mobile.main.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.Constants;
import tv.quaritix.mobile.util.HttpCallback;
import tv.quaritix.mobile.util.HttpProgressDialog;
import tv.quaritix.mobile.util.HttpRequest;

public class ForgotPassActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, HttpCallback {

    EditText emailInput;
    Button recoverBtn;
    String email;
    RelativeLayout mainRootLay;
    TextView expText;
    HttpProgressDialog pd;
    SharedPreferences sharedPreferences;
    StringBuilder sb;
    String restTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_pass);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        emailInput = findViewById(R.id.emailInput);
        emailInput.setMaxLines(1);
        recoverBtn = findViewById(R.id.registerBtn);
        // Starts empty, so a click before any typing fails the non-empty check in onClick.
        email = "";
        mainRootLay = findViewById(R.id.mainRoot);
        setupUI(mainRootLay);

        expText = findViewById(R.id.expText);

        emailInput.addTextChangedListener(this);

        recoverBtn.setOnClickListener(this);
    }

    public void recoverPass() {
        // The recovery URL is kept in restTask and passed to HttpRequest in two argument
        // positions.
        this.restTask = Constants.URL_RECOVER_PASS;
        pd = new HttpProgressDialog(ForgotPassActivity.this, "", this);
        pd.setCancelable(false);
        // Together with setCancelable(false), this keeps the user from closing the dialog while
        // the request runs.
        pd.dontAllowDismiss();
        // Showing a dialog on a finishing activity can throw a window token error, so it is shown
        // only while the activity is live.
        if (!isFinishing()) {
            pd.show();
        }
        HttpRequest request = new HttpRequest(sb, restTask, restTask, "", "", this, ForgotPassActivity.this, this, pd, "profileActivity");
        // The email is handed to the request before excTask starts it.
        request.recoverPass(email);
        request.excTask();
    }

    /**
     * Walks the view tree recursively. Every view that is not an EditText, containers included,
     * gets a touch listener that hides the soft keyboard. Returning false lets the touch carry on
     * to the view's own handling.
     */
    public void setupUI(View view) {


        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    Constants.hideSoftKeyboard(ForgotPassActivity.this);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Updated after every edit. The check in onClick rejects only length zero, so an input of
        // only spaces is still sent.
        email = s.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerBtn:
                if (!email.isEmpty()) {
                    recoverPass();
                } else {
                    emailInput.setError(getString(R.string.field_required));
                    emailInput.requestFocus();
                }
        }
    }

    @Override
    public void networkError() {

    }

    @Override
    public void authError() {
        // Marks the email field with the user-not-found message and focuses it for correction.
        emailInput.setError(getString(R.string.user_not_exists));
        emailInput.requestFocus();

    }

    @Override
    public void serverError() {
        Toast.makeText(getApplicationContext(), R.string.network_err, Toast.LENGTH_LONG).show();
    }

    @Override
    public void success(JSONObject jsonObject) {
        // Only a successful reply reaches here, and its JSON content is not read; the confirmation
        // text replaces the explanation and the button is hidden so the request isn't sent again.
        expText.setText(getString(R.string.please_check_email_for_recovery));
        recoverBtn.setVisibility(View.GONE);
    }
}
