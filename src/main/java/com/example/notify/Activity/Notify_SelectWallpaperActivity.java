/*
 * Shows the wallpapers bundled in the assets "wallpaper" folder in a three-column grid and offers
 * a gallery button that leads to Notify_ImageFolderActivity. onCreate decodes every asset into a
 * Drawable before setting the layout, then hands the drawables and the file names to
 * WallpaperGridAdapter. The gallery screen opens only when camera and storage permissions are held
 * and the network is available. Without the permissions, a dialog requests them under code 3500,
 * and onRequestPermissionsResult repeats the same network check. Colours follow the launcher-wide
 * "dark_theme" preference.
 */
package com.example.notify.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.lockscreen.adapter.WallpaperGridAdapter;
import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.BaseActivity;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class Notify_SelectWallpaperActivity extends BaseActivity implements WallpaperGridAdapter.Listener {
    TextView titleText;
    /**
     * Filled in onCreate, in the same order as imageList, before the adapter is built.
     */
    private ArrayList<Drawable> drawables = new ArrayList();
    private RecyclerView wallpaperRecycler;
    private WallpaperGridAdapter wallpaperAdapter;
    LinearLayout rootLayout;

    /**
     * Bare asset file names; the "wallpaper/" prefix is added only when each file is opened.
     */
    private ArrayList<String> imageList;
    /**
     * Below API 23, permissions are granted at install time. Otherwise all three must be granted
     * and any single denial returns false.
     */
    private boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // For example, on API 30 with CAMERA and READ granted but WRITE denied, the third
        // comparison is true, so the condition yields false.
        return ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED ) ? false : true;
    }

    private ImageView backButton;
    private ImageView galleryButton;
    /**
     * Launcher-wide preferences, read only for the theme flag.
     */
    private SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        BackPressAds.onBackPressed(this);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts as an empty array, so if listing throws, imageList is empty and the grid simply
        // shows nothing.
        String[] fileNames = new String[0];
        try {
            fileNames = getAssets().list("wallpaper");
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageList = new ArrayList<>(Arrays.asList(fileNames));
        for (int i = 0; i < imageList.size(); i++) {
            // try-with-resources closes each stream; a file that fails to open or read is logged
            // and skipped, and the loop goes on to the next name.
            try (InputStream inputStream = getAssets().open("wallpaper/" + imageList.get(i))) {
                this.drawables.add(Drawable.createFromStream(inputStream, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // All asset decoding above is finished before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_apple_wall);
        AdsManager.showPriorityNativeAd(this, false);
        titleText = findViewById(R.id.toolbarrtext);
        backButton = findViewById(R.id.imgback);
        rootLayout = findViewById(R.id.relmain);
        galleryButton = findViewById(R.id.gallerybtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are checked first, and the network only once they are held.
                if (hasStoragePermissions()) {
                    if (AdsManager.isNetworkAvailable(Notify_SelectWallpaperActivity.this)) {
                        Intent intent = new Intent(Notify_SelectWallpaperActivity.this, Notify_ImageFolderActivity.class);
                        AdsManager.showFullscreenOrNavigate(Notify_SelectWallpaperActivity.this, intent);
                    } else {
                        // Called on the outer activity explicitly, since this code runs inside the
                        // anonymous listener.
                        Notify_SelectWallpaperActivity.this.showNoInternetDialog(Notify_SelectWallpaperActivity.this);
                    }
                } else
                    showStoragePermissionDialog();
            }
        });
        // The adapter receives both lists, so they must be filled before this line.
        wallpaperAdapter = new WallpaperGridAdapter(this, drawables, imageList);
        wallpaperRecycler = findViewById(R.id.wallpaper_recyclerView);
        // Three columns per row.
        wallpaperRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        wallpaperRecycler.setAdapter(wallpaperAdapter);

        prefs = PrefsHelper.getPrefs(this);

        // Runs after every view it touches has been bound, including the recycler.
        applyTheme(Prefs.getBoolean(prefs, "dark_theme"));
    }

    /**
     * Request code 3500 matches showStoragePermissionDialog. Once all three are granted, the same
     * network check as the gallery button decides whether the folder screen opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant arrays are not inspected; permission state is re-read live, so a partial grant
        // does nothing here.
        if (requestCode == 3500 && hasStoragePermissions()) {
            if (AdsManager.isNetworkAvailable(this)) {
                AdsManager.showFullscreenOrNavigate(this, new Intent(this, Notify_ImageFolderActivity.class));
            } else {
                showNoInternetDialog(this);
            }
        }
    }

    /**
     * Not cancelable by back or outside touch; the allow button is the only way out and always
     * leads to the permission request.
     */
    public void showStoragePermissionDialog() {
        // Create a new dialog with a custom style and theme
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setCancelable(false);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_storageaccess);

        // Find the button in the dialog layout
        FrameLayout allowButton = dialog.findViewById(R.id.draw_over_other_app);

        // Set click listener for the button
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The three permissions and code 3500 must match hasStoragePermissions and
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(Notify_SelectWallpaperActivity.this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3500);
            }
        });

        // Show the dialog
        dialog.show();
    }

    /**
     * Sets the root and recycler backgrounds, the title colour and the back icon tint: black with
     * white for dark, the reverse for light.
     */
    private void applyTheme(boolean isDarkTheme) {
        if (isDarkTheme) {
            // Dark Theme
            rootLayout.setBackgroundColor(getResources().getColor(R.color.black)); // Set dark background color
            wallpaperRecycler.setBackgroundColor(getResources().getColor(R.color.black));
            titleText.setTextColor(getResources().getColor(R.color.white));
            backButton.setColorFilter(getResources().getColor(R.color.white));
        } else {
            // Light Theme
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            wallpaperRecycler.setBackgroundColor(getResources().getColor(R.color.white));
            titleText.setTextColor(getResources().getColor(R.color.black));
            backButton.setColorFilter(getResources().getColor(R.color.black));
        }
    }
}
