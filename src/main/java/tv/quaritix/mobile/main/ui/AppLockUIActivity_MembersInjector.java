/*
 * Fills AppLockUIActivity's injectable fields from two providers. injectMembers first sets the
 * Android injector through the base activity's injector, then the helperSingleton field. Each
 * value comes from calling get() on its provider at the moment of injection.
 */
package tv.quaritix.mobile.main.ui;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.mobile.util.HelperSingleton;

public final class AppLockUIActivity_MembersInjector implements MembersInjector<AppLockUIActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<HelperSingleton> helperSingletonProvider;

  public AppLockUIActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<HelperSingleton> helperSingletonProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.helperSingletonProvider = helperSingletonProvider;
  }

  public static MembersInjector<AppLockUIActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<HelperSingleton> helperSingletonProvider) {
    return new AppLockUIActivity_MembersInjector(androidInjectorProvider, helperSingletonProvider);
  }

  @Override
  public void injectMembers(AppLockUIActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectHelperSingleton(instance, helperSingletonProvider.get());
  }

  /**
   * Writes the field directly, so helperSingleton in AppLockUIActivity must stay non-private and
   * in this package.
   */
  public static void injectHelperSingleton(AppLockUIActivity instance,
      HelperSingleton helperSingleton) {
    instance.helperSingleton = helperSingleton;
  }
}
