/*
 * Dagger members injector for ServiceControllerActivity that holds five providers and, on
 * injectMembers, takes one instance from each and assigns it to the activity. The Android injector
 * is set through DaggerActivity's injector, because this activity extends the plain Dagger
 * activity rather than the AppCompat one. The remaining four fields (singletonInfo,
 * helperSingleton, sharedPreferences and pm) are set by static helpers that write the fields
 * directly. create is the factory that wires the providers.
 */
package tv.quaritix.mobile.main.ui;

import android.content.SharedPreferences;
import android.os.PowerManager;

import dagger.MembersInjector;
import dagger.android.DaggerActivity_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

public final class ServiceControllerActivity_MembersInjector implements MembersInjector<ServiceControllerActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SingletonInfo> singletonInfoProvider;

  private final Provider<HelperSingleton> helperSingletonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<PowerManager> pmProvider;

  public ServiceControllerActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SingletonInfo> singletonInfoProvider,
      Provider<HelperSingleton> helperSingletonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PowerManager> pmProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.singletonInfoProvider = singletonInfoProvider;
    this.helperSingletonProvider = helperSingletonProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.pmProvider = pmProvider;
  }

  public static MembersInjector<ServiceControllerActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SingletonInfo> singletonInfoProvider,
      Provider<HelperSingleton> helperSingletonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PowerManager> pmProvider) {
    return new ServiceControllerActivity_MembersInjector(androidInjectorProvider, singletonInfoProvider, helperSingletonProvider, sharedPreferencesProvider, pmProvider);
  }

  /**
   * Each call to injectMembers calls get() on every provider once. Whether that returns a shared
   * or a fresh object depends on the provider's scope.
   */
  @Override
  public void injectMembers(ServiceControllerActivity instance) {
    DaggerActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSingletonInfo(instance, singletonInfoProvider.get());
    injectHelperSingleton(instance, helperSingletonProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectPm(instance, pmProvider.get());
  }

  public static void injectSingletonInfo(ServiceControllerActivity instance,
      SingletonInfo singletonInfo) {
    instance.singletonInfo = singletonInfo;
  }

  public static void injectHelperSingleton(ServiceControllerActivity instance,
      HelperSingleton helperSingleton) {
    instance.helperSingleton = helperSingleton;
  }

  public static void injectSharedPreferences(ServiceControllerActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Assigns the PowerManager to the activity's pm field.
   */
  public static void injectPm(ServiceControllerActivity instance, PowerManager pm) {
    instance.pm = pm;
  }
}
