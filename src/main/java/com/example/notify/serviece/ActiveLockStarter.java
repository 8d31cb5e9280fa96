/*
 * Starts Ser_ActiveLockService as a foreground service on Android 8.0 and later, and with a plain
 * startService call on older releases.
 */
package com.example.notify.serviece;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ActiveLockStarter {
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(new Intent(context, Ser_ActiveLockService.class));
        else
            context.startService(new Intent(context, Ser_ActiveLockService.class));
    }
}
