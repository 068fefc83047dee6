/*
 * Dagger members injector that fills the four @Inject fields of an OreoBootService. Each field
 * gets the value its provider returns at the moment injectMembers runs, so a provider is read once
 * per injection. The fields are package-private, which is why the static setters live in the same
 * package. OreoBootService.onCreate later overwrites the injected context and shared preferences,
 * so only helperSingleton and singletonInfo are used exactly as injected.
 */
package tv.quaritix.mobile.main.services;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

public final class OreoBootService_MembersInjector implements MembersInjector<OreoBootService> {
  private final Provider<HelperSingleton> helperSingletonProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SingletonInfo> singletonInfoProvider;

  public OreoBootService_MembersInjector(Provider<HelperSingleton> helperSingletonProvider,
      Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SingletonInfo> singletonInfoProvider) {
    this.helperSingletonProvider = helperSingletonProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.singletonInfoProvider = singletonInfoProvider;
  }

  /**
   * Static factory that matches the constructor; it lets generated component code build the
   * injector without calling new directly.
   */
  public static MembersInjector<OreoBootService> create(
      Provider<HelperSingleton> helperSingletonProvider, Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SingletonInfo> singletonInfoProvider) {
    return new OreoBootService_MembersInjector(helperSingletonProvider, contextProvider, sharedPreferencesProvider, singletonInfoProvider);
  }

  @Override
  public void injectMembers(OreoBootService instance) {
    // Assigns in declaration order; any exception from a provider's get leaves the fields that
    // follow it unset.
    injectHelperSingleton(instance, helperSingletonProvider.get());
    injectContext(instance, contextProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSingletonInfo(instance, singletonInfoProvider.get());
  }

  /**
   * Exposed as a static method so that other generated code can set a single field without
   * building a full injector.
   */
  public static void injectHelperSingleton(OreoBootService instance,
      HelperSingleton helperSingleton) {
    instance.helperSingleton = helperSingleton;
  }

  public static void injectContext(OreoBootService instance, Context context) {
    instance.context = context;
  }

  public static void injectSharedPreferences(OreoBootService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSingletonInfo(OreoBootService instance, SingletonInfo singletonInfo) {
    instance.singletonInfo = singletonInfo;
  }
}
