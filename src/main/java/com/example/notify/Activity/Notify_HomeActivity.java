/*
 * Builds the home screen of the lock-screen section: a horizontal strip of wallpapers loaded from
 * the app's wallpaper asset folder, and rows that open the wallpaper picker, the security screen,
 * the general settings screen and the lock-screen settings screen. Each of these jumps goes
 * through AdsManager.showFullscreenOrNavigate rather than startActivity. On every creation it
 * checks the permission to modify system settings and, when that is missing, shows a dialog that
 * sends the user to the system page for it. The light or dark scheme comes from the shared
 * dark_theme preference and is applied once every view is bound.
 */
package com.example.notify.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.lockscreen.adapter.WallpaperStripAdapter;
import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.BaseActivity;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class Notify_HomeActivity extends BaseActivity {
    /**
     * Filled during onCreate by walking wallpaperNames in order, then handed together with those
     * names to WallpaperStripAdapter.
     */
    private ArrayList<Drawable> wallpaperDrawables = new ArrayList<>();
    private ArrayList<String> wallpaperNames;
    private WallpaperStripAdapter wallpaperAdapter;
    RecyclerView wallpaperList;
    TextView wallpaperText;
    private SharedPreferences prefs;
    ImageView backButton;
    TextView nextButton;
    TextView toolbarTitle;
    LinearLayout bottomLayout;
    LinearLayout topLayout;
    LinearLayout mainLayout;
    LinearLayout securityLayout;
    LinearLayout settingsLayout;

    /**
     * Six views are recolored here. nextButton, securityLayout and settingsLayout keep whatever
     * colors the layout gives them.
     */
    private void applyDarkTheme(boolean isDark) {
        if (isDark) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            topLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            bottomLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
            wallpaperText.setTextColor(getResources().getColor(R.color.white));
            backButton.setColorFilter(getResources().getColor(R.color.white));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            topLayout.setBackgroundResource(R.drawable.white_bg_color);
            bottomLayout.setBackgroundResource(R.drawable.white_bg_color);
            toolbarTitle.setTextColor(getResources().getColor(R.color.black));
            wallpaperText.setTextColor(getResources().getColor(R.color.black));
            backButton.setColorFilter(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through BackPressAds instead of super.onBackPressed.
        BackPressAds.onBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        // FLAG_FULLSCREEN is passed as both flags and mask, so the status bar is hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wallpaperList = findViewById(R.id.recyclerView_wallpaper);
        mainLayout = findViewById(R.id.main_ly);
        topLayout = findViewById(R.id.lintop);
        bottomLayout = findViewById(R.id.linbotwall);
        backButton = findViewById(R.id.imgback);
        nextButton = findViewById(R.id.img_wallapernext);
        toolbarTitle = findViewById(R.id.toolbarrtext);
        wallpaperText = findViewById(R.id.txtwall);
        securityLayout = findViewById(R.id.linsecurity);
        settingsLayout = findViewById(R.id.linsetting);
        AdsManager.showPriorityNativeAd(this, true);
        // Starts as an empty array, so if listing the asset folder throws, the code below builds
        // an empty strip instead of working on null.
        String[] fileNames = new String[0];
        try {
            // list returns bare file names inside assets/wallpaper, which is why the folder prefix
            // is added back when opening. For example, "a.jpg" is opened as "wallpaper/a.jpg".
            fileNames = getAssets().list("wallpaper");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.wallpaperNames = new ArrayList<>(Arrays.asList(fileNames));
        for (int i = 0; i < this.wallpaperNames.size(); i++) {
            // try-with-resources closes each asset stream even when opening or decoding throws. A
            // file that fails is logged and gets no drawable.
            try (InputStream inputStream = getAssets().open("wallpaper/" + this.wallpaperNames.get(i))) {
                this.wallpaperDrawables.add(Drawable.createFromStream(inputStream, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Checked on every creation. No result from the settings page is handled, so the dialog
        // comes back on the next visit whenever the grant is still missing.
        if (!canWriteSettings()) {
            showWriteSettingsDialog();
        }
        // An empty asset folder gives an adapter with no items, and the strip simply shows
        // nothing.
        this.wallpaperAdapter = new WallpaperStripAdapter(this, this.wallpaperDrawables, this.wallpaperNames, true);
        // One span, horizontal, not reversed, which gives a single horizontally scrolling row.
        this.wallpaperList.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        this.wallpaperList.setAdapter(this.wallpaperAdapter);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Notify_HomeActivity.this.onBackPressed();
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Notify_HomeActivity.this, Notify_SelectWallpaperActivity.class);
                AdsManager.showFullscreenOrNavigate(Notify_HomeActivity.this, intent);
            }
        });
        securityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Notify_HomeActivity.this, Notify_SecurityActivity.class);
                AdsManager.showFullscreenOrNavigate(Notify_HomeActivity.this, intent);
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Notify_HomeActivity.this, Notify_GeneralSettingActivity.class);
                AdsManager.showFullscreenOrNavigate(Notify_HomeActivity.this, intent);
            }
        });
        // Same pattern as the listeners above: LockScreenSettingsActivity is reached through the
        // ad helper.
        findViewById(R.id.linlocksettings).setOnClickListener(v -> AdsManager.showFullscreenOrNavigate(this, new Intent(this, LockScreenSettingsActivity.class)));
        this.prefs = PrefsHelper.getSharedPrefs(this);
        // Applied last because it touches six of the views bound above.
        applyDarkTheme(Prefs.getBoolean(this.prefs, "dark_theme"));
    }

    /**
     * True below API 23, where Settings.System.canWrite does not exist. Otherwise it returns
     * whatever canWrite reports for this app.
     */
    private boolean canWriteSettings() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this));
    }

    /**
     * Cannot be cancelled by back or by an outside touch. Its one button dismisses it and opens
     * this package's modify-system-settings page with plain startActivity, so nothing reports back
     * here.
     */
    public void showWriteSettingsDialog() {
        Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_modifyaccess);
        // The id is looked up in the dialog's own layout, so it finds the dialog's button.
        dialog.findViewById(R.id.sb_enable_screen_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + Notify_HomeActivity.this.getPackageName()));
                Notify_HomeActivity.this.startActivity(intent);
            }
        });
        dialog.show();
    }
}
