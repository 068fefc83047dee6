/*
 * Wraps system services behind one stored context: PackageManager finds installed packages,
 * ActivityManager checks whether a running service is in the foreground, AppOpsManager checks
 * usage access, and UsageStatsManager gives the last app moved to the front. Each method gets its
 * system service again on every call, so the context is the only state kept.
 */
package tv.quaritix.mobile.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * App-wide helper the component holds once: package, service and usage-stats look-ups.
 */
public class HelperSingleton {

    private final Context context;

    // ServiceModule hands in the app's preferences too; nothing here reads them.
    public HelperSingleton(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
    }

    // Null when the package is not installed.
    public ApplicationInfo getApplicationInfo(String packageName) {
        try {
            // A flag value of 0 asks for the bare ApplicationInfo, with no extra metadata.
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isServiceRunningInForeground(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit keeps the list from being cut short, and the first entry
        // whose class name matches decides the answer.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return service.foreground;
            }
        }
        return false;
    }

    public boolean isUsageAccessPermissionGranted() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode and does not throw, and any mode other than MODE_ALLOWED,
        // MODE_DEFAULT included, counts as not granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    // The package usage stats last saw move to the foreground (over the last day); "" if none.
    public String getTopPackageName() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The window is 24 × 60 × 60 × 1000 = 86,400,000 ms, ending now; the long suffix keeps the
        // product from overflowing int.
        UsageEvents events = usm.queryEvents(now - 24 * 60 * 60 * 1000L, now);
        // One Event object is reused, and getNextEvent fills it on each turn of the loop.
        UsageEvents.Event event = new UsageEvents.Event();
        String top = "";
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                // Later events overwrite earlier ones: A moving to the front at 9:00 and B at 9:05
                // gives B.
                top = event.getPackageName();
            }
        }
        return top;
    }
}
