/*
 * Runs a started service whose creation always schedules the notification job through AdsManager.
 * onStartCommand returns START_STICKY, so after the system kills the service it recreates it,
 * which runs onCreate and schedules the job again. When the app's task is removed, the service
 * starts itself again from a short-lived background pool. Binding yields no binder, because onBind
 * returns null.
 */
package com.example.Ads.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.example.Ads.manage.AdsManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DataFlairService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }


    @Override
    public void onCreate() {
        Log.e("DataFlairService", "---------------------- :onCreate:restart job from service: --------------------");
        // Scheduling is done on every creation, including each sticky restart, so the job is set
        // up again whenever the service comes back.
        AdsManager.scheduleNotificationJob(getApplicationContext());
    }

    @Override
    public void onRebind(Intent intent) {
        Log.e("DataFlairService", "in onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        // Every task removal creates a new pool that calls startService once and then shuts down.
        // On an already running service, this reaches onStartCommand, not onCreate.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Intent restartService = new Intent(getApplicationContext(),
                        DataFlairService.class);
                startService(restartService);
                scheduler.shutdown();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("DataFlairService", "in onUnbind");
        return true;
    }


}
