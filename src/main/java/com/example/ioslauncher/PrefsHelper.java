package com.example.ioslauncher;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

/**
 * The launcher's one preferences file and a few checks on the device state. getPrefs and
 * getSharedPrefs return the same file, so a key written through one is read through the other.
 */
public class PrefsHelper {
    public static final String PREFS_NAME = "com.example.ioslauncher.prefs";

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return getPrefs(context);
    }

    /**
     * Opens the file early: Android reads it from disk on a background thread, so later reads on
     * the main thread do not wait for the disk.
     */
    public static void init(Context context) {
        getPrefs(context);
    }

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** False when a device policy forbids changing the wallpaper. */
    public static boolean isWallpaperAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WallpaperManager wm = WallpaperManager.getInstance(context);
            return wm.isWallpaperSupported() && wm.isSetWallpaperAllowed();
        }
        return true;
    }
}
