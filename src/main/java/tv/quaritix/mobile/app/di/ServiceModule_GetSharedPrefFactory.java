/*
 * Supplies SharedPreferences by resolving the Context and handing it to
 * ServiceModule.getSharedPref. The static helper turns a null return into an immediate
 * NullPointerException.
 */
package tv.quaritix.mobile.app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_GetSharedPrefFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public ServiceModule_GetSharedPrefFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return getSharedPref(contextProvider.get());
  }

  public static ServiceModule_GetSharedPrefFactory create(Provider<Context> contextProvider) {
    return new ServiceModule_GetSharedPrefFactory(contextProvider);
  }

  public static SharedPreferences getSharedPref(Context context) {
    return Preconditions.checkNotNull(
        ServiceModule.getSharedPref(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
