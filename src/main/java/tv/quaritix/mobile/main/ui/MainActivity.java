package tv.quaritix.mobile.main.ui;


import android.os.Bundle;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

/**
 * The app's main screen after setup or the child choice; injected, it shows the plain layout.
 */
public class MainActivity extends DaggerAppCompatActivity {
    @Inject
    HelperSingleton helperSingleton;
    @Inject
    SingletonInfo singletonInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
