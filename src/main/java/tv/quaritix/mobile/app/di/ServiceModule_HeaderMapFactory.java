/*
 * Builds the request header map from SharedPreferences each time get is called. The preferences
 * come from the provider, and the map is made by ServiceModule.headerMap and checked for null.
 */
package tv.quaritix.mobile.app.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class ServiceModule_HeaderMapFactory implements Factory<Map<String, String>> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ServiceModule_HeaderMapFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * No caching happens here, so every call reflects the current values stored under tokenAndID,
   * userid and orgID.
   */
  @Override
  public Map<String, String> get() {
    return headerMap(sharedPreferencesProvider.get());
  }

  public static ServiceModule_HeaderMapFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ServiceModule_HeaderMapFactory(sharedPreferencesProvider);
  }

  /**
   * Static, so callers that already hold a SharedPreferences can build the map without a factory.
   */
  public static Map<String, String> headerMap(SharedPreferences sharedPreferences) {
    // ServiceModule.headerMap gives an empty map, not null, when no token is stored.
    return Preconditions.checkNotNull(
        ServiceModule.headerMap(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
