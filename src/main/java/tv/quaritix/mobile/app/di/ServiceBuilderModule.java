/*
 * Lists the classes that can be injected through dagger.android. Each abstract method marked
 * @ContributesAndroidInjector stands for a subcomponent and a factory keyed by its target class,
 * as set out in the matching ServiceBuilderModule_Contribute modules. ServiceComponent includes
 * this module, so its injector map holds entries for these eleven classes.
 */
package tv.quaritix.mobile.app.di;

import dagger.android.ContributesAndroidInjector;

import tv.quaritix.mobile.main.WhatToDoService;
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

@dagger.Module
abstract class ServiceBuilderModule {

    /**
     * A class gets injected through AndroidInjection only if it is listed here. A new activity or
     * service without a method here has no factory bound for its class, and its injection fails at
     * runtime.
     */
    @ContributesAndroidInjector
    abstract LiluAccessibilityService contributeToAccessibilityService();

    @ContributesAndroidInjector
    abstract OreoBootService contributeToOreoBootService();

    @ContributesAndroidInjector
    abstract MainActivity contributeToMainActivity();

    @ContributesAndroidInjector
    abstract NonUiVpnActivity contributeToNonUIVPNActivity();

    @ContributesAndroidInjector
    abstract WhatToDoService contributeToWhattodoService();

    @ContributesAndroidInjector
    abstract HelperActivity contributeToHelperActivity();

    @ContributesAndroidInjector
    abstract ServiceControllerActivity contributeToControllerActivity();

    /**
     * AdminReceiver is a broadcast receiver even though the method name says service. Lookup uses
     * the receiver class as the map key, so the method name plays no part in it.
     */
    @ContributesAndroidInjector
    abstract AdminReceiver contributeToDeviceAdminService();

    @ContributesAndroidInjector
    abstract BootIntentService contributeToBootIntentService();

    @ContributesAndroidInjector
    abstract AppLockUIActivity contributeAppLockUIActivity();

    @ContributesAndroidInjector
    abstract RequestPermissionsActivity contributeRequestPermissionsActivity();

}
