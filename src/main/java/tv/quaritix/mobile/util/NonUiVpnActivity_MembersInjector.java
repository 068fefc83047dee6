/*
 * Injects the dependencies of NonUiVpnActivity from six providers. create wraps the providers in
 * an injector. Each injectMembers call reads one value from every provider through get(). It sets
 * the Android injector through DaggerActivity_MembersInjector and the other five fields through
 * the static inject helpers. The helpers can also set a single field on their own, without the
 * providers.
 */
package tv.quaritix.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;

import dagger.MembersInjector;
import dagger.android.DaggerActivity_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import tv.quaritix.mobile.util.models.SingletonInfo;

public final class NonUiVpnActivity_MembersInjector implements MembersInjector<NonUiVpnActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<HelperSingleton> helperSingletonProvider;

  private final Provider<PowerManager> pmProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SingletonInfo> singletonInfoProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until injectMembers
   * runs.
   */
  public NonUiVpnActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<HelperSingleton> helperSingletonProvider,
      Provider<PowerManager> pmProvider, Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SingletonInfo> singletonInfoProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.helperSingletonProvider = helperSingletonProvider;
    this.pmProvider = pmProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.singletonInfoProvider = singletonInfoProvider;
  }

  /**
   * Static factory that returns the same injector the constructor would build. Callers hold the
   * MembersInjector interface, not this class.
   */
  public static MembersInjector<NonUiVpnActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<HelperSingleton> helperSingletonProvider,
      Provider<PowerManager> pmProvider, Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SingletonInfo> singletonInfoProvider) {
    return new NonUiVpnActivity_MembersInjector(androidInjectorProvider, helperSingletonProvider,
        pmProvider, contextProvider, sharedPreferencesProvider, singletonInfoProvider);
  }

  @Override
  public void injectMembers(NonUiVpnActivity instance) {
    // Each get() here runs once per injection. Whether two activities share an object therefore
    // depends on how each provider was bound, not on this class.
    DaggerActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectHelperSingleton(instance, helperSingletonProvider.get());
    injectPm(instance, pmProvider.get());
    injectContext(instance, contextProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSingletonInfo(instance, singletonInfoProvider.get());
  }

  /**
   * Each static helper writes straight to a field of the activity. Those fields must stay visible
   * to this package, or these assignments stop compiling.
   */
  public static void injectHelperSingleton(NonUiVpnActivity instance,
      HelperSingleton helperSingleton) {
    instance.helperSingleton = helperSingleton;
  }

  public static void injectPm(NonUiVpnActivity instance, PowerManager pm) {
    instance.pm = pm;
  }

  public static void injectContext(NonUiVpnActivity instance, Context context) {
    instance.context = context;
  }

  public static void injectSharedPreferences(NonUiVpnActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Like the other helpers, this does no null check: whatever the provider returned, null
   * included, is stored as is.
   */
  public static void injectSingletonInfo(NonUiVpnActivity instance, SingletonInfo singletonInfo) {
    instance.singletonInfo = singletonInfo;
  }
}
