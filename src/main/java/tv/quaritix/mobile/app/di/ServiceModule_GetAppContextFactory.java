/*
 * Produces the Context binding on demand. get takes the Application from its provider and passes
 * it to the static helper, which calls ServiceModule.getAppContext and rejects a null result.
 */
package tv.quaritix.mobile.app.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_GetAppContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public ServiceModule_GetAppContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return getAppContext(applicationProvider.get());
  }

  public static ServiceModule_GetAppContextFactory create(
      Provider<Application> applicationProvider) {
    return new ServiceModule_GetAppContextFactory(applicationProvider);
  }

  /**
   * A static helper, so callers can use it without a factory instance; a null Context throws
   * NullPointerException with the message below.
   */
  public static Context getAppContext(Application application) {
    return Preconditions.checkNotNull(
        ServiceModule.getAppContext(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
