/*
 * Puts the injector factory for AppLockUIActivity into the class-keyed map that
 * DispatchingAndroidInjector reads. When the activity asks to be injected, its map entry yields
 * this subcomponent's factory, which builds an injector for that one instance.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.main.ui.AppLockUIActivity;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeAppLockUIActivity.AppLockUIActivitySubcomponent.class)
public abstract class ServiceBuilderModule_ContributeAppLockUIActivity {
  private ServiceBuilderModule_ContributeAppLockUIActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AppLockUIActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AppLockUIActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface AppLockUIActivitySubcomponent extends AndroidInjector<AppLockUIActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AppLockUIActivity> {}
  }
}
