/*
 * Registers RequestPermissionsActivity for injection. The @Binds method maps the activity class to
 * the subcomponent factory, and that factory creates an injector which fills the activity's fields
 * from the parent ServiceComponent graph.
 */
package tv.quaritix.mobile.app.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.quaritix.mobile.main.ui.RequestPermissionsActivity;

@dagger.Module(subcomponents = ServiceBuilderModule_ContributeRequestPermissionsActivity.RequestPermissionsActivitySubcomponent.class)
public abstract class ServiceBuilderModule_ContributeRequestPermissionsActivity {
  /**
   * The module only declares bindings and is never instantiated, so a private constructor is
   * enough.
   */
  private ServiceBuilderModule_ContributeRequestPermissionsActivity() {}

  @Binds
  @IntoMap
  @ClassKey(RequestPermissionsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RequestPermissionsActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface RequestPermissionsActivitySubcomponent extends AndroidInjector<RequestPermissionsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RequestPermissionsActivity> {}
  }
}
