/*
 * Collects a child profile's name, age and optional picture during onboarding, sends them to the
 * server, then marks the tour as taken and opens MainActivity. Each request first sets restTask,
 * and the shared callbacks (success, networkError, authError, serverError) read restTask to tell
 * which response arrived, so restTask must be set before a request starts. A create that carries a
 * picture path is followed by an edit request for the new id, and the edit's success stores tour
 * step 2 and calls finishTour. The age comes from a slide-up list whose AgeAdapter calls
 * ageSelected.
 */
package tv.quaritix.mobile.main.ui;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.AgeAdapter;
import tv.quaritix.mobile.util.AgeCallback;
import tv.quaritix.mobile.util.Constants;
import tv.quaritix.mobile.util.HttpCallback;
import tv.quaritix.mobile.util.HttpProgressDialog;
import tv.quaritix.mobile.util.HttpRequest;
import tv.quaritix.mobile.util.ImageFilePath;

/**
 * Acts as its own click, text, HTTP and age-selection listener, so every callback runs on this
 * instance and shares its fields.
 */
public class TourActivity extends AppCompatActivity
    implements View.OnClickListener, TextWatcher, HttpCallback, AgeCallback {

    private static final String TAG = "TOUR";
    Button deviceBtn;
    RelativeLayout showImg;
    RelativeLayout mainRootLay;
    RelativeLayout agesLay;
    TextView ageInput;
    RecyclerView ageRecycler;
    View ageFooter;
    TextView linkText, plusText, previousStepText;
    Handler handler;
    AgeAdapter ageAdapter;
    ImageView addImgIcon, showImgView, plusIcon, dimLay;

    EditText nameInput;
    String mProfileName, email, profileID;
    JSONArray affiliates;
    /**
     * Loaded from preferences in onCreate with a default of 1.
     */
    int tourStepInt = 1;
    int deviceCount;
    JSONObject configObj;
    /**
     * Request key. Success and networkError compare it with the URL constants to choose a branch,
     * so it must match the most recently started request.
     */
    String restTask, selectedAge, jsonString;
    JSONObject parentObj, profileJson;
    SharedPreferences sharedPreferences;
    /**
     * When true, deviceBtn edits the profile in profileID instead of creating one. Only
     * initSecondStep sets it true.
     */
    boolean shouldEditProfile;
    JSONObject genericProfile;
    StringBuilder sb;
    HttpRequest httpRequest;
    String imgPath;
    String filePath, selectedProfileID, selectedProfileName;
    HttpProgressDialog pd;
    /**
     * Holds "1" to "18" after onCreate and backs the age list.
     */
    List<String> ageList = new ArrayList<>();
    /**
     * Passed unchanged to addProfile on both create and edit. onCreate sets it false.
     */
    boolean isUpdating;

    /**
     * Walks the view tree depth first and gives every non-EditText view a touch listener that
     * hides the keyboard. The listener returns false, so the view still gets the touch. It
     * replaces any touch listener the view already had, and it only covers views present when this
     * is called.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        Constants.hideSoftKeyboard(TourActivity.this);
                        return false;
                    }
                });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending finishTour retry posted by networkError so it cannot run after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);

        affiliates = null;
        genericProfile = null;
        Intent intent = getIntent();
        intent.getExtras();
        // Passed unchanged to MainActivity when the tour-taken request succeeds.
        jsonString = intent.getStringExtra("json");
        // i runs from 1 to 18 inclusive, giving 18 entries.
        for (int i = 1; i < 19; i++) {
            ageList.add(String.valueOf(i));
        }
        shouldEditProfile = false;
        deviceBtn = findViewById(R.id.deviceBtn);
        dimLay = findViewById(R.id.dimLay);
        ageFooter = findViewById(R.id.ageFooter);
        dimLay.setOnClickListener(this);
        dimLay.setVisibility(View.GONE);
        deviceBtn.setOnClickListener(this);
        isUpdating = false;
        // initialize ages menu
        agesLay = findViewById(R.id.ageLay);
        agesLay.bringToFront();
        ViewCompat.setTranslationZ(agesLay, 100);
        ageRecycler = findViewById(R.id.ageReycler);
        ageRecycler.setLayoutManager(new LinearLayoutManager(this));
        ageAdapter = new AgeAdapter(ageList, this, this);
        ageRecycler.setAdapter(ageAdapter);
        // set agesLay size and hide initially
        agesLay.animate().translationY(agesLay.getHeight()).setDuration(10);
        agesLay.setVisibility(View.INVISIBLE);
        mainRootLay = findViewById(R.id.mainRoot);

        // Set up touch listener for non-text box views to hide keyboard.
        setupUI(mainRootLay);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TourActivity.this);
        tourStepInt = sharedPreferences.getInt(Constants.TOUR_STEP, 1);

        // Binds the step-one form. It must come after the preferences are loaded.
        initStepOne();
    }

    /**
     * Binds the form views and registers this activity for clicks and text changes, so typing
     * updates mProfileName through afterTextChanged. It also creates the handler that networkError
     * uses for retries. initSecondStep runs only if shouldEditProfile was already true when this
     * is called.
     */
    public void initStepOne() {
        showImg = findViewById(R.id.imglay);
        nameInput = findViewById(R.id.nameInput);
        ageInput = findViewById(R.id.ageInput);
        ageInput.setOnClickListener(this);
        nameInput.setMaxLines(1);
        nameInput.clearFocus();
        plusIcon = findViewById(R.id.plusIcon);
        plusText = findViewById(R.id.plusText);
        showImgView = findViewById(R.id.showImgView);
        showImgView.setVisibility(View.INVISIBLE);
        addImgIcon = findViewById(R.id.addImgView);
        addImgIcon.setOnClickListener(this);
        nameInput.addTextChangedListener(this);
        nameInput.setMaxLines(1);
        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        handler = new Handler();
        Log.e(TAG, "initStepOne: " + profileID);
        if (shouldEditProfile) {
            initSecondStep();
        }
    }

    /**
     * Switches to edit mode and fetches the profiles list. With restTask set to URL_PROFILES,
     * success fills the name and picture from the chosen profile. No progress dialog is passed for
     * this request.
     */
    private void initSecondStep() {
        shouldEditProfile = true;
        Log.e(TAG, "initSecondStep: ");
        restTask = Constants.URL_PROFILES;
        new HttpRequest(
                sb,
                Constants.URL_PROFILES,
                Constants.URL_PROFILES,
                "",
                "",
                this,
                this,
                this,
                null,
                "main")
            .excTask();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.ageInput:
                showAgeMenuLay();
                break;
            case R.id.deviceBtn:
                // The name must be non-null, non-empty after trimming and longer than 2
                // characters. For example, " ab " trims to "ab" (length 2) and shows the
                // minimum-length error. An age is required only when creating, not when editing.
                if (mProfileName != null) {
                    mProfileName = mProfileName.trim();
                    if (!mProfileName.isEmpty()) {
                        if (mProfileName.length() > 2) {
                            if (shouldEditProfile) {
                                editProfile(imgPath, mProfileName);
                            } else {
                                if (selectedAge != null) {
                                    createProfile(imgPath, mProfileName);
                                } else {
                                    ageInput.setError(getResources().getString(R.string.field_required));
                                }
                            }
                        } else {
                            nameInput.setError(getString(R.string.en_az_2));
                            nameInput.requestFocus();
                        }
                    } else {
                        nameInput.setError(getString(R.string.field_required));
                        nameInput.requestFocus();
                    }
                } else {
                    nameInput.setError(getString(R.string.field_required));
                    nameInput.requestFocus();
                }
                break;
            case R.id.skipText:
                // Cancels any queued retry so finishTour is not started twice.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                finishTour();
                break;
            case R.id.dimLay:
                hideAgeMenuLay();
                break;

            case R.id.addImgView:
                // On API 23 and above, storage access is checked at runtime, and a missing
                // permission is requested with request code 1. Below 23 the permission is granted
                // at install time, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG, "Permission is granted");

                        pickImage();
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                    }
                } else {
                    pickImage();
                }
                break;
            // Same flow as the add icon, so tapping the shown picture lets the user pick another
            // one.
            case R.id.showImgView:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG, "Permission is granted");

                        pickImage();
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                    }
                } else {
                    pickImage();
                }
                break;
            default:
                break;
        }
    }

    public void createProfile(String filePath, String profileName) {
        // Must be set before the request so success takes the add-profile branch.
        restTask = Constants.URL_ADD_PROFILE;

        pd = new HttpProgressDialog(TourActivity.this, getString(R.string.creating_profile), this);
        pd.setCancelable(false);
        pd.dontAllowDismiss();
        // The dialog is not shown once the activity is finishing, because its window would be
        // going away.
        if (!isFinishing()) pd.show();

        // Kept so success can tell whether a picture was sent and an edit must follow.
        this.filePath = filePath;
        this.mProfileName = profileName;

        HttpRequest request =
            new HttpRequest(
                sb, restTask, restTask, "", "", this, this, this, pd, "profileActivity");
        // Sends the name, picture path, update flag and bare age number, for example "7".
        request.addProfile(profileName, filePath, isUpdating, selectedAge);
        request.excTask();
    }

    /**
     * Reports the tour as taken. On success MainActivity starts; on a network error networkError
     * retries this after 1000 ms, and each retry resets restTask to URL_TOUR_TAKEN.
     */
    public void finishTour() {
        restTask = Constants.URL_TOUR_TAKEN;

        pd = new HttpProgressDialog(TourActivity.this, getString(R.string.loading_dashboard), this);
        pd.setCancelable(false);
        pd.dontAllowDismiss();
        if (!isFinishing()) pd.show();

        new HttpRequest(
                sb, restTask, restTask, "", "", this, this, this, pd, "profileActivity")
            .excTask();
    }

    /**
     * Shows the dim overlay, places the sheet one full height below its resting spot and slides it
     * to 0 over 500 ms.
     */
    void showAgeMenuLay() {
        dimLay.setVisibility(View.VISIBLE);
        agesLay.setVisibility(View.VISIBLE);

        agesLay.setTranslationY(agesLay.getHeight());
        // show the menu to 0
        agesLay
            .animate()
            .translationY(0)
            .setDuration(500)
            .setListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Removes the overlay at once so taps reach the screen again. The sheet then slides down by
     * its own height over 500 ms and is set GONE when the animation ends.
     */
    void hideAgeMenuLay() {
        dimLay.setVisibility(View.GONE);
        // hide the menu to agesLay.getHeight()
        agesLay
            .animate()
            .translationY(agesLay.getHeight())
            .setDuration(500)
            .setListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        agesLay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    /**
     * Request codes 0 and 2 are image picks (pickImage uses 0). Code 1 picks again on RESULT_OK
     * and otherwise ends the tour.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
            case 2:
                if (resultCode == RESULT_OK) {
                    // imgPath holds the resolved path of the picked image. It is passed on when
                    // creating or editing.
                    imgPath = ImageFilePath.getPath(this, data.getData());
                    // show the picked image
                    showImgView.setVisibility(View.VISIBLE);
                    addImgIcon.setVisibility(View.INVISIBLE);
                    plusText.setVisibility(View.INVISIBLE);
                    plusIcon.setVisibility(View.INVISIBLE);
                    // Glide crops the picture to a circle. After this the picture view itself
                    // reopens the picker on tap.
                    Glide.with(this)
                        .load(imgPath)
                        .apply(RequestOptions.circleCropTransform())
                        .into(showImgView);
                    showImgView.setOnClickListener(this);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    pickImage();
                } else {
                    finishTour();
                }
                break;
        }
    }

    /**
     * Opens a chooser for any image via ACTION_GET_CONTENT with request code 0, and
     * onActivityResult handles the result.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Keeps the raw text. Trimming and length checks happen only when deviceBtn is pressed.
        this.mProfileName = editable.toString();
    }

    /**
     * Any auth error, whatever the request, is shown as a name that already exists.
     */
    @Override
    public void authError() {
        nameInput.setError(getString(R.string.profile_already_exists));
        nameInput.requestFocus();
    }

    @Override
    public void networkError() {
        // Tour-taken failures are retried after 1000 ms. Clearing the handler's queue inside the
        // runnable removes any other pending retry, so only one is queued at a time.
        if (restTask.startsWith(Constants.URL_TOUR_TAKEN)) {
            handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        finishTour();
                        handler.removeCallbacksAndMessages(null);
                    }
                },
                1000);

        } else {
            Toast.makeText(this, getString(R.string.connection_lost), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void serverError() {
        // Every server error is reported as the subscription limit being reached.
        Toast.makeText(this, R.string.subscription_limit_reached, Toast.LENGTH_LONG).show();
    }

    public void editProfile(String path, String profileName) {
        // The id is part of the path. For example, profileID "42" gives EDIT_CHILD_PROFILE +
        // "42/", which is why success matches this branch with startsWith.
        restTask = Constants.EDIT_CHILD_PROFILE + profileID + "/";

        pd = new HttpProgressDialog(TourActivity.this, getString(R.string.creating_profile), this);
        pd.setCancelable(false);
        pd.dontAllowDismiss();
        if (!isFinishing()) pd.show();

        Log.e(TAG, "editProfile: AGE:" + selectedAge);
        this.mProfileName = profileName;
        this.filePath = path;
        HttpRequest request =
            new HttpRequest(
                sb, restTask, restTask, "", "", this, this, this, pd, "profileActivity");
        request.addProfile(profileName, path, isUpdating, selectedAge);
        request.excTask();
    }

    /**
     * Returns a new array without the element at index, or null for a null input. An index outside
     * 0..length-1 gives a full copy.
     */
    private JSONArray removeFromJsonArray(JSONArray jsonArr, int index) throws JSONException {
        if (jsonArr == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (int w = 0; w < jsonArr.length(); w++) {
            if (w != index) {
                result.put(jsonArr.get(w));
            }
        }
        return result;
    }

    /**
     * Chooses a branch by restTask. Add profile stores the new id and then either sends a
     * follow-up edit or ends the tour. Profiles fills the form. Edit and tour-taken move the tour
     * forward. Any other task checks for a non-empty devices list.
     */
    @Override
    public void success(JSONObject response) {
        // The add-profile branch does nothing when response is null.
        if (restTask.equals(Constants.URL_ADD_PROFILE)) {
            if (response != null) {
                profileJson = response;
                try {
                    profileID = response.getString("id");
                    selectedProfileID = profileID;
                    // Stored under ID_TO_EDIT so the id survives this activity.
                    sharedPreferences.edit().putString(Constants.ID_TO_EDIT, profileID).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    selectedProfileName = response.getString("label");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A non-empty picture path leads to an edit of the new profile with a null path.
                // filePath is cleared first, and the edit changes restTask, so the next success
                // takes the edit branch.
                if (filePath != null) {
                    if (!filePath.isEmpty()) {
                        try {
                            profileID = response.getString("id");
                            filePath = null;
                            editProfile(null, mProfileName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the id cannot be read, the edit is skipped: step 2 is recorded
                            // and the tour is finished.
                            sharedPreferences.edit().putInt(Constants.TOUR_STEP, 2).apply();
                            finishTour();
                        }
                    } else {
                        sharedPreferences.edit().putInt(Constants.TOUR_STEP, 2).apply();
                        finishTour();
                    }
                } else {
                    sharedPreferences.edit().putInt(Constants.TOUR_STEP, 2).apply();
                    finishTour();
                }
            }
        } else if (restTask.equals(Constants.URL_PROFILES)) {
            JSONArray profilesArr = null;
            try {
                profilesArr = response.getJSONArray("profiles");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (profilesArr != null) {
                JSONObject normalObj = null;
                // normalObj ends as the last entry whose id matches profileID or whose is_parent
                // is false. For example, [matching parent, child] selects the child, because later
                // matches overwrite earlier ones.
                for (int i = 0; i < profilesArr.length(); i++) {
                    JSONObject tempObj = null;
                    try {
                        tempObj = profilesArr.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (tempObj != null) {
                        String tempProfileID = null;
                        try {
                            tempProfileID = tempObj.getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (tempProfileID != null && tempProfileID.equals(profileID)) {
                            normalObj = tempObj;
                        }
                        try {
                            // The value is not used; a missing key only logs a stack trace.
                            tempObj.getJSONArray("mobile_devices");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        boolean tempisParent = false;
                        try {
                            tempisParent = tempObj.getBoolean("is_parent");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!tempisParent) {
                            normalObj = tempObj;
                        }
                    }
                }
                if (normalObj != null) {
                    Log.e(TAG, "success: not null");
                    try {
                        profileID = normalObj.getString("id");
                        String tempPicPath = "";
                        try {
                            tempPicPath = normalObj.getString("picture");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An empty picture or the fixed default picture address leaves the
                        // add-picture icon showing.
                        if (!tempPicPath.equals("")
                            && !tempPicPath.equals("https://www.app.example/static/schooldash/img/apps/app.png")) {
                            imgPath = tempPicPath;
                            showImgView.setVisibility(View.VISIBLE);
                            addImgIcon.setVisibility(View.INVISIBLE);
                            Glide.with(getApplicationContext())
                                .load(tempPicPath)
                                .apply(RequestOptions.circleCropTransform())
                                .into(showImgView);
                            showImgView.setOnClickListener(this);
                        }

                        String tempProfileLabel = "";
                        try {
                            tempProfileLabel = normalObj.getString("label");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "success: " + tempProfileLabel);
                        if (!tempProfileLabel.equals("")) {
                            // put text to profile name text edit
                            nameInput.setText(tempProfileLabel);
                            mProfileName = tempProfileLabel;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (restTask.startsWith(Constants.EDIT_CHILD_PROFILE)) {
            // The response is not read: any edit success records step 2 and ends the tour.
            sharedPreferences.edit().putInt(Constants.TOUR_STEP, 2).apply();
            finishTour();
        } else if (restTask.equals(Constants.URL_TOUR_TAKEN)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("json", jsonString);
            // profileJson holds the add-profile response, which is saved and passed on. The flags
            // clear the task so Back cannot return to the tour.
            sharedPreferences.edit().putBoolean("profileCreated", true).apply();
            sharedPreferences.edit().putString("profileJsonStr", profileJson.toString()).apply();
            intent.putExtra("isRegistered", true);
            intent.putExtra("profile", profileJson.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // For any other request, a non-empty devices array ends the tour. An empty or missing
            // array does nothing.
            if (response != null) {
                JSONArray array = null;
                try {
                    array = response.getJSONArray("devices");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (array != null) {
                    if (array.length() > 0) {
                        finishTour();
                    }
                }
            }
        }
    }

    @Override
    public void ageSelected(String age) {
        String ageText = age + " " + getString(R.string.yasinda);
        ageInput.setText(ageText);
        selectedAge = age;
        hideAgeMenuLay();
    }
}
