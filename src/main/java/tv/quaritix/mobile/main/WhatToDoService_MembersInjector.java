/*
 * Fills a WhatToDoService's dependencies from Dagger providers that the injector keeps from the
 * time it is built. injectMembers takes one value from each provider in a fixed order and writes
 * it straight into the service's fields. Because the writes are direct, those fields must be
 * visible within this package. The static inject methods set a single field without building an
 * injector. Until injectMembers or one of the static methods runs, the service's fields keep
 * whatever values they had before.
 */
package tv.quaritix.mobile.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;

import com.google.gson.Gson;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import tv.quaritix.mobile.util.APIInterface;
import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

/**
 * Holds one Provider per injected field, and none of them is queried before injectMembers.
 */
public final class WhatToDoService_MembersInjector implements MembersInjector<WhatToDoService> {
  private final Provider<HelperSingleton> helperSingletonProvider;

  private final Provider<SingletonInfo> singletonInfoProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<Context> mcontextProvider;

  private final Provider<Map<String, String>> headerMapProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<String> versionNameProvider;

  private final Provider<PowerManager> pmProvider;

  /**
   * The providers are only stored, so building the injector creates no dependency.
   */
  public WhatToDoService_MembersInjector(Provider<HelperSingleton> helperSingletonProvider,
      Provider<SingletonInfo> singletonInfoProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Context> mcontextProvider,
      Provider<Map<String, String>> headerMapProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider, Provider<String> versionNameProvider,
      Provider<PowerManager> pmProvider) {
    this.helperSingletonProvider = helperSingletonProvider;
    this.singletonInfoProvider = singletonInfoProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.mcontextProvider = mcontextProvider;
    this.headerMapProvider = headerMapProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.versionNameProvider = versionNameProvider;
    this.pmProvider = pmProvider;
  }

  /**
   * Static entry point equivalent to the constructor; the arguments must come in the same order
   * the constructor takes them.
   */
  public static MembersInjector<WhatToDoService> create(
      Provider<HelperSingleton> helperSingletonProvider,
      Provider<SingletonInfo> singletonInfoProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<Context> mcontextProvider,
      Provider<Map<String, String>> headerMapProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider, Provider<String> versionNameProvider,
      Provider<PowerManager> pmProvider) {
    return new WhatToDoService_MembersInjector(helperSingletonProvider, singletonInfoProvider, apiInterfaceProvider, mcontextProvider, headerMapProvider, sharedPreferencesProvider, gsonProvider, versionNameProvider, pmProvider);
  }

  @Override
  public void injectMembers(WhatToDoService instance) {
    // Whether each get() returns a fresh or a shared object depends on the provider's binding. If
    // one provider throws, injection stops partway; for example, a failure in apiInterfaceProvider
    // leaves mcontext through pm unchanged.
    injectHelperSingleton(instance, helperSingletonProvider.get());
    injectSingletonInfo(instance, singletonInfoProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectMcontext(instance, mcontextProvider.get());
    injectHeaderMap(instance, headerMapProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectGson(instance, gsonProvider.get());
    injectVersionName(instance, versionNameProvider.get());
    injectPm(instance, pmProvider.get());
  }

  public static void injectHelperSingleton(WhatToDoService instance,
      HelperSingleton helperSingleton) {
    // Plain field writes with no null check, so passing null leaves the field null.
    instance.helperSingleton = helperSingleton;
  }

  public static void injectSingletonInfo(WhatToDoService instance, SingletonInfo singletonInfo) {
    instance.singletonInfo = singletonInfo;
  }

  public static void injectApiInterface(WhatToDoService instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectMcontext(WhatToDoService instance, Context mcontext) {
    instance.mcontext = mcontext;
  }

  public static void injectHeaderMap(WhatToDoService instance, Map<String, String> headerMap) {
    instance.headerMap = headerMap;
  }

  public static void injectSharedPreferences(WhatToDoService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectGson(WhatToDoService instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectVersionName(WhatToDoService instance, String versionName) {
    instance.versionName = versionName;
  }

  public static void injectPm(WhatToDoService instance, PowerManager pm) {
    instance.pm = pm;
  }
}
