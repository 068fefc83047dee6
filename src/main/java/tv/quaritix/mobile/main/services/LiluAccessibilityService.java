/*
 * An accessibility service that gets injected when created and ignores every event and interrupt,
 * since both callbacks have empty bodies.
 */
package tv.quaritix.mobile.main.services;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import dagger.android.AndroidInjection;

/**
 * The app's accessibility service (config in res/xml/accessibility_service_config.xml), injected
 * through AndroidInjection when created.
 */
public class LiluAccessibilityService extends AccessibilityService {

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so any injected member is set before the base
        // setup goes on.
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
