/*
 * Root singleton component. It joins the support injection map module, the list of injectable
 * classes and ServiceModule, and it injects BaseApplication. The builder takes the Application,
 * and ServiceModule derives the Context from it.
 */
package tv.quaritix.mobile.app.di;

import android.app.Application;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

import tv.quaritix.mobile.app.BaseApplication;

@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        ServiceBuilderModule.class,
        ServiceModule.class
})

public interface ServiceComponent extends AndroidInjector<BaseApplication> {
    // build needs application to be called first, because every binding that depends on Context
    // traces back to this Application.
    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application application);

        ServiceComponent build();
    }
}
