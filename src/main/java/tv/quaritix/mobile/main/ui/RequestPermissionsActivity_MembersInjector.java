/*
 * Dagger members injector that fills the injectable fields of a RequestPermissionsActivity from
 * three providers. injectMembers calls get() on each provider once per injection. It first sets
 * the Android injector through the base activity's injector, then assigns singletonInfo and
 * helperSingleton. The static inject methods let each field be set on its own, and create builds
 * the injector from the providers.
 */
package tv.quaritix.mobile.main.ui;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

public final class RequestPermissionsActivity_MembersInjector implements MembersInjector<RequestPermissionsActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SingletonInfo> singletonInfoProvider;

  private final Provider<HelperSingleton> helperSingletonProvider;

  public RequestPermissionsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SingletonInfo> singletonInfoProvider,
      Provider<HelperSingleton> helperSingletonProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.singletonInfoProvider = singletonInfoProvider;
    this.helperSingletonProvider = helperSingletonProvider;
  }

  public static MembersInjector<RequestPermissionsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SingletonInfo> singletonInfoProvider,
      Provider<HelperSingleton> helperSingletonProvider) {
    return new RequestPermissionsActivity_MembersInjector(androidInjectorProvider, singletonInfoProvider, helperSingletonProvider);
  }

  /**
   * The base class field is set before the subclass fields, following the class hierarchy.
   */
  @Override
  public void injectMembers(RequestPermissionsActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSingletonInfo(instance, singletonInfoProvider.get());
    injectHelperSingleton(instance, helperSingletonProvider.get());
  }

  public static void injectSingletonInfo(RequestPermissionsActivity instance,
      SingletonInfo singletonInfo) {
    instance.singletonInfo = singletonInfo;
  }

  public static void injectHelperSingleton(RequestPermissionsActivity instance,
      HelperSingleton helperSingleton) {
    instance.helperSingleton = helperSingleton;
  }
}
