/*
 * Drives the lock screen activity in its two modes, chosen by the "type" extra, and checks what
 * each mode shows and which screen it opens. In "permission" mode, every code from 1 to 6 is
 * checked for its footer message, for the settings intent its close button starts, and for the
 * screen finishing. A second test registers a real accessibility settings activity so the started
 * intent must resolve. In "locker" mode, the stored lock text and the locked package's name and
 * icon are checked, along with back going home.
 */
package tv.quaritix.mobile.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.quaritix.mobile.R;

/** The lock screen's permission and locker modes. */
@RunWith(RobolectricTestRunner.class)
public class AppLockUIActivityTest {

    private AppLockUIActivity start(Intent intent) {
        // The caller fills in only the extras. The class is set here so every test targets the
        // activity, and setup() runs it through create, start and resume before any view is read.
        intent.setClass(RuntimeEnvironment.getApplication(), AppLockUIActivity.class);
        return Robolectric.buildActivity(AppLockUIActivity.class, intent).setup().get();
    }

    @Test
    public void eachPermissionCodeShowsItsMessageAndOpensItsSettings() {
        // Each row holds the permission code as text, the name of the expected footer string, and
        // the action the close button must start. Code 5 is expected to start a plain ACTION_MAIN.
        String[][] cases = {
                {"1", "pref_permission_overlay_off", Settings.ACTION_MANAGE_OVERLAY_PERMISSION},
                {"2", "pref_permission_usage_access_off", Settings.ACTION_USAGE_ACCESS_SETTINGS},
                {"3", "device_admin_explanation", DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN},
                {"4", "pref_permission_location_off", Settings.ACTION_APPLICATION_DETAILS_SETTINGS},
                {"5", "pref_admin_protection", Intent.ACTION_MAIN},
                {"6", "accessibility_error", Settings.ACTION_ACCESSIBILITY_SETTINGS}};
        for (String[] c : cases) {
            // Each row builds a fresh activity, so a finished screen from the previous row never
            // carries over.
            AppLockUIActivity activity = start(new Intent()
                    .putExtra("type", "permission").putExtra("permission", Integer.parseInt(c[0])));
            // The string is looked up by name, so the table can hold plain names instead of R ids.
            // A missing name yields 0, and getString(0) then throws Resources.NotFoundException.
            int res = activity.getResources().getIdentifier(c[1], "string", activity.getPackageName());
            assertEquals(activity.getString(res), ((TextView) activity.findViewById(R.id.lock_tv_footer)).getText().toString());
            activity.findViewById(R.id.btnClose).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // The code is the assertion message, so a failure names the row that broke.
            assertEquals(c[0], c[2], opened.getAction());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void accessibilityCodeOpensTheSettingsScreenTheDeviceHas() {
        // A fake settings component is registered for ACCESSIBILITY_SETTINGS with
        // CATEGORY_DEFAULT. startActivity matches implicit intents only against filters that carry
        // that category.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Accessibility");
        IntentFilter filter = new IntentFilter(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(settings, filter);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves. Code 6 therefore has to start an intent the registered component
        // answers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppLockUIActivity activity = start(new Intent().putExtra("type", "permission").putExtra("permission", 6));
        activity.findViewById(R.id.btnClose).performClick();
        assertEquals(settings, shadowOf(activity).getNextStartedActivity().resolveActivity(activity.getPackageManager()));
    }

    @Test
    public void lockerShowsTheLockedAppAndBackGoesHome() {
        // The text is committed synchronously before launch, so it is already stored when the
        // activity is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("lock_text", "Homework first").commit();
        // The locked package is the test app itself, a package the shadow package manager knows,
        // so its label and icon can be read.
        AppLockUIActivity activity = start(new Intent()
                .putExtra("type", "locker").putExtra("pck", RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals("Quaritix", ((TextView) activity.findViewById(R.id.lock_tv_title)).getText().toString());
        assertEquals("Homework first", ((TextView) activity.findViewById(R.id.lock_tv_footer)).getText().toString());
        assertNotNull(activity.findViewById(R.id.lock_iv_app_icon).getBackground());
        // Back must start an intent in the home category and finish, rather than return to the
        // locked app.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
