/*
 * Exposes ServiceModule.provideGSON to Dagger as a Factory; create() hands out one shared
 * stateless instance, and get() forwards to the static provideGSON.
 */
package tv.quaritix.mobile.app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideGSONFactory implements Factory<Gson> {
  private static final ServiceModule_ProvideGSONFactory INSTANCE = new ServiceModule_ProvideGSONFactory();

  @Override
  public Gson get() {
    return provideGSON();
  }

  public static ServiceModule_ProvideGSONFactory create() {
    return INSTANCE;
  }

  public static Gson provideGSON() {
    // checkNotNull throws with this message if the module returns null, so no null Gson is ever
    // handed out.
    return Preconditions.checkNotNull(ServiceModule.provideGSON(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
