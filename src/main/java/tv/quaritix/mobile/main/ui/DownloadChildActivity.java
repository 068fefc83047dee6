/*
 * Runs a three-page tour in a ViewPager whose fragments get the application context and this
 * activity, passed twice, and report their buttons back through the DeviceTourCallback methods
 * below. The second page also gets the stored user email, and the third gets the stored ID_TO_EDIT
 * value plus a device count read from the saved profile JSON. Next and back move the pager, finish
 * opens MainActivity, help and WhatsApp open the same chat URL, and mail opens a mail app chooser.
 */
package tv.quaritix.mobile.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.main.ui.fragments.DeviceFourFragment;
import tv.quaritix.mobile.main.ui.fragments.DeviceOneFragment;
import tv.quaritix.mobile.main.ui.fragments.DeviceTwoFragment;
import tv.quaritix.mobile.util.Constants;
import tv.quaritix.mobile.util.DeviceTourCallback;

/**
 * Device tour: pages 0, 1 and 2 are DeviceOneFragment, DeviceTwoFragment and DeviceFourFragment,
 * which report their buttons through DeviceTourCallback.
 */
public class DownloadChildActivity extends AppCompatActivity implements DeviceTourCallback {

    ViewPager viewPager;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_child);
        // Read by the adapter, so it must be set before setAdapter below.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        viewPager = findViewById(R.id.container);
        // getItem only runs when the pager needs a fragment it does not hold yet, so the
        // setContext and setData calls happen once, when each page is built.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        DeviceOneFragment one = DeviceOneFragment.newInstance();
                        one.setContext(getApplicationContext(), DownloadChildActivity.this, DownloadChildActivity.this);
                        return one;
                    case 1:
                        DeviceTwoFragment two = DeviceTwoFragment.newInstance();
                        two.setContext(getApplicationContext(), DownloadChildActivity.this, DownloadChildActivity.this,
                                sharedPreferences.getString(Constants.USER_EMAIL, null));
                        return two;
                    // Covers position 2 and any other index, which getCount keeps from arising.
                    default:
                        DeviceFourFragment four = DeviceFourFragment.newInstance();
                        four.setContext(getApplicationContext(), DownloadChildActivity.this, DownloadChildActivity.this);
                        four.setData(sharedPreferences.getString(Constants.ID_TO_EDIT, null), storedDeviceCount());
                        return four;
                }
            }

            @Override
            public int getCount() {
                // This count is also the bound nextClicked checks against.
                return 3;
            }
        });
    }

    /**
     * Devices the stored profile (saved by TourActivity) had; 0 when none is stored.
     */
    private int storedDeviceCount() {
        try {
            // A profile holding two entries under mobile_devices gives 2; with nothing stored, the
            // default "{}" has no such key, so getJSONArray throws and the catch returns 0, as it
            // does for malformed JSON.
            return new JSONObject(sharedPreferences.getString(Constants.PREF_PROFILE_STRING, "{}"))
                    .getJSONArray("mobile_devices").length();
        } catch (JSONException e) {
            return 0;
        }
    }

    private void openChat() {
        // Every plus sign is removed from the contact number, so a number stored as +123 goes into
        // the URL as 123.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://wa.me/" + Constants.CONTACT_NUMBER.replace("+", ""))));
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void skipClicked() {
        finish();
    }

    @Override
    public void deviceBound() {
        // Only saved here; nothing in this activity reads the flag.
        sharedPreferences.edit().putBoolean(Constants.IS_DEVICE_BOUND, true).apply();
    }

    @Override
    public void nextClicked(int position) {
        // position is the target page, so on a three-page tour nextClicked(3) is ignored and the
        // tour stays on its last page.
        if (position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void backClicked(int position) {
        // No bound check here; ViewPager clamps an index outside 0 to count minus one.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void finishClicked() {
        // MainActivity starts before finish, so the tour leaves the back stack and back does not
        // return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void helpClicked() {
        openChat();
    }

    @Override
    public void mailClicked() {
        // The mailto URI carries no address, and the chooser gets a null title.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), null));
    }

    @Override
    public void whatsappClicked() {
        openChat();
    }
}
