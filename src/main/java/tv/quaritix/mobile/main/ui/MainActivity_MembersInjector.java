/*
 * Fills MainActivity's injectable fields from three providers. injectMembers first sets the
 * Android injector through the base activity's injector, then helperSingleton, then singletonInfo.
 * Each value comes from calling get() on its provider at the moment of injection.
 */
package tv.quaritix.mobile.main.ui;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<HelperSingleton> helperSingletonProvider;

  private final Provider<SingletonInfo> singletonInfoProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<HelperSingleton> helperSingletonProvider,
      Provider<SingletonInfo> singletonInfoProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.helperSingletonProvider = helperSingletonProvider;
    this.singletonInfoProvider = singletonInfoProvider;
  }

  /**
   * Static factory that takes the same three providers as the constructor, in the same order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<HelperSingleton> helperSingletonProvider,
      Provider<SingletonInfo> singletonInfoProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider, helperSingletonProvider, singletonInfoProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectHelperSingleton(instance, helperSingletonProvider.get());
    injectSingletonInfo(instance, singletonInfoProvider.get());
  }

  /**
   * Writes the field directly, so MainActivity's helperSingleton must stay non-private and in this
   * package; it can also be called alone to set just this field.
   */
  public static void injectHelperSingleton(MainActivity instance,
      HelperSingleton helperSingleton) {
    instance.helperSingleton = helperSingleton;
  }

  /**
   * Same direct write for singletonInfo, with the same visibility rule on MainActivity's field.
   */
  public static void injectSingletonInfo(MainActivity instance, SingletonInfo singletonInfo) {
    instance.singletonInfo = singletonInfo;
  }
}
