/*
 * A screen that gets SingletonInfo and HelperSingleton injected and shows the plain layout; none
 * of its shown code requests a permission or reads either injected field.
 */
package tv.quaritix.mobile.main.ui;


import android.os.Bundle;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

/**
 * Injected screen for permission requests; it shows the plain layout.
 */
public class RequestPermissionsActivity extends DaggerAppCompatActivity {
    @Inject
    SingletonInfo singletonInfo;
    @Inject
    HelperSingleton helperSingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
