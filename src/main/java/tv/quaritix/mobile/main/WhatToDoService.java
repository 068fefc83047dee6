package tv.quaritix.mobile.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.gson.Gson;

import dagger.android.DaggerService;

import java.util.Map;

import javax.inject.Inject;

import tv.quaritix.mobile.util.APIInterface;
import tv.quaritix.mobile.util.BuildNotification;
import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

/**
 * The long-running service the boot services start with startForegroundService once setup is done.
 * It is injected on create and enters the foreground at once with the app's notification.
 */
public class WhatToDoService extends DaggerService {
    @Inject
    HelperSingleton helperSingleton;
    @Inject
    SingletonInfo singletonInfo;
    @Inject
    APIInterface apiInterface;
    @Inject
    Context mcontext;
    @Inject
    Map<String, String> headerMap;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Gson gson;
    @Inject
    String versionName;
    @Inject
    PowerManager pm;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(BuildNotification.getNotificationId(), BuildNotification.getNotification(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
