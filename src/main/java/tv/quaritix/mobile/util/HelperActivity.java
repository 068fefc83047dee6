package tv.quaritix.mobile.util;

import android.content.SharedPreferences;
import android.os.Bundle;

import dagger.android.DaggerActivity;

import javax.inject.Inject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.models.SingletonInfo;

/**
 * Opened by the launcher once setup is done; injected, it shows the plain layout.
 */
public class HelperActivity extends DaggerActivity {
    @Inject
    HelperSingleton helperSingleton;
    @Inject
    SingletonInfo singletonInfo;
    @Inject
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
