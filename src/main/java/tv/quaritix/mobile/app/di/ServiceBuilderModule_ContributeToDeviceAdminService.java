/*
 * Allows AdminReceiver to be injected. Its class key maps to a subcomponent factory, and the
 * receiver instance passed to that factory gets its fields from the parent graph when injection is
 * requested.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.main.receivers.AdminReceiver;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeToDeviceAdminService.AdminReceiverSubcomponent.class)
public abstract class ServiceBuilderModule_ContributeToDeviceAdminService {
  private ServiceBuilderModule_ContributeToDeviceAdminService() {}

  /**
   * The key is AdminReceiver itself, so the class name in this module has no bearing on which
   * class is matched.
   */
  @Binds
  @IntoMap
  @ClassKey(AdminReceiver.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AdminReceiverSubcomponent.Factory builder);

  @Subcomponent
  public interface AdminReceiverSubcomponent extends AndroidInjector<AdminReceiver> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AdminReceiver> {}
  }
}
