/*
 * Exercises the app's Dagger Android injection. WhatToDoService is built through Robolectric, and
 * its injected header map, version name, API interface and helper are checked against the token
 * and user id stored in default preferences. The application's DispatchingAndroidInjector must
 * then accept an instance of each listed component and refuse a plain Object. Every test that
 * needs a signed-in state calls storeToken before creating any service.
 */
package tv.quaritix.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.quaritix.mobile.main.receivers.AdminReceiver;
import tv.quaritix.mobile.main.services.BootIntentService;
import tv.quaritix.mobile.main.services.LiluAccessibilityService;
import tv.quaritix.mobile.main.services.OreoBootService;
import tv.quaritix.mobile.main.ui.AppLockUIActivity;
import tv.quaritix.mobile.main.ui.MainActivity;
import tv.quaritix.mobile.main.ui.RequestPermissionsActivity;
import tv.quaritix.mobile.main.ui.ServiceControllerActivity;
import tv.quaritix.mobile.util.HelperActivity;
import tv.quaritix.mobile.util.NonUiVpnActivity;

/** Every type of ServiceBuilderModule is injectable; WhatToDoService gets the stored token's headers. */
@RunWith(RobolectricTestRunner.class)
public class InjectionTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * commit() writes both keys synchronously, so a service created right after reads them.
     */
    private void storeToken() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("tokenAndID", "Token 7|abc").putString("userid", "u7").commit();
    }

    @Test
    public void whatToDoServiceGetsHeaderMapFromStoredToken() {
        storeToken();
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1 after onCreate.
        WhatToDoService service = Robolectric.buildService(WhatToDoService.class).create().startCommand(0, 1).get();
        assertEquals("Token 7|abc", service.headerMap.get("authorization"));
        assertEquals("1", service.headerMap.get("lilu-mobile"));
        // The expected prefix is "AC/", the stored user id "u7", "/0/", the version "2.5.1" and a
        // space; anything after that space is not checked.
        assertTrue(service.headerMap.get("user-agent").startsWith("AC/u7/0/2.5.1 "));
        assertEquals("2.5.1", service.versionName);
        assertNotNull(service.apiInterface);
        // Two separately built services must receive the very same helperSingleton object, not
        // merely equal ones.
        assertSame(service.helperSingleton, Robolectric.buildService(WhatToDoService.class).create().get().helperSingleton);
    }

    @Test
    public void headerMapIsEmptyWithoutTokenAndFollowsTheTokenStoredLater() {
        // With no token stored, the injected header map is empty rather than null.
        assertTrue(Robolectric.buildService(WhatToDoService.class).create().get().headerMap.isEmpty());
        storeToken();
        // A service created after the token is stored gets its header, so the map is not fixed
        // when the application starts.
        assertEquals("Token 7|abc",
                Robolectric.buildService(WhatToDoService.class).create().get().headerMap.get("authorization"));
    }

    @Test
    public void everyContributedTypeIsInjectableAndNoOther() throws Exception {
        storeToken();
        // The unchecked cast assumes the application implements HasAndroidInjector; otherwise this
        // throws ClassCastException.
        DispatchingAndroidInjector<Object> injector =
                (DispatchingAndroidInjector<Object>) ((HasAndroidInjector) app).androidInjector();
        Class<?>[] types = {LiluAccessibilityService.class, OreoBootService.class, MainActivity.class,
                NonUiVpnActivity.class, WhatToDoService.class, HelperActivity.class, ServiceControllerActivity.class,
                AdminReceiver.class, BootIntentService.class, AppLockUIActivity.class, RequestPermissionsActivity.class};
        for (Class<?> type : types) {
            // getDeclaredConstructor().newInstance() needs an accessible no-argument constructor
            // on each type. maybeInject returns false when no injector factory is bound for the
            // class, and the class name becomes the failure message.
            assertTrue(type.getName(), injector.maybeInject(type.getDeclaredConstructor().newInstance()));
        }
        // Object has no binding, so the injector must refuse it instead of accepting any type.
        assertFalse(injector.maybeInject(new Object()));
    }
}
