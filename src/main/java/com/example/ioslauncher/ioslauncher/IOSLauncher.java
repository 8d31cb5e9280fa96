/*
 * Home-screen activity that hides the system bars, applies a bundled default wallpaper on a first
 * launch recorded in Prefs, and acts on app-defined broadcasts. The single mReceiver is registered
 * for five actions while the window is attached and unregistered on detach. Each intent it gets
 * first calls onBroadcastReceived, then goes by action to the workspace, the wallpaper hook, the
 * launcher model or the widget manager.
 */
package com.example.ioslauncher.ioslauncher;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.ioslauncher.Launcher;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

public class IOSLauncher extends Launcher {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // With no immersive flag set, Android clears both of these flags on the next user touch,
        // which brings the bars back.
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        initLauncher();

        // applyWallpaper only starts an asynchronous load, so the flag is reset before the bitmap
        // arrives, even if setting the wallpaper later fails.
        if (Prefs.isLoadFirstApp(getLauncherPrefs())) {
            applyWallpaper();
            Prefs.resetLoadFirstApp(getLauncherPrefs());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.ioslauncher.ACTION_SWIPE_PAGE_IN_WORKSPACE");
        filter.addAction("com.example.ioslauncher.ACTION_WALLPAPER_CUSTOM_CHANGED");
        filter.addAction("com.example.ioslauncher.ACTION_FORCE_RELOAD_LAUNCHER");
        filter.addAction("com.example.ioslauncher.ACTION_WIDGET_CHANGED");
        filter.addAction("com.example.ioslauncher.ACTION_WEATHER_PERMISSION");
        registerReceiver(mReceiver,filter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this depends on the paired registration in onAttachedToWindow.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * There is one instance per activity, so register and unregister act on the same object.
     */
    public final BroadcastReceiver mReceiver = new ActionReceiver();
    public class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            onBroadcastReceived();

            if ("com.example.ioslauncher.ACTION_SWIPE_PAGE_IN_WORKSPACE".equals(action)) {
                // A missing extra counts as true, which keeps the swipe animation on.
                final boolean isSwipe = intent.getBooleanExtra("CONFIG_SWIPE_ANIMATION", true);
                getWorkspace().setSwipeAnimation(isSwipe);
            } else if ("com.example.ioslauncher.ACTION_WALLPAPER_CUSTOM_CHANGED".equals(action)) {
                onWallpaperChanged();
            } else if (WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(action)) {
                // Live wallpaper changes need no handling here.
            } else if("com.example.ioslauncher.ACTION_FORCE_RELOAD_LAUNCHER".equals(action)) {
                Toast.makeText(context, getText(R.string.reload_launcher_action).toString(), Toast.LENGTH_LONG).show();
                getLauncherModel().forceReload();
            } else if("com.example.ioslauncher.ACTION_WIDGET_CHANGED".equals(action)) {
                if(widgetManager != null) {
                    widgetManager.refresh();
                }
            }
        }
    }

    // Loads the bundled default wallpaper and sets it for the home screen and, on API 24+, the lock screen.
    private void applyWallpaper() {

        // Glide decodes off the main thread and calls onResourceReady with the bitmap;
        // DiskCacheStrategy.ALL keeps both source and decoded data on disk.
        Glide.with(this)
                .asBitmap()
                .load(R.raw.wallpaper_default_1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            WallpaperManager.getInstance(IOSLauncher.this).setBitmap(resource);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // This setBitmap overload exists only from API 24: a null crop
                                // hint uses the whole bitmap, true allows backup, and FLAG_LOCK
                                // targets the lock screen.
                                WallpaperManager.getInstance(getApplicationContext())
                                        .setBitmap(resource, null, true, WallpaperManager.FLAG_LOCK);
                            }

                            // Reached only when both calls succeed; any exception skips it and is
                            // just printed.
                            onWallpaperChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



}
