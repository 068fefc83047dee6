/*
 * Makes OreoBootService injectable. The class-keyed map entry gives this subcomponent's factory,
 * which creates an injector for the running service and takes every binding from ServiceComponent.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.main.services.OreoBootService;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeToOreoBootService.OreoBootServiceSubcomponent.class)
public abstract class ServiceBuilderModule_ContributeToOreoBootService {
  private ServiceBuilderModule_ContributeToOreoBootService() {}

  /**
   * The key must match the service's exact runtime class, because dispatch looks up the instance's
   * own class.
   */
  @Binds
  @IntoMap
  @ClassKey(OreoBootService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OreoBootServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface OreoBootServiceSubcomponent extends AndroidInjector<OreoBootService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OreoBootService> {}
  }
}
