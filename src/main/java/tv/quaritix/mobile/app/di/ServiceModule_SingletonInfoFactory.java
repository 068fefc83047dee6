/*
 * Exposes ServiceModule.singletonInfo to Dagger as a Factory of SingletonInfo; create() hands out
 * one shared stateless instance, and get() forwards to the static singletonInfo().
 */
package tv.quaritix.mobile.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.quaritix.mobile.util.models.SingletonInfo;

public final class ServiceModule_SingletonInfoFactory implements Factory<SingletonInfo> {
  private static final ServiceModule_SingletonInfoFactory INSTANCE = new ServiceModule_SingletonInfoFactory();

  @Override
  public SingletonInfo get() {
    return singletonInfo();
  }

  public static ServiceModule_SingletonInfoFactory create() {
    return INSTANCE;
  }

  public static SingletonInfo singletonInfo() {
    // Each call asks the module again, so whether the same SingletonInfo comes back is up to
    // ServiceModule, not this factory.
    return Preconditions.checkNotNull(ServiceModule.singletonInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
