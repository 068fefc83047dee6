package tv.quaritix.mobile.app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import tv.quaritix.mobile.app.BaseApplication;
import tv.quaritix.mobile.main.WhatToDoService;
import tv.quaritix.mobile.main.WhatToDoService_MembersInjector;
import tv.quaritix.mobile.main.receivers.AdminReceiver;
import tv.quaritix.mobile.main.receivers.AdminReceiver_MembersInjector;
import tv.quaritix.mobile.main.services.BootIntentService;
import tv.quaritix.mobile.main.services.BootIntentService_MembersInjector;
import tv.quaritix.mobile.main.services.LiluAccessibilityService;
import tv.quaritix.mobile.main.services.OreoBootService;
import tv.quaritix.mobile.main.services.OreoBootService_MembersInjector;
import tv.quaritix.mobile.main.ui.AppLockUIActivity;
import tv.quaritix.mobile.main.ui.AppLockUIActivity_MembersInjector;
import tv.quaritix.mobile.main.ui.MainActivity;
import tv.quaritix.mobile.main.ui.MainActivity_MembersInjector;
import tv.quaritix.mobile.main.ui.RequestPermissionsActivity;
import tv.quaritix.mobile.main.ui.RequestPermissionsActivity_MembersInjector;
import tv.quaritix.mobile.main.ui.ServiceControllerActivity;
import tv.quaritix.mobile.main.ui.ServiceControllerActivity_MembersInjector;
import tv.quaritix.mobile.util.APIInterface;
import tv.quaritix.mobile.util.HelperActivity;
import tv.quaritix.mobile.util.HelperActivity_MembersInjector;
import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.NonUiVpnActivity;
import tv.quaritix.mobile.util.NonUiVpnActivity_MembersInjector;
import tv.quaritix.mobile.util.models.SingletonInfo;

/**
 * The component for {@link ServiceComponent}, written by hand (the build runs no Dagger processor):
 * ServiceModule's bindings come from its generated factories, each held once (all are @Singleton
 * but the header map, which is built anew from the stored token on each injection), and every
 * type of ServiceBuilderModule is put, with a lambda over its generated MembersInjector, into the
 * map of AndroidInjector.Factory that the DispatchingAndroidInjector reads by class.
 */
public final class DaggerServiceComponent {
  private DaggerServiceComponent() {}

  public static ServiceComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements ServiceComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new ServiceComponentImpl(application);
    }
  }

  private static final class ServiceComponentImpl implements ServiceComponent {
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<HelperSingleton> helperSingletonProvider;
    private final Provider<PowerManager> powerManagerProvider;
    private final Provider<SingletonInfo> singletonInfoProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Map<String, String>> headerMapProvider;
    private final Provider<APIInterface> apiInterfaceProvider;
    private final Provider<String> versionProvider;
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories = new HashMap<>();
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider =
        () -> DispatchingAndroidInjector_Factory.newInstance(injectorFactories, Collections.emptyMap());

    private ServiceComponentImpl(Application application) {
      contextProvider = DoubleCheck.provider(ServiceModule_GetAppContextFactory.create(InstanceFactory.create(application)));
      sharedPreferencesProvider = DoubleCheck.provider(ServiceModule_GetSharedPrefFactory.create(contextProvider));
      helperSingletonProvider = DoubleCheck.provider(ServiceModule_HelperSingletonFactory.create(contextProvider, sharedPreferencesProvider));
      powerManagerProvider = DoubleCheck.provider(ServiceModule_GetPowerManagerFactory.create(contextProvider));
      singletonInfoProvider = DoubleCheck.provider(ServiceModule_SingletonInfoFactory.create());
      gsonProvider = DoubleCheck.provider(ServiceModule_ProvideGSONFactory.create());
      headerMapProvider = ServiceModule_HeaderMapFactory.create(sharedPreferencesProvider);
      apiInterfaceProvider = DoubleCheck.provider(ServiceModule_ProvideRetrofitInstanceFactory.create());
      versionProvider = DoubleCheck.provider(ServiceModule_ProvideVersionFactory.create());

      put(LiluAccessibilityService.class, instance -> { });
      put(OreoBootService.class, OreoBootService_MembersInjector.create(helperSingletonProvider, contextProvider, sharedPreferencesProvider, singletonInfoProvider));
      put(MainActivity.class, MainActivity_MembersInjector.create(androidInjectorProvider, helperSingletonProvider, singletonInfoProvider));
      put(NonUiVpnActivity.class, NonUiVpnActivity_MembersInjector.create(androidInjectorProvider, helperSingletonProvider, powerManagerProvider, contextProvider, sharedPreferencesProvider, singletonInfoProvider));
      put(WhatToDoService.class, WhatToDoService_MembersInjector.create(helperSingletonProvider, singletonInfoProvider, apiInterfaceProvider, contextProvider, headerMapProvider, sharedPreferencesProvider, gsonProvider, versionProvider, powerManagerProvider));
      put(HelperActivity.class, HelperActivity_MembersInjector.create(androidInjectorProvider, helperSingletonProvider, singletonInfoProvider, sharedPreferencesProvider));
      put(ServiceControllerActivity.class, ServiceControllerActivity_MembersInjector.create(androidInjectorProvider, singletonInfoProvider, helperSingletonProvider, sharedPreferencesProvider, powerManagerProvider));
      put(AdminReceiver.class, AdminReceiver_MembersInjector.create(helperSingletonProvider));
      put(BootIntentService.class, BootIntentService_MembersInjector.create(helperSingletonProvider, contextProvider, sharedPreferencesProvider, singletonInfoProvider));
      put(AppLockUIActivity.class, AppLockUIActivity_MembersInjector.create(androidInjectorProvider, helperSingletonProvider));
      put(RequestPermissionsActivity.class, RequestPermissionsActivity_MembersInjector.create(androidInjectorProvider, singletonInfoProvider, helperSingletonProvider));
    }

    /** The subcomponent of a contributed type: its factory checks the instance, its injector runs the members injector. */
    private <T> void put(Class<T> type, MembersInjector<T> membersInjector) {
      AndroidInjector.Factory<T> factory = instance -> {
        Preconditions.checkNotNull(instance);
        return membersInjector::injectMembers;
      };
      injectorFactories.put(type, () -> factory);
    }

    @Override
    public void inject(BaseApplication application) {
      DaggerApplication_MembersInjector.injectAndroidInjector(application, androidInjectorProvider.get());
    }
  }
}
