/*
 * Dagger members injector that fills HelperActivity's injected fields from four providers.
 * injectMembers first sets the Android injector through DaggerActivity's own injector, then
 * assigns the helper singleton, the singleton info and the shared preferences, each fetched from
 * its provider at the moment of injection. The static create factory and the static per-field
 * inject methods let component code build the injector or set one field directly. Because these
 * methods assign the fields directly, HelperActivity's fields must stay non-private and visible
 * from this package.
 */
package tv.quaritix.mobile.util;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.android.DaggerActivity_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import tv.quaritix.mobile.util.models.SingletonInfo;

public final class HelperActivity_MembersInjector implements MembersInjector<HelperActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<HelperSingleton> helperSingletonProvider;

  private final Provider<SingletonInfo> singletonInfoProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public HelperActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<HelperSingleton> helperSingletonProvider,
      Provider<SingletonInfo> singletonInfoProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.helperSingletonProvider = helperSingletonProvider;
    this.singletonInfoProvider = singletonInfoProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Same result as the constructor; the provider order here must match the constructor's.
   */
  public static MembersInjector<HelperActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<HelperSingleton> helperSingletonProvider,
      Provider<SingletonInfo> singletonInfoProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new HelperActivity_MembersInjector(
        androidInjectorProvider, helperSingletonProvider, singletonInfoProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(HelperActivity instance) {
    // Superclass field first, then the subclass fields; whether each get() returns a shared or a
    // new instance depends on the provider's scope.
    DaggerActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectHelperSingleton(instance, helperSingletonProvider.get());
    injectSingletonInfo(instance, singletonInfoProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectHelperSingleton(
      HelperActivity instance, HelperSingleton helperSingleton) {
    // Direct field write, so HelperActivity.helperSingleton cannot be made private without
    // breaking injection.
    instance.helperSingleton = helperSingleton;
  }

  public static void injectSingletonInfo(HelperActivity instance, SingletonInfo singletonInfo) {
    instance.singletonInfo = singletonInfo;
  }

  public static void injectSharedPreferences(
      HelperActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
