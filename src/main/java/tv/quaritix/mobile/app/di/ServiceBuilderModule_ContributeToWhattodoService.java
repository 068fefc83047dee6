/*
 * Registers WhatToDoService for injection through dagger.android. Its class maps to this
 * subcomponent's factory, and at injection time the factory builds a subcomponent that fills the
 * service's fields from ServiceComponent.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.main.WhatToDoService;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeToWhattodoService.WhatToDoServiceSubcomponent.class)
public abstract class ServiceBuilderModule_ContributeToWhattodoService {
  private ServiceBuilderModule_ContributeToWhattodoService() {}

  @Binds
  @IntoMap
  @ClassKey(WhatToDoService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WhatToDoServiceSubcomponent.Factory builder);

  /**
   * Declares no modules, so the service sees only what the parent graph provides.
   */
  @Subcomponent
  public interface WhatToDoServiceSubcomponent extends AndroidInjector<WhatToDoService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WhatToDoService> {}
  }
}
