/*
 * Exposes ServiceModule.provideVersion to Dagger as a Factory of String; create() returns one
 * shared instance and get() forwards to the static accessor.
 */
package tv.quaritix.mobile.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideVersionFactory implements Factory<String> {
  private static final ServiceModule_ProvideVersionFactory INSTANCE = new ServiceModule_ProvideVersionFactory();

  @Override
  public String get() {
    return provideVersion();
  }

  public static ServiceModule_ProvideVersionFactory create() {
    return INSTANCE;
  }

  public static String provideVersion() {
    // A null version string throws here instead of reaching an injected field.
    return Preconditions.checkNotNull(ServiceModule.provideVersion(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
