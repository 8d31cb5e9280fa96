/*
 * Previews a wallpaper bundled in the app's assets, named by the "image" intent extra, at full
 * screen under a live clock and date, and applies it. onCreate loads the asset from the
 * "wallpaper/" folder into a Drawable that both the preview and WallpaperSetTask use. The set menu
 * records one choice in three activity flags. On done, lock screen stores only the asset name and
 * is_apple_wall in the "lockscreen_setting" preferences, home screen hands the drawable's bitmap
 * to WallpaperManager in the background, and both does each. A runtime time receiver keeps the
 * clock current until onDestroy.
 */
package com.example.notify.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.launcher.BaseActivity;
import com.zonex.ioslauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("WrongConstant")
public class Notify_PreviewWallpaperActivity extends BaseActivity
{
    /**
     * Clock pattern switch, loaded from "sb_time_24h" in onCreate, which defaults to 24-hour.
     */
    private boolean use24Hour = true;
    Context context;
    BroadcastReceiver timeReceiver;
    /**
     * Editor made once in onCreate and committed by the done handler with apply.
     */
    public SharedPreferences.Editor editor;
    /**
     * Used only while loading the asset in onCreate, and closed right after.
     */
    InputStream imageStream = null;
    /**
     * At most one is true, because each menu row sets its own flag and clears the other two. The
     * flags stay set across openings of the dialog.
     */
    boolean setHomeScreen = false;
    boolean setLockScreen = false;
    boolean setBoth = false;
    /**
     * Asset file name from the "image" extra; it is also the value stored as "wall_name".
     */
    String imageName;
    /**
     * Decoded once in onCreate; WallpaperSetTask casts it to BitmapDrawable, sets its bitmap and
     * then recycles that bitmap.
     */
    Drawable wallpaperDrawable;
    TextView timeText;
    TextView dateText;
    private ImageView previewImage;
    private LinearLayout cancelButton;
    private RelativeLayout setButton;
    private SharedPreferences preferences;

