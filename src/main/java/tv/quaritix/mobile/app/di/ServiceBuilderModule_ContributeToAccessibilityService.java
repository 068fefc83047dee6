/*
 * Makes LiluAccessibilityService injectable by mapping its class to a subcomponent factory. When
 * the service requests injection, the factory builds a subcomponent, and that subcomponent injects
 * the fields from the parent graph.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.main.services.LiluAccessibilityService;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeToAccessibilityService.LiluAccessibilityServiceSubcomponent.class)
public abstract class ServiceBuilderModule_ContributeToAccessibilityService {
  private ServiceBuilderModule_ContributeToAccessibilityService() {}

  @Binds
  @IntoMap
  @ClassKey(LiluAccessibilityService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LiluAccessibilityServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface LiluAccessibilityServiceSubcomponent extends AndroidInjector<LiluAccessibilityService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LiluAccessibilityService> {}
  }
}
