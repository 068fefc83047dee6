/*
 * Creates the PowerManager binding. get resolves the Context from its provider and passes it to
 * ServiceModule.getPowerManager through the static helper, and a null system service is rejected.
 */
package tv.quaritix.mobile.app.di;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_GetPowerManagerFactory implements Factory<PowerManager> {
  private final Provider<Context> contextProvider;

  public ServiceModule_GetPowerManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManager get() {
    return getPowerManager(contextProvider.get());
  }

  public static ServiceModule_GetPowerManagerFactory create(Provider<Context> contextProvider) {
    return new ServiceModule_GetPowerManagerFactory(contextProvider);
  }

  /**
   * If getSystemService returns null, checkNotNull fails here at injection time rather than later
   * at first use.
   */
  public static PowerManager getPowerManager(Context context) {
    return Preconditions.checkNotNull(
        ServiceModule.getPowerManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
