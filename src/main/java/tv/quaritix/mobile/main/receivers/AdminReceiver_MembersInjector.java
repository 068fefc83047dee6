/*
 * Sets an AdminReceiver's helperSingleton field from a Dagger provider. The provider is stored at
 * construction and queried only when injectMembers runs. The static injectHelperSingleton writes
 * the field directly for callers that already hold a value.
 */
package tv.quaritix.mobile.main.receivers;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.quaritix.mobile.util.HelperSingleton;

public final class AdminReceiver_MembersInjector implements MembersInjector<AdminReceiver> {
  private final Provider<HelperSingleton> helperSingletonProvider;

  public AdminReceiver_MembersInjector(Provider<HelperSingleton> helperSingletonProvider) {
    this.helperSingletonProvider = helperSingletonProvider;
  }

  public static MembersInjector<AdminReceiver> create(
      Provider<HelperSingleton> helperSingletonProvider) {
    return new AdminReceiver_MembersInjector(helperSingletonProvider);
  }

  @Override
  public void injectMembers(AdminReceiver instance) {
    // Each call fetches from the provider again, so injecting several receivers asks the provider
    // once per receiver.
    injectHelperSingleton(instance, helperSingletonProvider.get());
  }

  public static void injectHelperSingleton(AdminReceiver instance,
      HelperSingleton helperSingleton) {
    instance.helperSingleton = helperSingleton;
  }
}
