/*
 * Collects an email address and a password for a new account, checks them when the register button
 * is tapped, and sends a registration request whose outcome comes back through the HttpCallback
 * methods. onCreate wires the views, attaches text watchers that keep mUserName and mPassword in
 * step with the inputs, and derives the time zone ID and language code from device defaults with
 * fallbacks. onClick validates and then calls registerUser, which shows a blocking progress dialog
 * and hands the request to HttpRequest. Touching any view other than a text field hides the soft
 * keyboard.
 */
package tv.quaritix.mobile.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.Constants;
import tv.quaritix.mobile.util.HttpCallback;
import tv.quaritix.mobile.util.HttpProgressDialog;
import tv.quaritix.mobile.util.HttpRequest;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, HttpCallback {

    private static final String TAG = "RegisterActivity";
    Bundle fireBundle;
    EditText rePasswordInput;
    ArrayList<String> timezoneList = new ArrayList<>(Arrays.asList(TimeZone.getAvailableIDs()));
    ArrayList<String> languageList = new ArrayList<>();
    Map<String, String> languageMap = new HashMap<>();

    Map<String, String> languageReverseMap = new HashMap<>();
    boolean firstLng, firstTmz;

    String timezones, languages;

    String[] languageNames = new String[]{"English", "Türkçe"};
    Bundle bundle;
    String lng;
    String mLanguage;
    String mTimeZone;
    String mPhoneNum;

    String language;
    String mUserName;
    String mPassword;

    Intent intent;
    HttpProgressDialog pd;
    StringBuilder sb;
    String restTask;
    EditText nameInput, passwordInput;
    RelativeLayout termsLay;
    TextView termsText;
    Button registerBtn;
    RelativeLayout mainRootLay;
    String deviceTimeZone;
    String timeZoneID;

    /**
     * Walks the view tree recursively from the given view, giving each non-EditText view a touch
     * listener that hides the keyboard. The listener returns false, so the touch is not consumed
     * and the view's normal handling, such as click listeners, still runs.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Constants.hideSoftKeyboard(RegisterActivity.this);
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

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);

        // The email view is held as nameInput, and its text, kept in mUserName, is what onClick
        // validates as an email and sends as the user name.
        nameInput = findViewById(R.id.emailInput);


        fireBundle = new Bundle();
        fireBundle.putString("platform", "android");
        fireBundle.putString("app", "parent");

        passwordInput = findViewById(R.id.passInput);
        nameInput.setMaxLines(1);
        passwordInput.setMaxLines(1);
        rePasswordInput = findViewById(R.id.rePassInput);
        rePasswordInput.setMaxLines(1);

        //languages
        firstLng = true;
        firstTmz = true;

        mainRootLay = findViewById(R.id.mainRoot);
        // Starting at the root makes a tap anywhere outside the three text fields close the
        // keyboard.
        setupUI(mainRootLay);

        // These start empty rather than null, so the equals("") checks in onClick work before the
        // user has typed anything.
        mUserName = "";
        mPassword = "";
        registerBtn = findViewById(R.id.registerBtn);
        termsText = findViewById(R.id.text2);
        termsLay = findViewById(R.id.termslay);

        // Tapping the terms row opens the terms page in whatever app handles ACTION_VIEW for that
        // URI.
        termsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms/"));
                startActivity(browserIntent);
            }
        });

        registerBtn.setOnClickListener(this);
        intent = getIntent();


        deviceTimeZone = TimeZone.getDefault().getID();
        language = Locale.getDefault().getLanguage();

        timeZoneID = TimeZone.getDefault().getID();

        // Fall back to a default time zone when the device one is not in the list
        if (isTimezoneValid()) {
            Log.e(TAG, "onCreate: IS VALID!");
        } else {
            timeZoneID = "Europe/Istanbul";
        }


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languageList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Only "en" and "tr" are kept, and any other device language becomes "en". For example,
        // "de" becomes "en", while "TR" passes because of toLowerCase.
        if (!language.toLowerCase().equals("en") && !language.toLowerCase().equals("tr")) {
            language = "en";
        }

        Log.e(TAG, "onStart: " + language + " " + timeZoneID);

        // Only afterTextChanged does work: it copies the whole current text into mPassword after
        // every edit, so onClick never reads the password view directly.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPassword = s.toString();
            }
        });

        // Mirrors the email field into mUserName in the same way.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mUserName = s.toString();
            }
        });

    }

    @Override
    public void success(JSONObject response) {

    }

    /**
     * Linear, case-insensitive scan over every available zone ID. For example, "europe/london"
     * matches "Europe/London".
     */
    private boolean isTimezoneValid() {
        for (int i = 0; i < timezoneList.size(); i++) {
            if (timezoneList.get(i).toLowerCase().equals(timeZoneID.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only for the register button and only when both fields are non-empty; if either is
     * empty, nothing happens and no error is shown. The checks run in a fixed order: email format,
     * then a length of at least 6 (for example, "abc12" with length 5 is rejected), then equality
     * with the re-entered password. The re-entered password is read straight from its view because
     * it has no watcher.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.registerBtn && !mUserName.equals("") && !mPassword.equals("")) {
            if (isValidEmail(mUserName)) {
                String password = mPassword;
                if (password.length() < 6) {
                    passwordInput.setError(getString(R.string.must_be_atleast));
                    passwordInput.requestFocus();
                } else {
                    String rePassword = rePasswordInput.getText().toString();
                    if (password.equals(rePassword)) {
                        registerUser();
                    } else {
                        passwordInput.setError(getString(R.string.pass_not_match));
                        passwordInput.requestFocus();
                    }
                }
            } else {
                nameInput.setError(getString(R.string.type_valid_email));
                nameInput.requestFocus();
            }
        }
    }

    /**
     * The dialog can be neither cancelled nor dismissed, so the user waits for a callback. It is
     * shown only while the activity is not finishing, because showing a dialog on a finishing
     * activity fails. This activity is passed to HttpRequest several times as context and
     * callback. register stores the account fields, and excTask sends them, with the result
     * arriving in success, authError, networkError or serverError.
     */
    public void registerUser() {
        HttpRequest request;
        restTask = Constants.URL_REGISTER;
        pd = new HttpProgressDialog(this, getString(R.string.creating_acc), this);
        pd.setCancelable(false);
        pd.dontAllowDismiss();
        if (!isFinishing()) {
            pd.show();
        }
        Log.d("Register", "logUserWithId: " + mUserName);
        request = new HttpRequest(
                sb, restTask, restTask, mUserName, mPassword, this, this, this, pd, "login");
        request.register(mUserName, mPassword, mPhoneNum, timeZoneID, language);
        request.excTask();

    }

    /**
     * An auth error is reported on the email field as the account already existing.
     */
    @Override
    public void authError() {
        nameInput.setError(getString(R.string.already_exists));
        nameInput.requestFocus();
    }

    @Override
    public void networkError() {
        Toast.makeText(this, getString(R.string.connection_lost), Toast.LENGTH_LONG).show();
    }

    /**
     * A server error is reported on the email field with the invalid-email message.
     */
    @Override
    public void serverError() {
        nameInput.setError(getString(R.string.type_valid_email));
        nameInput.requestFocus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
