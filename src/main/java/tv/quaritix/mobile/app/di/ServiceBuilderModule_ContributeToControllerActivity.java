/*
 * Registers ServiceControllerActivity with dagger.android. The map entry keyed by the activity
 * class returns this subcomponent's factory, and injection then runs through the subcomponent that
 * the factory creates for the current activity.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.main.ui.ServiceControllerActivity;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeToControllerActivity.ServiceControllerActivitySubcomponent.class)
public abstract class ServiceBuilderModule_ContributeToControllerActivity {
  private ServiceBuilderModule_ContributeToControllerActivity() {}

  /**
   * The parameter type names the factory to store under the key; Dagger produces its
   * implementation from the nested interface.
   */
  @Binds
  @IntoMap
  @ClassKey(ServiceControllerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ServiceControllerActivitySubcomponent.Factory builder);

  /**
   * With no modules of its own, it can only supply what ServiceComponent already provides.
   */
  @Subcomponent
  public interface ServiceControllerActivitySubcomponent extends AndroidInjector<ServiceControllerActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ServiceControllerActivity> {}
  }
}
