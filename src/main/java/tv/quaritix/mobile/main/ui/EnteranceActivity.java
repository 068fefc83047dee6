/*
 * Runs a three-page intro tour in a ViewPager with dot tabs, then hands off to MainActivity. A
 * boolean in the default shared preferences, under Constants.ENTERANCE_TOUR_TAKEN, records that
 * the tour is done. startWelcome sets it, and onResume checks it every time the activity comes
 * forward, so once it is set the tour jumps straight to MainActivity. The next button steps
 * through pages 0, 1 and 2 and finishes on the last; skip finishes from any page. A page listener
 * relabels the next button on the last page.
 */
package tv.quaritix.mobile.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.main.ui.fragments.StepOneFragment;
import tv.quaritix.mobile.main.ui.fragments.StepThreeFragment;
import tv.quaritix.mobile.main.ui.fragments.StepTwoFragment;
import tv.quaritix.mobile.util.Constants;

public class EnteranceActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ENTERANCETOUR";

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    TextView skipBtn;
    TextView nextBtn;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterance);
        // The same preference store is read in onResume and written in startWelcome.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getIntent();
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        skipBtn = findViewById(R.id.skipBtn);
        nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        skipBtn.setOnClickListener(this);

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabDots);
        // Passing true rebuilds the dot tabs whenever the adapter's data changes, giving one dot
        // per page.
        tabLayout.setupWithViewPager(mViewPager, true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        nextBtn.setText(getString(R.string.ileri));
                        break;
                    case 1:
                        nextBtn.setText(getString(R.string.ileri));
                        break;
                    case 2:
                        nextBtn.setText(getString(R.string.bitir));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sharedPreferences.getBoolean(Constants.ENTERANCE_TOUR_TAKEN,false)){
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            Log.e(TAG, "onCreate: TRUE");

        }else{
            Log.e(TAG, "onCreate: FALSE");
        }
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so a
     * later onResume sees true right away. CLEAR_TOP reuses a MainActivity already in the task and
     * drops anything above it.
     */
    private void startWelcome() {
        sharedPreferences.edit().putBoolean(Constants.ENTERANCE_TOUR_TAKEN,true).apply();
        Log.e(TAG, "startWelcome: " );
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        Bundle params = new Bundle();
        params.putString("platform", "android");
        params.putString("app", "parent");
        switch (v.getId()) {
            case R.id.skipBtn:
                startWelcome();
                break;
            case R.id.nextBtn:
                // Moves one page forward; on the last page (index 2) the tour completes instead.
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        mViewPager.setCurrentItem(1);
                        break;
                    case 1:
                        mViewPager.setCurrentItem(2);
                        break;
                    case 2:
                        startWelcome();
                        break;
                }

        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position. Each new fragment gets the application context through setContext.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    StepOneFragment stepOneFragment = StepOneFragment.newInstance();
                    stepOneFragment.setContext(getApplicationContext());
                    return stepOneFragment;

                case 1:
                    StepTwoFragment stepTwoFragment = StepTwoFragment.newInstance();
                    stepTwoFragment.setContext(getApplicationContext());
                    return stepTwoFragment;

                case 2:
                    StepThreeFragment stepThreeFragment = StepThreeFragment.newInstance();
                    stepThreeFragment.setContext(getApplicationContext());
                    return stepThreeFragment;
            }
            // Reached only for positions outside 0 to 2, which the pager never asks for while
            // getCount is 3.
            return null;
        }

        @Override
        public int getCount() {
            // Must match the page cases in onPageSelected, onClick and getItem.
            return 3;
        }
    }
}
