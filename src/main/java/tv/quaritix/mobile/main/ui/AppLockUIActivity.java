/*
 * Shows a full-screen lock or permission screen, chosen by the launching intent's "type" extra.
 * For "permission", the int "permission" extra picks a string resource, looked up by name, for the
 * footer. The same constant is stored as the close button's tag, and onClick reads it back to open
 * the matching system settings screen and then finishes. For "locker", the screen shows the label
 * and icon of the package named by the "pck" extra, resolved through helperSingleton, with a lock
 * message from the default shared preferences. Back, or close in locker mode, sends the user to
 * the home screen instead of the app underneath.
 */
package tv.quaritix.mobile.main.ui;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.main.receivers.AdminReceiver;
import tv.quaritix.mobile.util.Constants;
import tv.quaritix.mobile.util.HelperSingleton;

public class AppLockUIActivity extends DaggerAppCompatActivity implements View.OnClickListener {

    /**
     * Launching intent, read once in onCreate; its extras decide which of the two screens is
     * built.
     */
    Intent intent;
    TextView mViewTitle;
    TextView mViewMessage;
    ImageView mAppIcon;
    Button closeButton;

    /**
     * Set by AppLockUIActivity_MembersInjector during the Dagger base activity's onCreate, so it
     * is ready before the "locker" branch calls it.
     */
    @Inject
    HelperSingleton helperSingleton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_locker);

        intent = getIntent();
        mViewTitle = findViewById(R.id.lock_tv_title);
        mViewMessage = findViewById(R.id.lock_tv_footer);
        mAppIcon = findViewById(R.id.lock_iv_app_icon);
        closeButton = findViewById(R.id.btnClose);

        if (intent != null) {
            // show permission request or locked application info depending on intent type
            int res = 0;
            int permission;
            // A "type" extra is required: a Java switch on a null String throws
            // NullPointerException, and any other value falls to the default branch.
            switch (intent.getStringExtra("type")) {
                case "permission":

                    // Defaults to 0 when the extra is absent.
                    permission = intent.getIntExtra("permission", 0);

                    // Each case resolves its message with getIdentifier, which returns 0 for an
                    // unknown name, and tags the close button with the same constant so onClick
                    // can branch on it later.
                    switch (permission) {
                        case Constants.EXTRA_ADMIN_PROTECTION:
                            res = getResources().getIdentifier("pref_admin_protection", "string", getPackageName());
                            // The tag is boxed to an Integer here and unboxed by the (int) cast in
                            // onClick.
                            closeButton.setTag(Constants.EXTRA_ADMIN_PROTECTION);
                            break;

                        case Constants.EXTRA_LOCATION_PERMISSON:
                            res = getResources().getIdentifier("pref_permission_location_off", "string", getPackageName());
                            closeButton.setTag(Constants.EXTRA_LOCATION_PERMISSON);
                            break;

                        case Constants.EXTRA_ADMIN_PERMISSION:
                            res = getResources().getIdentifier("device_admin_explanation", "string", getPackageName());
                            closeButton.setTag(Constants.EXTRA_ADMIN_PERMISSION);
                            break;

                        case Constants.EXTRA_DRAW_OVERLAY_PERMISSION:
                            res = getResources().getIdentifier("pref_permission_overlay_off", "string", getPackageName());
                            closeButton.setTag(Constants.EXTRA_DRAW_OVERLAY_PERMISSION);
                            break;
                        case Constants.EXTRA_USAGE_ACCESS_PERMISSION:
                            res = getResources().getIdentifier("pref_permission_usage_access_off", "string", getPackageName());
                            closeButton.setTag(Constants.EXTRA_USAGE_ACCESS_PERMISSION);
                            break;

                        case Constants.EXTRA_ACCESSIBILITY_PERMISSION:
                            res = getResources().getIdentifier("accessibility_error", "string", getPackageName());
                            closeButton.setTag(Constants.EXTRA_ACCESSIBILITY_PERMISSION);
                            break;
                    }

                    String message = getResources().getString(res);
                    mViewMessage.setText(message);
                    // Only this branch routes the close button to this activity's onClick, so only
                    // permission tags ever reach it.
                    closeButton.setOnClickListener(this);
                    break;

                case "locker":
                    String packageName = intent.getStringExtra("pck");
                    // Returns null when the package can't be resolved; the else branch then hides
                    // the icon and leaves the title and message as the layout defines them.
                    ApplicationInfo appInfo = helperSingleton.getApplicationInfo(packageName);
                    if (appInfo != null) {
                        String title = appInfo.loadLabel(getPackageManager()).toString();
                        Drawable icon = appInfo.loadIcon(getPackageManager());
                        // The icon goes in as the view's background rather than its image source,
                        // so it scales to the view's bounds.
                        setBackgroundDrawable(mAppIcon, icon);
                        mViewTitle.setText(title);
                        // The preference key's name is itself resolved from a string resource;
                        // when the user has saved no text, the built-in default message is shown.
                        String sampleText = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(getResources().getIdentifier("pref_key_lock_text", "string", getPackageName())), "Locked by Lilu");
                        mViewMessage.setVisibility(View.VISIBLE);
                        mViewMessage.setText(sampleText);
                    } else {
                        mAppIcon.setVisibility(View.GONE);
                    }
                    // In locker mode the close button behaves like the back key and goes to the
                    // home screen.
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                    break;

                // Any other type leaves the inflated layout with no close listener.
                default:
                    break;
            }
        } else {
            // Without an intent there is nothing to show, so the activity closes at once.
            finish();
        }

    }

    /**
     * Sets a drawable as a view's background and returns quietly when the view is null. Devices
     * below API 16 get the older setBackgroundDrawable and newer ones get setBackground. The
     * runtime check is why the NewApi lint warning is suppressed.
     */
    @SuppressLint("NewApi")
    public void setBackgroundDrawable(View view, Drawable drawable) {
        if (view == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }


    /**
     * Instead of returning to the previous activity (the locked app), this starts the launcher
     * home screen in a new task and closes the lock screen.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }

    /**
     * Handles only btnClose, and only in permission mode, where the tag was set. The inner switch
     * opens the settings screen for that permission, and the activity then finishes on every path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                switch ((int) v.getTag()) {
                    case Constants.EXTRA_DRAW_OVERLAY_PERMISSION:
                        // grant overlay
                        Intent intentG = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        // NEW_TASK with CLEAR_TASK opens the settings screen in a fresh task, and
                        // EXCLUDE_FROM_RECENTS keeps that task out of the recent-apps list.
                        intentG.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentG);
                        break;
                    case Constants.EXTRA_USAGE_ACCESS_PERMISSION:
                        // grant usage
                        Intent intentU = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        intentU.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentU);
                        break;
                    case Constants.EXTRA_ADMIN_PERMISSION:
                        // grant admin
                        int resP = getResources().getIdentifier("device_admin_explanation", "string", getPackageName());

                        // Names the receiver to enable as device admin. The system prompt shows
                        // the explanation string next to it.
                        ComponentName mDeviceAdmin = new ComponentName(this, AdminReceiver.class);
                        Intent intentA = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intentA.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
                        intentA.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(resP));
                        intentA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentA);
                        break;
                    case Constants.EXTRA_LOCATION_PERMISSON:
                        // grant location via the app details screen
                        Intent intentS = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI with this app's own package name opens its app-details
                        // page, where location can be allowed.
                        intentS.setData(Uri.fromParts("package", getPackageName(), null));
                        intentS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentS);
                        break;
                    case Constants.EXTRA_ADMIN_PROTECTION:
                        // admin protection: go to home screen
                        onBackPressed();
                        break;
                    case Constants.EXTRA_ACCESSIBILITY_PERMISSION:
                        // grant accessibility
                        Intent intentAcc = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intentAcc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentAcc);
                        break;
                }
                // Closes the lock screen after any branch, leaving the opened settings screen or
                // the home screen in front.
                finish();
        }
    }
}
