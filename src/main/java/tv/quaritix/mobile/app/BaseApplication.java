/*
 * Starts the dagger.android graph and sets up a StrongSwanApplication object at launch.
 * applicationInjector hands DaggerApplication the root component, which then injects the
 * registered activities, services and receiver.
 */
package tv.quaritix.mobile.app;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import org.strongswan.android.logic.StrongSwanApplication;

import tv.quaritix.mobile.app.di.DaggerServiceComponent;

public class BaseApplication extends DaggerApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        StrongSwanApplication app = new StrongSwanApplication();
        app.onCreate();
        // The StrongSwan object is built with new, so the system never runs its lifecycle;
        // onCreate and the context are supplied here instead.
        app.setmContext(getApplicationContext());
    }


    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerServiceComponent.builder().application(this).build();
    }
}
