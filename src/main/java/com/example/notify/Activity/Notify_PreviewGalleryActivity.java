/*
 * Previews an image picked from the gallery at full screen, under a live clock and date, and
 * applies it as wallpaper. onCreate reads the screen size and preferences, starts a time broadcast
 * receiver that redraws the clock, and decodes the image from GalleryImageHolder.imageUri at a
 * sample size fitted to the screen. The set button opens a menu whose rows set one of three
 * activity flags, and the done button then reads them. Lock screen saves a half-size copy through
 * FolderCache and marks it in the "lockscreen_setting" preferences, home screen hands the image to
 * WallpaperManager in GallerySetTask, and both does each.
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homewatcher.GalleryImageHolder;
import com.example.homewatcher.util.FolderCache;
import com.example.launcher.BaseActivity;
import com.zonex.ioslauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Activity state lives in plain fields set up in onCreate; the dialog listeners and GallerySetTask
 * read them back through Notify_PreviewGalleryActivity.this.
 */
@SuppressLint("WrongConstant")
public class Notify_PreviewGalleryActivity extends BaseActivity
{
    /**
     * Chooses the clock pattern in updateClock; onCreate overwrites it from the "sb_time_24h"
     * preference, which defaults to 24-hour when the key is absent.
     */
    private boolean use24Hour = true;
    /**
     * A single editor made in onCreate; the done handler puts its flags through it and commits
     * them with apply, which writes in the background.
     */
    public SharedPreferences.Editor editor;
    /**
     * Reopened on each done tap to make the lock screen copy, and closed right after decoding.
     */
    InputStream imageStream;
    /**
     * Display size in pixels, set in onCreate; decodeSampled divides the image size by these to
     * pick its sample size, so they must be set before any decode.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Menu choice flags: all start false, and each menu row sets exactly one true and the other
     * two false, so the done handler sees at most one. They live on the activity, so a choice made
     * in an earlier opening of the dialog still holds in the next.
     */
    boolean setHomeScreen = false;
    boolean setLockScreen = false;
    boolean setBoth = false;
    /**
     * Same object as this, used to register the receiver and to show toasts.
     */
    Context context;
    TextView timeText;
    TextView dateText;
    BroadcastReceiver timeReceiver;
    private ImageView previewImage;
    private LinearLayout cancelButton;
    private RelativeLayout setButton;

    /**
     * Called by the time receiver on each broadcast.
     */
    public void refreshClock() {
        updateClock();
    }

