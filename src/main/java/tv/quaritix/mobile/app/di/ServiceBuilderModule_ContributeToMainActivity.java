/*
 * Registers MainActivity for member injection. The class key selects this subcomponent's factory,
 * and the factory creates an injector around the current activity instance.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.main.ui.MainActivity;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeToMainActivity.MainActivitySubcomponent.class)
public abstract class ServiceBuilderModule_ContributeToMainActivity {
  private ServiceBuilderModule_ContributeToMainActivity() {}

  /**
   * This binding is the only link between MainActivity and its factory; without it, injection
   * throws for lack of an entry.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

  /**
   * Its objects resolve against ServiceComponent, including the singletons it holds.
   */
  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
