/*
 * Mirrors the device's active notifications into an in-memory map, leaving out this app's own, and
 * broadcasts the whole list to this app's receivers when it changes. The system drives it through
 * the listener callbacks: connecting reloads the map from getActiveNotifications, posts add or
 * replace entries and removals drop them. Other components send start intents whose extras ask it
 * to rebroadcast the list, open a notification's content intent or cancel notifications by key.
 * Keys join tag, id and package, and the same format is rebuilt from live notifications when
 * searching. Creation and unbinding also start the lock service when the lock-screen preference is
 * on.
 */
package com.example.notify.serviece;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.example.homewatcher.NotificationEntry;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Ser_NotificationLisenerIOSService extends NotificationListenerService {


    String logTag = Ser_NotificationLisenerIOSService.class.getSimpleName();

    /**
     * Static, so other classes in the process can read it. It is true from onListenerConnected
     * until a disconnect or unbind, and onStartCommand reloads the map only while it is true.
     */
    public static boolean connected;
    // Entries keyed by tag + id + package name
    Map<String, NotificationEntry> notifications = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("NotificationLisenerIOSS", "onStartCommandcc: notifykira");
        SharedPreferences sharedPreferences = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);

        // The preference defaults to false, so the lock service starts only once the setting has
        // been saved as enabled.
        boolean lockEnabled = sharedPreferences.getBoolean("sb_enable_screen_lock", false);
        if (lockEnabled) {
            ActiveLockStarter.start(this);
        } else {
            Log.i(logTag, "off setting ");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(logTag, "service destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY lets the system restart the service with a null intent, hence this check.
        // The extras are tried in a fixed order (getlist, opennotification, deletenotification,
        // rebind), and only the first one that is set is handled.
        if (intent != null) {
            boolean getList = intent.getBooleanExtra("getlist", false);
            if (getList) {
                Log.i(logTag, "onStartCommand  get List");
                if (connected) {
                    loadActiveNotifications();
                }

                // When not connected, the map keeps what it last held and that is rebroadcast; an
                // empty map sends nothing at all.
                if (notifications.size() > 0) {
                    broadcastList();
                }
            } else {
                String key = intent.getStringExtra("opennotification");
                if (key != null) {
                    // Searches the live notifications rather than the map, and passing false
                    // leaves the notification in place.
                    StatusBarNotification sbn = findNotification(key, false);
                    if (sbn != null) {
                        Log.i(logTag, "onStartCommand open sb");
                        sendContentIntent(sbn);
                    }
                } else {
                    ArrayList<String> deleteKeys = intent.getStringArrayListExtra("deletenotification");

                    if (deleteKeys != null) {
                        Log.e("NotificationLisenerIOSS", "onStartCommand: notifykira");
                        for (String deleteKey : deleteKeys) {
                            // Passing true cancels each match. The map is not edited here; its
                            // entry goes only when onNotificationRemoved reports the removal.
                            StatusBarNotification sbn = findNotification(deleteKey, true);
                            if (sbn != null) {
                                Log.e("NotificationLisenerIOSS", "onStartCommand1: notifykira");
                                Log.i(logTag, "onStartCommand delete sb");
                            }
                        }
                    } else {
                        boolean needRebind = intent.getBooleanExtra("rebind", false);
                        if (needRebind && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (!connected) {
                                Log.i(logTag, "onStartCommand request rebind");
                            }
                        }
                    }
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onListenerConnected() {
        connected = true;
        Log.i(logTag, "onListenerConnected");
        // Rebuilds the map from scratch, so posts missed while disconnected are picked up and
        // entries that are gone are dropped.
        loadActiveNotifications();
        if (notifications.size() > 0) {
            Log.i(logTag, "onListenerConnected  : " + notifications.size());
            broadcastList();
        }
    }

    @Override
    public void onListenerDisconnected() {
        Log.i(logTag, "onListenerDisconnected");
        connected = false;
        super.onListenerDisconnected();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        connected = false;
        Log.i(logTag, "on Unbind  : ");
        // Stops the service on unbind and then, as in onCreate, starts the lock service again if
        // the preference is enabled.
        stopSelf();

        SharedPreferences sharedPreferences = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);

        boolean lockEnabled = sharedPreferences.getBoolean("sb_enable_screen_lock", false);
        if (lockEnabled) {
            ActiveLockStarter.start(this);
        } else {
            Log.i(logTag, "onUnbind off setting ");
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        String pack = sbn.getPackageName();
        Integer id = sbn.getId();
        String tag = sbn.getTag();
        Long when = sbn.getPostTime();
        String title = "";
        String text = "";
        CharSequence titleText = null;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                titleText = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
                // With no title, titleText is null and this throws; the catch leaves title as "" so
                // the notification is still listed.
                title = titleText.toString();
                CharSequence body = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
                text = body != null ? body.toString() : null;


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posts from this app, or whose title begins with the app_name string, are dropped so that
        // the list shows only other apps.
        if (title == null || pack == null) {
            return;
        } else if (pack.equals(getPackageName()) || title.startsWith(getString(R.string.app_name))) {
            Log.i(logTag, "onNotificationPosted current app notifiation");
            return;
        }
        Log.i(logTag, "onNotificationPosted title: " + title + " con " + text);
        Log.i(logTag, "onNotificationPosted key: " + tag + id + pack);
        // A null tag concatenates as "null", so tag null, id 5 and package com.a give the key
        // "null5com.a". A repost with the same tag, id and package replaces the earlier entry.
        notifications.put(tag + id + pack, new NotificationEntry(tag + id + pack, pack, title, text, when));
        Log.i(logTag, "onNotificationPosted : " + notifications.size());
        broadcastList();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // The key is rebuilt exactly as in onNotificationPosted. Removals of filtered or unknown
        // notifications reach the else branch and broadcast nothing.
        if (notifications.containsKey(sbn.getTag() + sbn.getId() + sbn.getPackageName())) {
            notifications.remove(sbn.getTag() + sbn.getId() + sbn.getPackageName());

            Log.i(logTag, "onNotificationRemoved  : " + notifications.size());
            broadcastList();
        } else {
            Log.i(logTag, "onNotificationRemoved  : remove current notification app ");
            return;
        }
    }

    public void loadActiveNotifications() {

        Log.i(logTag, "getActiviveNotification");

        // Because the map is cleared first, an exception while iterating leaves it empty or partly
        // filled; the catch does not restore the old entries.
        notifications.clear();
        try {
            for (StatusBarNotification sbn : getActiveNotifications()) {
                String pack = sbn.getPackageName();
                Integer id = sbn.getId();
                String tag = sbn.getTag();
                Long when = sbn.getPostTime();
                String title = "";
                String text = "";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    CharSequence titleText = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
                    // Unlike onNotificationPosted, a missing title becomes null here, so the check
                    // below skips the notification instead of listing it with an empty title.
                    title = titleText != null ? titleText.toString() : null;
                    CharSequence body = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
                    text = body != null ? body.toString() : null;


                }
                if (title != null && pack != null) {
                    if (!pack.equals(getPackageName()) && !title.startsWith(getString(R.string.app_name))) {
                        notifications.put(tag + id + pack, new NotificationEntry(tag + id + pack, pack, title, text, when));
                    }
                    Log.i(logTag, "getActiviveNotification current app notifiation");
                }
            }
            Log.i(logTag, "end get ActiviveNotification size: " + notifications.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * key has the tag + id + package form. Returns null when nothing matches or any exception is
     * thrown.
     */
    public StatusBarNotification findNotification(String key, boolean remove) {
        try {
            // Returns the first live notification whose rebuilt key equals key; with remove true,
            // that notification is cancelled before it is returned.
            for (StatusBarNotification sbn : getActiveNotifications()) {
                String pack = sbn.getPackageName();
                Integer id = sbn.getId();
                String tag = sbn.getTag();

                String sbnKey = tag + id + pack;
                if (sbnKey.equals(key)) {
                    if (remove) {
                        // Cancelling by the single notification key is used from Android 5.0;
                        // older releases cancel by package, tag and id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cancelNotification(sbn.getKey());
                        } else {
                            cancelNotification(pack, tag, id);
                        }
                    }
                    return sbn;
                }
            }
        } catch (Exception e) {
        }
        return null;

    }


    public void broadcastList() {
        Intent listIntent = new Intent("updatelist");
        // Only this app's own receivers may read the list.
        listIntent.setPackage(getPackageName());

        Bundle bundle = new Bundle();
        // Sends a new list built from the map's values, so later puts and removes do not change
        // the sent list. Receivers find it in the "bunder" extra under "list".
        bundle.putParcelableArrayList("list", new ArrayList<>(notifications.values()));
        Log.i(logTag, "send BroadCast  : " + new ArrayList<>(notifications.values()).size());
        listIntent.putExtra("bunder", bundle);
        sendBroadcast(listIntent);
    }

    public void sendContentIntent(StatusBarNotification sbn) {
        try {
            Log.i(logTag, "sendIntent");
            // A notification without a content intent throws here, as does a cancelled
            // PendingIntent; both end in the catch and nothing is opened.
            sbn.getNotification().contentIntent.send();
        } catch (Exception e) {
            System.out.println("Sending contentIntent failed: ");
        }

    }
}
