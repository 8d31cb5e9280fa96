/*
 * Runs as a sticky foreground service that keeps the system keyguard disabled for as long as it
 * lives. When the saved screen-lock setting is on, it also listens for the screen turning on and
 * off through ActiveLockReceiver. onCreate disables the keyguard and registers the receiver,
 * onStartCommand puts the service in the foreground with a notification, and onDestroy undoes
 * both.
 */
package com.example.notify.serviece;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.notify.Activity.Notify_HomeActivity;
import com.zonex.ioslauncher.R;

public class Ser_ActiveLockService extends Service {

    String tag = Ser_ActiveLockService.class.getSimpleName();
    private BroadcastReceiver screenReceiver;
    NotificationManager notificationManager;
    KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Any attempt to bind throws, so the service can only be used by starting it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        KeyguardManager keyguardManager = (KeyguardManager) this
                .getSystemService(KEYGUARD_SERVICE);
        // The system keyguard is disabled on creation whether or not the lock setting is on, and
        // enabled again on destroy.
        keyguardLock = keyguardManager.newKeyguardLock("IN");
        keyguardLock.disableKeyguard();
        super.onCreate();
        SharedPreferences preferences = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        // The setting is read once, at creation, so changing it later has no effect here until the
        // service is created again.
        boolean isActiveLockEnabled = preferences.getBoolean("sb_enable_screen_lock", false);
        if (isActiveLockEnabled) {
            // One receiver instance handles both the screen-on and the screen-off broadcasts.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.setPriority(999);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new ActiveLockReceiver();
            registerReceiver(screenReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only registered when the screen lock setting is enabled
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        // Re-enabling through the same KeyguardLock made in onCreate restores the system lock
        // screen once the service stops.
        keyguardLock.reenableKeyguard();
        Log.i(tag, "stop ActiveLockService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On API 26 and later, the channel-based notification with id 2 is used, and any failure
        // there is only printed while the service carries on. Older versions go to the foreground
        // with id 1 and an empty Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                showForegroundNotification("INotify app is running", this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startForeground(1, new Notification());
        }
        Log.i(tag, "start ActiveLockService");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and so disables the keyguard again.
        return START_STICKY;
    }

    public void showForegroundNotification(String displayText, Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder = null;
        int notificationId = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel is created only if it is missing, so repeated calls reuse it; once a
            // channel exists, the name and importance given here no longer change it.
            if (notificationManager.getNotificationChannel("com.android.lockscreen") == null) {
                NotificationChannel channel = new NotificationChannel("com.android.lockscreen",
                        "INotify app is running",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            builder = new NotificationCompat.Builder(context, "com.android.lockscreen");

            // Tapping the notification opens Notify_HomeActivity, and SINGLE_TOP with CLEAR_TOP
            // reuses an existing instance by bringing it to the top instead of stacking a new one.
            Intent contentIntent = new Intent(context, Notify_HomeActivity.class);
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentTitle(displayText);
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setContentText("tap for more information or to stop the app");
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, contentIntent, 0));
            builder.setTicker(displayText);

        } else {
            // This branch also marks the notification as ongoing and publicly visible, neither of
            // which the API 26 branch sets.
            builder = new NotificationCompat.Builder(context, "com.android.lockscreen");

            Intent contentIntent = new Intent(context, Notify_HomeActivity.class);
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentTitle(displayText);
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setContentText(context.getString(R.string.app_name));
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setOngoing(true);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, contentIntent, 0));
            builder.setTicker(displayText);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        startForeground(notificationId, builder.build());
    }
}
