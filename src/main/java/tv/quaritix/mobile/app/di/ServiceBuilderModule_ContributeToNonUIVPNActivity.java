/*
 * Registers NonUiVpnActivity with the dagger.android map. The activity class is the key and this
 * subcomponent's factory is the value, so injecting an instance builds a subcomponent that fills
 * its fields from the parent graph.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.util.NonUiVpnActivity;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeToNonUIVPNActivity.NonUiVpnActivitySubcomponent.class)
public abstract class ServiceBuilderModule_ContributeToNonUIVPNActivity {
  private ServiceBuilderModule_ContributeToNonUIVPNActivity() {}

  @Binds
  @IntoMap
  @ClassKey(NonUiVpnActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NonUiVpnActivitySubcomponent.Factory builder);

  /**
   * Uses the bindings of ServiceComponent and declares no modules of its own.
   */
  @Subcomponent
  public interface NonUiVpnActivitySubcomponent extends AndroidInjector<NonUiVpnActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NonUiVpnActivity> {}
  }
}
