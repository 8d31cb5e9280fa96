/*
 * Handles a broadcast by reading the lock-screen preference; when it is enabled, it starts the
 * lock service. If ActiveLockReceiver has not yet set its activated flag in this process, it also
 * asks Ser_LockScreenService to build its layout.
 */
package com.example.notify.serviece;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

public class Ser_RebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("RebootReceiver", " action" + intent.getAction());
        SharedPreferences preferences = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        boolean lockEnabled = preferences.getBoolean("sb_enable_screen_lock", false);
        if (lockEnabled) {
            ActiveLockStarter.start(context);
            if(!ActiveLockReceiver.activated) {
                startLockScreen(context, true);

            }
            Log.i("RebootReceiver", " action start lock service");
        }
    }


    private void startLockScreen(Context context, boolean needInitLayout) {
        Intent intentLockScreenService = new Intent(context, Ser_LockScreenService.class);
        intentLockScreenService.putExtra("needInitLayout", needInitLayout);

        // Below Android 6.0 nothing is started here, and from 6.0 on the lock-screen service
        // starts without any permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("RebootReceiver", " need permission to show lock screen");
            context.startService(intentLockScreenService);
        }
    }
}
