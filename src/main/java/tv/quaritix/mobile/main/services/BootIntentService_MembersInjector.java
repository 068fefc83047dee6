/*
 * Dagger members injector that fills the four @Inject fields of BootIntentService from their
 * providers. injectMembers calls each provider's get once per injection, in a fixed order, and
 * hands the result to a static setter. Each setter assigns the package-private field directly,
 * which is why those fields cannot be private and this class sits in the same package. The static
 * setters also let a single field be injected on its own.
 */
package tv.quaritix.mobile.main.services;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

public final class BootIntentService_MembersInjector implements MembersInjector<BootIntentService> {
  private final Provider<HelperSingleton> helperSingletonProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SingletonInfo> singletonInfoProvider;

  public BootIntentService_MembersInjector(Provider<HelperSingleton> helperSingletonProvider,
      Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SingletonInfo> singletonInfoProvider) {
    this.helperSingletonProvider = helperSingletonProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.singletonInfoProvider = singletonInfoProvider;
  }

  /**
   * Factory used by the component. It only wraps the providers, and nothing is resolved until
   * injectMembers runs.
   */
  public static MembersInjector<BootIntentService> create(
      Provider<HelperSingleton> helperSingletonProvider, Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SingletonInfo> singletonInfoProvider) {
    return new BootIntentService_MembersInjector(helperSingletonProvider, contextProvider, sharedPreferencesProvider, singletonInfoProvider);
  }

  @Override
  public void injectMembers(BootIntentService instance) {
    // Whether these get calls return shared or fresh instances depends on each provider's binding
    // scope, not on this class.
    injectHelperSingleton(instance, helperSingletonProvider.get());
    injectContext(instance, contextProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSingletonInfo(instance, singletonInfoProvider.get());
  }

  public static void injectHelperSingleton(BootIntentService instance,
      HelperSingleton helperSingleton) {
    instance.helperSingleton = helperSingleton;
  }

  public static void injectContext(BootIntentService instance, Context context) {
    instance.context = context;
  }

  public static void injectSharedPreferences(BootIntentService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSingletonInfo(BootIntentService instance,
      SingletonInfo singletonInfo) {
    instance.singletonInfo = singletonInfo;
  }
}
