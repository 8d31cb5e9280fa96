/*
 * Runs as a JobScheduler job that, while active, polls every five seconds on a thread pool and may
 * post notifications that open SplashActivity. Each tick first resets the daily slots through
 * AdsManager if a new day has started. It stops unless the IS_NOTIFICATION preference is "1". It
 * then asks AdsManager whether a notification slot fires, and posts only while the screen is on.
 * Counts stored as pending are posted together and then cleared. onStopJob shuts the pool down,
 * and showNotification builds each notification on channel "222".
 */
package com.example.Ads.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.Ads.manage.AdsManager;
import com.example.launcher.SplashActivity;
import com.zonex.ioslauncher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NotificationService extends JobService {
    /**
     * Holds the pool from the latest onStartJob; onStopJob shuts down whichever pool this field
     * holds when it is called.
     */
    private ScheduledExecutorService scheduler;

    @Override
    public void onRebind(Intent intent) {
        Log.e("NotificationService", "in onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("NotificationService", "in onUnbind");
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("NotificationService", "--------------------------- onStartJob ---------------------------------------");
        // Each onStartJob call creates its own pool and its own 5-second loop, until onStopJob.
        scheduler = Executors.newScheduledThreadPool(5);
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                String startTime = dateFormat.format(date);

                Log.e("NotificationService", "onStartJob: " + startTime);
                // The reset runs before the slot check, so the first tick of a new day already
                // works with fresh slots.
                AdsManager.resetDailySlotsIfNewDay(getApplicationContext());

                String isNotification = AdsManager.getStringPref(getApplicationContext(),
                        "IS_NOTIFICATION", "");
                // The default is an empty string, so notifications stay off until the preference
                // has been set to exactly "1".
                if (isNotification.equals("1")) {

                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    boolean isScreenOn = powerManager.isScreenOn();

                    // The slot is asked for before the screen check, so it is consulted on every
                    // enabled tick, whether or not the screen is on.
                    boolean slotTrigger = AdsManager.triggerNotificationSlot(getApplicationContext());

                    if (slotTrigger) {
                        int pendingCount = AdsManager.getPendingCount(getApplicationContext());
                        // With the screen off, nothing is posted and the pending count is left
                        // unchanged. For example, a pending count of 3 with the screen on posts
                        // three notifications and saves 0; a count of 0 posts one.
                        if (isScreenOn) {
                            if (pendingCount > 0) {
                                for (int i = 0; i < pendingCount; i++) {
                                    showNotification(getApplicationContext());
                                }
                                AdsManager.savePendingCount(getApplicationContext(), 0);
                            } else {
                                showNotification(getApplicationContext());
                            }
                        }

                    }
                }
            }
        }, 0, 5, TimeUnit.SECONDS);
        // Returning true tells JobScheduler that the work continues on another thread, so the job
        // stays active until onStopJob is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("NotificationService", "onStopJob: ");
        scheduler.shutdownNow();
        // Returning true asks JobScheduler to reschedule the job after it has been stopped.
        return true;
    }


    /**
     * Only Resources.NotFoundException is caught; any other exception thrown while building or
     * posting reaches the scheduled task.
     */
    public void showNotification(Context context) {
        try {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 101 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, which is updated with this intent each time.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // On Android O and later, channel "222" is created on every call. Creating a channel
            // that already exists does not change the importance the user has set for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String name = "my_channel";
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                NotificationChannel channel = new NotificationChannel("222", name, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            // The builder uses channel id "222", the same id created above, so on O and later the
            // notification is posted into that channel.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "222");
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setAutoCancel(true);
            builder.setContentText(AdsManager.getNotificationText(getApplicationContext()));
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setContentIntent(pendingIntent);
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setContentIntent(pendingIntent);

            Random random = new Random();
            // The id is in the range 0 to 897. Notifications with different ids appear side by
            // side, while two calls that draw the same id replace each other.
            int id = random.nextInt(898);


            notificationManager.notify(id, builder.build());
        } catch (Resources.NotFoundException e) {
            Log.e("NotificationService", "showNotification: " + e.getMessage());
        }
    }

}
