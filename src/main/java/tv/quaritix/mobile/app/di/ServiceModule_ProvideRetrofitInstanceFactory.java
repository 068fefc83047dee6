/*
 * Exposes ServiceModule.provideRetrofitInstance, typed as APIInterface, to Dagger as a Factory;
 * create() returns one shared stateless instance, and get() forwards to the static accessor, which
 * asks the module again on every call because the factory caches nothing.
 */
package tv.quaritix.mobile.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.quaritix.mobile.util.APIInterface;

public final class ServiceModule_ProvideRetrofitInstanceFactory implements Factory<APIInterface> {
  private static final ServiceModule_ProvideRetrofitInstanceFactory INSTANCE = new ServiceModule_ProvideRetrofitInstanceFactory();

  @Override
  public APIInterface get() {
    return provideRetrofitInstance();
  }

  public static ServiceModule_ProvideRetrofitInstanceFactory create() {
    return INSTANCE;
  }

  public static APIInterface provideRetrofitInstance() {
    // A null result from the module throws here instead of being injected.
    return Preconditions.checkNotNull(ServiceModule.provideRetrofitInstance(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
