/*
 * Reacts to a broadcast by starting Ser_LockScreenService and then setting the static activated
 * flag. The start intent tells the service whether to rebuild its layout. On Android 6.0 and later
 * it first checks the settings-write and overlay permissions, then four runtime permissions. The
 * service is started whatever that check finds; the result only decides whether a log line is
 * written.
 */
package com.example.notify.serviece;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class ActiveLockReceiver extends BroadcastReceiver {

    /**
     * Process-wide flag that is set after a broadcast is handled, and Ser_RebootReceiver reads it
     * to skip its own lock-screen start. Being static, it begins as false again in a new process.
     */
    public static boolean activated = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ActiveLockReceiver", " actionxxx " + intent.getAction());
        // A screen-off action passes true for needInitLayout, and any other action passes false.
        startLockScreen(context, Intent.ACTION_SCREEN_OFF.equals(intent.getAction()));
        activated = true;
    }


    private void startLockScreen(Context context, boolean needInitLayout) {
        Intent intentLockScreenService = new Intent(context, Ser_LockScreenService.class);
        intentLockScreenService.putExtra("needInitLayout", needInitLayout);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context.startService(intentLockScreenService);
        }
        else {
            boolean permissionsGranted =  true;
            // Both special permissions must hold before the runtime checks run, and the first
            // missing runtime permission ends the else-if chain.
            if (Settings.System.canWrite(context) && Settings.canDrawOverlays(context)) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                }else if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                    permissionsGranted = false;
                }else if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    permissionsGranted = false;
                }else if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    permissionsGranted = false;
                }
            }
            else{
                permissionsGranted = false;
            }

            if(permissionsGranted) {

                context.startService(intentLockScreenService);

            } else {
                context.startService(intentLockScreenService);
                Log.i("ActiveLockReceiver", " need permission to show lock screen");
            }
        }

    }
}
