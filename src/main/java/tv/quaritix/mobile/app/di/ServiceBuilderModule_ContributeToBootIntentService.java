/*
 * Connects BootIntentService to the injector map. The class key points to this subcomponent's
 * factory, which receives the running service instance and creates an injector for its members.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.main.services.BootIntentService;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeToBootIntentService.BootIntentServiceSubcomponent.class)
public abstract class ServiceBuilderModule_ContributeToBootIntentService {
  private ServiceBuilderModule_ContributeToBootIntentService() {}

  /**
   * If this entry were left out, the service would find no factory for its class when it requested
   * injection.
   */
  @Binds
  @IntoMap
  @ClassKey(BootIntentService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BootIntentServiceSubcomponent.Factory builder);

  /**
   * Inherits every binding of ServiceComponent, so the service's fields resolve against the
   * app-wide scope.
   */
  @Subcomponent
  public interface BootIntentServiceSubcomponent extends AndroidInjector<BootIntentService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BootIntentService> {}
  }
}
