/*
 * Maps HelperActivity to its injector factory in the dagger.android map. When the activity
 * requests injection, this subcomponent is built for that instance and fills its fields from
 * ServiceComponent.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.util.HelperActivity;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeToHelperActivity.HelperActivitySubcomponent.class)
public abstract class ServiceBuilderModule_ContributeToHelperActivity {
  private ServiceBuilderModule_ContributeToHelperActivity() {}

  /**
   * Lookup matches the exact runtime class, so a subclass of HelperActivity would need an entry of
   * its own.
   */
  @Binds
  @IntoMap
  @ClassKey(HelperActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HelperActivitySubcomponent.Factory builder);

  /**
   * Reads every binding from the parent graph; it adds none of its own.
   */
  @Subcomponent
  public interface HelperActivitySubcomponent extends AndroidInjector<HelperActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HelperActivity> {}
  }
}