    /**
     * Sets the home screen wallpaper off the main thread; params, progress and result are unused,
     * and the result is always null.
     */
    class GallerySetTask extends AsyncTask<String, String, String>
    {
        @Override
        @SuppressLint("MissingPermission")
        public String doInBackground(String... params) {
            WallpaperManager wallpaperManager  =WallpaperManager.getInstance(Notify_PreviewGalleryActivity.this);
            Bitmap bitmap = null;
            // Two streams on the same Uri, because reading the bounds consumes the first;
            // try-with-resources closes both even when decoding throws.
            try (InputStream pixelStream = getContentResolver().openInputStream(GalleryImageHolder.imageUri); InputStream boundsStream = getContentResolver().openInputStream(GalleryImageHolder.imageUri)) {
                bitmap = decodeSampled(pixelStream, readImageSize(boundsStream));
                Log.e("PreviewGalleryActivity", "onActivityResult: "+ bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                // If a stream cannot be opened, no wallpaper is set.
                return null;
            }
            try {
                // Applies the decoded bitmap system-wide; an IOException here is printed and the
                // task still returns normally.
                wallpaperManager.setBitmap(bitmap);
                 } catch (IOException e) {
                e.printStackTrace();
            }
            return null;

        }
    }
    /**
     * Preferences file "lockscreen_setting", shared with the editor above and read for the 24-hour
     * flag.
     */
    private SharedPreferences preferences;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_FULLSCREEN hides the status bar so the preview covers the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        this.context = this;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // The editor is kept on the activity so the done handler can write through it later.
        this.preferences = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        // The clock views must be found before setUse24Hour runs, because it calls updateClock,
        // which writes to them.
        this.timeText = findViewById(R.id.preview_time);
        this.dateText = findViewById(R.id.preview_date);
        setUse24Hour(this.preferences.getBoolean("sb_time_24h", true));
        updateClock();
        // Redraws the clock on each time broadcast; it is registered just below and unregistered
        // in onDestroy.
        this.timeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Notify_PreviewGalleryActivity.this.refreshClock();
            }
        };
        registerTimeReceiver();
        getIntent().getStringExtra("Galleryimage");
        this.previewImage = findViewById(R.id.preview_back);
        // The image Uri comes from the static GalleryImageHolder, not from the intent; the done
        // handler and GallerySetTask later read the same field.
        Uri imageUri = GalleryImageHolder.imageUri;
        // As in GallerySetTask, one stream gives the size and the other the pixels; an
        // IOException, such as a file not found, leaves the preview empty.
        try (InputStream inputStream = getContentResolver().openInputStream(imageUri); InputStream boundsStream = getContentResolver().openInputStream(imageUri)) {
            this.previewImage.setImageBitmap(decodeSampled(inputStream, readImageSize(boundsStream)));

        } catch (IOException e) {
            e.printStackTrace();
        }
        this.cancelButton = findViewById(R.id.preview_cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Notify_PreviewGalleryActivity.this.finish();
            }
        });
        this.setButton = findViewById(R.id.preview_set);
        // Each tap builds a fresh dialog, so its listeners and check icons are set up anew every
        // time.
        this.setButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Notify_PreviewGalleryActivity.this, R.style.ThemeWithCorners);
                dialog.setCancelable(false);
                // FEATURE_NO_TITLE has to be requested before setContentView, or Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                // A transparent window, so only the layout's own background shows behind the menu.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.set_wall_menu);
                final ImageView doneButton = dialog.findViewById(R.id.img_donewall);
                final ImageView lockScreenCheck = dialog.findViewById(R.id.img_setlockscreen);
                final ImageView homeScreenCheck = dialog.findViewById(R.id.img_sethomescreen);
                final ImageView bothCheck = dialog.findViewById(R.id.img_setboth);
                // Each row swaps the three check icons so that only its own shows as selected, and
                // records its choice in the flags.
                dialog.findViewById(R.id.preview_menu_set_lockscreen).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        homeScreenCheck.setImageResource(R.drawable.diaunselect_wall);
                        lockScreenCheck.setImageResource(R.drawable.diaselect_wall);
                        bothCheck.setImageResource(R.drawable.diaunselect_wall);
                        Notify_PreviewGalleryActivity.this.setHomeScreen = false;
                        Notify_PreviewGalleryActivity.this.setLockScreen = true;
                        Notify_PreviewGalleryActivity.this.setBoth = false;
                    }
                });
                dialog.findViewById(R.id.preview_menu_set_homescreen).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        homeScreenCheck.setImageResource(R.drawable.diaselect_wall);
                        lockScreenCheck.setImageResource(R.drawable.diaunselect_wall);
                        bothCheck.setImageResource(R.drawable.diaunselect_wall);
                        Notify_PreviewGalleryActivity.this.setHomeScreen = true;
                        Notify_PreviewGalleryActivity.this.setLockScreen = false;
                        Notify_PreviewGalleryActivity.this.setBoth = false;
                    }
                });
                dialog.findViewById(R.id.preview_menu_set_both).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        homeScreenCheck.setImageResource(R.drawable.diaunselect_wall);
                        lockScreenCheck.setImageResource(R.drawable.diaunselect_wall);
                        bothCheck.setImageResource(R.drawable.diaselect_wall);
                        Notify_PreviewGalleryActivity.this.setHomeScreen = false;
                        Notify_PreviewGalleryActivity.this.setLockScreen = false;
                        Notify_PreviewGalleryActivity.this.setBoth = true;
                    }
                });
                // Cancel only dismisses; the flags keep whatever was chosen.
                dialog.findViewById(R.id.preview_menu_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Acts on the flags in the order lock, home, both; if none is set, the tap does
                // nothing and the dialog stays open.
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    public void onClick(View view) {
                        // Lock screen only: no system wallpaper is set; a copy goes to FolderCache
                        // under "wall", and the preferences record that a gallery image is in use.
                        if (Notify_PreviewGalleryActivity.this.setLockScreen) {
                            try {
                                Notify_PreviewGalleryActivity.this.imageStream = Notify_PreviewGalleryActivity.this.getContentResolver().openInputStream(GalleryImageHolder.imageUri);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Notify_PreviewGalleryActivity.this.imageStream = null;
                            }
                            if (Notify_PreviewGalleryActivity.this.imageStream != null) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inSampleSize 2 halves each side, so a 4000x3000 image is saved
                                // as 2000x1500, a quarter of the pixels.
                                options.inSampleSize = 2;
                                FolderCache.saveBitmap(Notify_PreviewGalleryActivity.this, BitmapFactory.decodeStream(Notify_PreviewGalleryActivity.this.imageStream, null, options), "wall");
                                try {
                                    Notify_PreviewGalleryActivity.this.imageStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // is_apple_wall false and is_change_gallery true are committed
                                // together with apply, only when the stream opened and saveBitmap
                                // was called.
                                Notify_PreviewGalleryActivity.this.editor.putBoolean("is_apple_wall", false);
                                Notify_PreviewGalleryActivity.this.editor.putBoolean("is_change_gallery", true);
                                Notify_PreviewGalleryActivity.this.editor.apply();
                            }
                            // The activity finishes and the success toast shows whether or not the
                            // stream opened.
                            Notify_PreviewGalleryActivity.this.finish();
                            Toast.makeText(Notify_PreviewGalleryActivity.this.context, Notify_PreviewGalleryActivity.this.getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        } else if (Notify_PreviewGalleryActivity.this.setHomeScreen) {
                            // Home screen only: decoding and WallpaperManager run in
                            // GallerySetTask, which keeps going after finish; the toast does not
                            // wait for it.
                            new GallerySetTask().execute(new String[0]);
                            Notify_PreviewGalleryActivity.this.finish();
                            Toast.makeText(Notify_PreviewGalleryActivity.this.context, Notify_PreviewGalleryActivity.this.getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        } else if (Notify_PreviewGalleryActivity.this.setBoth) {
                            try {
                                Notify_PreviewGalleryActivity.this.imageStream = Notify_PreviewGalleryActivity.this.getContentResolver().openInputStream(GalleryImageHolder.imageUri);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Notify_PreviewGalleryActivity.this.imageStream = null;
                            }
                            if (Notify_PreviewGalleryActivity.this.imageStream != null) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 2;
                                FolderCache.saveBitmap(Notify_PreviewGalleryActivity.this, BitmapFactory.decodeStream(Notify_PreviewGalleryActivity.this.imageStream, null, options), "wall");
                                try {
                                    Notify_PreviewGalleryActivity.this.imageStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Notify_PreviewGalleryActivity.this.editor.putBoolean("is_apple_wall", false);
                                Notify_PreviewGalleryActivity.this.editor.putBoolean("is_change_gallery", true);
                                Notify_PreviewGalleryActivity.this.editor.apply();
                            }
                            new GallerySetTask().execute(new String[0]);
                            Notify_PreviewGalleryActivity.this.finish();
                            Toast.makeText(Notify_PreviewGalleryActivity.this.context, Notify_PreviewGalleryActivity.this.getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // An exception from show is dropped, so the menu just does not appear.
                try {
                    dialog.show();
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * unregisterReceiver throws if the receiver is not registered; the catch lets onDestroy still
     * reach super.
     */
    public void onDestroy() {
        try {
            this.context.unregisterReceiver(this.timeReceiver);
        } catch (Exception unused) {
        }
        super.onDestroy();
    }

    /**
     * Formats the current time as HH:mm (for example 14:05) or hh:mm a (02:05 PM), and the date as
     * the full weekday, full month name and day of month, in the default locale.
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
     * TIME_TICK arrives once a minute and is delivered only to receivers registered at runtime
     * like this one; the other two actions cover manual clock and time zone changes.
     */
    public void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        intentFilter.addAction("android.intent.action.TIME_SET");
        this.context.registerReceiver(this.timeReceiver, intentFilter);
    }

    // Decodes the image with a sample size that roughly fits it to the screen.
    private Bitmap decodeSampled(InputStream inputStream, ImageSize imageSize) {
        // If either side exceeds the screen, each ratio is rounded and their mean is rounded
        // again: a 4000x3000 image on a 1080x1920 screen gives round(3.70)=4 and round(1.56)=2, so
        // the sample size is 3. The larger side's ratio rounds to at least 1, so the result is
        // never below 1. An image that fits gives 1, as does a failed bounds read, whose -1 sizes
        // never exceed the screen.
        float imageWidth = imageSize.width;
        float imageHeight = imageSize.height;
        int sampleSize = (this.screenWidth < imageSize.width || this.screenHeight < imageSize.height) ? Math.round((((float) Math.round(imageWidth / this.screenWidth)) + ((float) Math.round(imageHeight / this.screenHeight))) / 2) : 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    /**
     * With inJustDecodeBounds set, only the header is read and no bitmap is returned; outWidth and
     * outHeight hold the size, or -1 if decoding failed. The stream is left consumed, so it cannot
     * be reused for the pixels.
     */
    private ImageSize readImageSize(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * Also redraws the clock, so the views must exist before the first call.
     */
    public void setUse24Hour(boolean use24Hour) {
        this.use24Hour = use24Hour;
        updateClock();
    }

    /**
     * Carries the pixel size from readImageSize to decodeSampled.
     */
    private class ImageSize {
        int width;
        int height;

        ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
