package com.example.notify.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.lockscreen.adapter.WallpaperAdapter;
import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.BaseActivity;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Entry screen of the lock screen section. It shows the bundled wallpapers in a horizontal strip
 * and links to the wallpaper, security and general settings screens.
 */
public class Notify_HomeActivity extends BaseActivity {
    private ArrayList<Drawable> wallpaperDrawables = new ArrayList<>();
    private ArrayList<String> wallpaperNames;
    private WallpaperAdapter wallpaperAdapter;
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
        BackPressAds.onBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        // 1024 is FLAG_FULLSCREEN, passed as both flags and mask, so the status bar is hidden.
        getWindow().setFlags(1024, 1024);
        wallpaperList =  findViewById(R.id.recyclerView_wallpaper);
        mainLayout = (LinearLayout) findViewById(R.id.main_ly);
        topLayout = (LinearLayout) findViewById(R.id.lintop);
        bottomLayout = (LinearLayout) findViewById(R.id.linbotwall);
        backButton = (ImageView) findViewById(R.id.imgback);
        nextButton = (TextView) findViewById(R.id.img_wallapernext);
        toolbarTitle = (TextView) findViewById(R.id.toolbarrtext);
        wallpaperText = (TextView) findViewById(R.id.txtwall);
        securityLayout = (LinearLayout) findViewById(R.id.linsecurity);
        settingsLayout = (LinearLayout) findViewById(R.id.linsetting);
        AdsManager.showPriorityNativeAd(this, true);
        // Starts as an empty array, so if listing the assets fails the wallpaper list is empty
        // rather than null.
        String[] strArr = new String[0];
        try {
            strArr = getAssets().list("wallpaper");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.wallpaperNames = new ArrayList<>(Arrays.asList(strArr));
        // Each file under assets/wallpaper is decoded; for example, the name "a.jpg" opens
        // "wallpaper/a.jpg". A file that fails to open is logged and left out of the drawables.
        for (int i = 0; i < this.wallpaperNames.size(); i++) {
            try (InputStream inputStream = getAssets().open("wallpaper/" + this.wallpaperNames.get(i))) {
                this.wallpaperDrawables.add(Drawable.createFromStream(inputStream, (String) null));
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // Prompts for the write-settings grant on every creation while it is missing. The
        // wallpaper list below is built either way.
        if (!canWriteSettings()) {
            showWriteSettingsDialog();
        }
        this.wallpaperAdapter = new WallpaperAdapter(this, this.wallpaperDrawables, this.wallpaperNames, true);
        // One span, orientation 0 (HORIZONTAL), not reversed, which gives a single horizontally
        // scrolling row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, 0, false);
        this.wallpaperList.setLayoutManager(gridLayoutManager);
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
        findViewById(R.id.linlocksettings).setOnClickListener(v -> AdsManager.showFullscreenOrNavigate(this, new Intent(this, LockScreenSettingsActivity.class)));
        // The theme is applied last because applyDarkTheme uses the views found above.
        this.prefs = PrefsHelper.getSharedPrefs(this);
        applyDarkTheme(Prefs.getBoolean(this.prefs, "dark_theme"));
    }

    /**
     * Below API 23, writing system settings needs no user grant, so this returns true there.
     */
    private boolean canWriteSettings() {
        return Build.VERSION.SDK_INT < 23 || (Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(this));
    }

    /**
     * Non-cancelable dialog whose only button opens the system write-settings page for this
     * package. The grant is checked again only on the next onCreate.
     */
    public void showWriteSettingsDialog() {
        Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_modifyaccess);
        ((FrameLayout) dialog.findViewById(R.id.sb_enable_screen_lock)).setOnClickListener(new View.OnClickListener() {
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
