/*
 * Reschedules the notification job through AdsManager for every broadcast it receives, without
 * checking the intent's action.
 */
package com.example.Ads.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.Ads.manage.AdsManager;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AdsManager.scheduleNotificationJob(context);
    }
}
