package tv.quaritix.mobile.main.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;

import dagger.android.DaggerActivity;

import javax.inject.Inject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

/**
 * Injected screen controlling the app's services; it shows the plain layout.
 */
public class ServiceControllerActivity extends DaggerActivity {
    @Inject
    SingletonInfo singletonInfo;
    @Inject
    HelperSingleton helperSingleton;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    PowerManager pm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DaggerActivity injects the four fields inside its onCreate, so all of them are set
        // before setContentView runs, though nothing here uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
