/*
 * Constructs the HelperSingleton binding from two providers. get resolves the Context and the
 * SharedPreferences and passes both to ServiceModule.helperSingleton through the static helper,
 * which turns a null result into a NullPointerException that names the broken contract.
 */
package tv.quaritix.mobile.app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.quaritix.mobile.util.HelperSingleton;

public final class ServiceModule_HelperSingletonFactory implements Factory<HelperSingleton> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ServiceModule_HelperSingletonFactory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * The Context provider is resolved first, then the SharedPreferences provider. Both are resolved
   * on every call, and any single-instance behaviour comes from how the component wraps this
   * factory.
   */
  @Override
  public HelperSingleton get() {
    return helperSingleton(contextProvider.get(), sharedPreferencesProvider.get());
  }

  public static ServiceModule_HelperSingletonFactory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ServiceModule_HelperSingletonFactory(contextProvider, sharedPreferencesProvider);
  }

  /**
   * The arguments keep the order of the ServiceModule method, context first and then preferences.
   */
  public static HelperSingleton helperSingleton(Context context,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        ServiceModule.helperSingleton(context, sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