    public void refreshClock() {
        updateClock();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        this.context = this;
        this.preferences = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        // These views are found before setUse24Hour runs, because its updateClock writes to them.
        this.timeText = findViewById(R.id.preview_time);
        this.dateText = findViewById(R.id.preview_date);
        setUse24Hour(this.preferences.getBoolean("sb_time_24h", true));
        updateClock();
        this.timeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Notify_PreviewWallpaperActivity.this.refreshClock();
            }
        };
        registerTimeReceiver();
        // The intent must carry extras, or getExtras returns null; the name is a path below the
        // assets "wallpaper/" folder.
        this.imageName = getIntent().getExtras().getString("image");
        try {
            // If the asset is missing, the IOException is printed and wallpaperDrawable stays
            // null, so the preview shows nothing.
            this.imageStream = getAssets().open("wallpaper/" + this.imageName);
            this.wallpaperDrawable = Drawable.createFromStream(this.imageStream, null);
            this.imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.previewImage = findViewById(R.id.preview_back);
        this.previewImage.setImageDrawable(this.wallpaperDrawable);
        this.cancelButton = findViewById(R.id.preview_cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Notify_PreviewWallpaperActivity.this.finish();
            }
        });
        this.setButton = findViewById(R.id.preview_set);
        // Each tap builds a new dialog; its layout and wiring match the gallery preview.
        this.setButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Notify_PreviewWallpaperActivity.this, R.style.ThemeWithCorners);
                dialog.setCancelable(false);
                // FEATURE_NO_TITLE has to be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.set_wall_menu);
                final ImageView doneButton = dialog.findViewById(R.id.img_donewall);
                final ImageView lockScreenCheck = dialog.findViewById(R.id.img_setlockscreen);
                final ImageView homeScreenCheck = dialog.findViewById(R.id.img_sethomescreen);
                final ImageView bothCheck = dialog.findViewById(R.id.img_setboth);
                // Each row marks its own check icon and records the choice.
                dialog.findViewById(R.id.preview_menu_set_lockscreen).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        homeScreenCheck.setImageResource(R.drawable.diaunselect_wall);
                        lockScreenCheck.setImageResource(R.drawable.diaselect_wall);
                        bothCheck.setImageResource(R.drawable.diaunselect_wall);
                        Notify_PreviewWallpaperActivity.this.setHomeScreen = false;
                        Notify_PreviewWallpaperActivity.this.setLockScreen = true;
                        Notify_PreviewWallpaperActivity.this.setBoth = false;
                    }
                });
                dialog.findViewById(R.id.preview_menu_set_homescreen).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        homeScreenCheck.setImageResource(R.drawable.diaselect_wall);
                        lockScreenCheck.setImageResource(R.drawable.diaunselect_wall);
                        bothCheck.setImageResource(R.drawable.diaunselect_wall);
                        Notify_PreviewWallpaperActivity.this.setHomeScreen = true;
                        Notify_PreviewWallpaperActivity.this.setLockScreen = false;
                        Notify_PreviewWallpaperActivity.this.setBoth = false;
                    }
                });
                dialog.findViewById(R.id.preview_menu_set_both).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        homeScreenCheck.setImageResource(R.drawable.diaunselect_wall);
                        lockScreenCheck.setImageResource(R.drawable.diaunselect_wall);
                        bothCheck.setImageResource(R.drawable.diaselect_wall);
                        Notify_PreviewWallpaperActivity.this.setHomeScreen = false;
                        Notify_PreviewWallpaperActivity.this.setLockScreen = false;
                        Notify_PreviewWallpaperActivity.this.setBoth = true;
                    }
                });
                dialog.findViewById(R.id.preview_menu_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Checks lock, home and both in that order; with none chosen, the tap does
                // nothing.
                doneButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Lock screen: only the asset name and is_apple_wall true are saved; no
                        // image is copied and the system wallpaper is left alone.
                        if (Notify_PreviewWallpaperActivity.this.setLockScreen) {
                            Notify_PreviewWallpaperActivity.this.editor.putString("wall_name", Notify_PreviewWallpaperActivity.this.imageName);
                            Notify_PreviewWallpaperActivity.this.editor.putBoolean("is_apple_wall", true);
                            Notify_PreviewWallpaperActivity.this.editor.apply();
                            Notify_PreviewWallpaperActivity.this.finish();
                            Toast.makeText(Notify_PreviewWallpaperActivity.this.context, Notify_PreviewWallpaperActivity.this.getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        } else if (Notify_PreviewWallpaperActivity.this.setHomeScreen) {
                            // Home screen: the task sets the system wallpaper after the activity
                            // finishes, and the toast does not wait for it.
                            new WallpaperSetTask().execute(new String[0]);
                            Notify_PreviewWallpaperActivity.this.finish();
                            Toast.makeText(Notify_PreviewWallpaperActivity.this.context, Notify_PreviewWallpaperActivity.this.getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        } else if (Notify_PreviewWallpaperActivity.this.setBoth) {
                            // Both: the name is put before the task starts, but nothing is written
                            // until apply below, after is_apple_wall is added.
                            Notify_PreviewWallpaperActivity.this.editor.putString("wall_name", Notify_PreviewWallpaperActivity.this.imageName);
                            new WallpaperSetTask().execute(new String[0]);
                            Notify_PreviewWallpaperActivity.this.editor.putBoolean("is_apple_wall", true);
                            Notify_PreviewWallpaperActivity.this.editor.apply();
                            Notify_PreviewWallpaperActivity.this.finish();
                            Toast.makeText(Notify_PreviewWallpaperActivity.this.context, Notify_PreviewWallpaperActivity.this.getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Any exception from show is dropped, leaving no menu.
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The catch lets onDestroy still reach super if unregistering throws.
     */
    public void onDestroy() {
        try {
            this.context.unregisterReceiver(this.timeReceiver);
        } catch (Exception unused) {
        }
        super.onDestroy();
    }

    /**
     * HH:mm gives 14:05 and hh:mm a gives 02:05 PM; the date shows the full weekday, month name
     * and day in the default locale.
     */
    public void updateClock() {
        SimpleDateFormat simpleDateFormat = null;
        Calendar now = Calendar.getInstance();
        if (this.use24Hour) {
            simpleDateFormat = new SimpleDateFormat("HH:mm");
        } else {
            simpleDateFormat = new SimpleDateFormat("hh:mm a");
        }
        this.timeText.setText(simpleDateFormat.format(now.getTime()));
        this.dateText.setText(new SimpleDateFormat("EEEE, MMMM d").format(now.getTime()));
    }

    /**
     * TIME_TICK comes each minute and only to runtime-registered receivers; TIME_SET and
     * TIMEZONE_CHANGED redraw the clock after clock changes.
     */
    public void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        intentFilter.addAction("android.intent.action.TIME_SET");
        this.context.registerReceiver(this.timeReceiver, intentFilter);
    }

    public void setUse24Hour(boolean use24Hour) {
        this.use24Hour = use24Hour;
        updateClock();
    }

    /**
     * Sets the home screen wallpaper off the main thread from the drawable loaded in onCreate; the
     * result is always null.
     */
    class WallpaperSetTask extends AsyncTask<String, String, String>
    {
        @Override
        @SuppressLint("MissingPermission")
        public String doInBackground(String... params) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(Notify_PreviewWallpaperActivity.this);
            // The cast holds for a raster asset, for which createFromStream builds a
            // BitmapDrawable; this bitmap is the same one the preview is drawing.
            Bitmap bitmap = ((BitmapDrawable) Notify_PreviewWallpaperActivity.this.wallpaperDrawable).getBitmap();
            if (bitmap != null) {
                try {
                    wallpaperManager.setBitmap(bitmap);
                    // The preview lets go of the bitmap first, so no later draw meets it recycled.
                    runOnUiThread(() -> {
                        previewImage.setImageDrawable(null);
                        bitmap.recycle();
                    });
                } catch (IOException unused) {
                    // Toasts must be shown on the main thread, hence runOnUiThread from the
                    // background.
                    runOnUiThread(() -> Toast.makeText(Notify_PreviewWallpaperActivity.this, "Failed to set Backgroundimage", Toast.LENGTH_LONG).show());
                }
            } else {
                runOnUiThread(() -> Toast.makeText(Notify_PreviewWallpaperActivity.this, "Failed to decode image.", Toast.LENGTH_SHORT).show());
            }
            return null;
        }
    }
}
