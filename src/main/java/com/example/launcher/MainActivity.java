/*
 * Builds the launcher's settings home: a three-banner slider, a set of feature rows shown in a
 * horizontal or a vertical arrangement, and a navigation drawer hosted by DrawerFragment. onCreate
 * binds every row and wires it to its screen, most through AdsManager.showFullscreenOrNavigate,
 * the layout rows through startActivityForResult so onActivityResult can reapply the dark_theme
 * palette and reattach the drawer adapter. The activity publishes itself and its preferences
 * through the static fields instance and sharedPrefs. Back presses close the drawer first, then
 * may open TradingAppActivity, and otherwise show the exit dialog.
 */
package com.example.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.Ads.manage.AdConfig;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.trandinapp.TradingAppActivity;
import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.fragment.DrawerFragment;
import com.example.ioslauncher.model.DrawerItem;
import com.example.ioslauncher.widget.EditWidgetHomeActivity;
import com.example.launcher.Autoslider.SliderBanner;
import com.example.launcher.Autoslider.SliderLayout;
import com.example.launcher.views.AnimationsActivity;
import com.example.launcher.views.DefaultLauncherHelper;
import com.example.launcher.views.HiddenAppsActivity;
import com.example.launcher.views.IconChangeActivity;
import com.example.launcher.views.LabelChangeActivity;
import com.example.launcher.views.LayoutSettingActivity;
import com.example.launcher.views.LocationRequestPermissionActivity;
import com.example.launcher.wallpaper.WallpaperActivity;
import com.example.notify.Activity.Notify_HomeActivity;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Storage read and write permissions, checked and if needed requested once during onCreate
     * through requestPermissions.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    SliderLayout imageSlider;
    private LinearLayout verticalLayout;
    ImageView imgHoriVertical;
    ImageView imgVertical;
    /**
     * Only one of these two containers is visible at a time; the imgHoriVertical and imgVertical
     * buttons swap them.
     */
    LinearLayout linHoriChange;
    LinearLayout linVertChange;
    LinearLayout linLayout;
    LinearLayout linWidgets;
    LinearLayout linRate;
    LinearLayout linBlurEff;
    LinearLayout linAni;
    LinearLayout linWallpapers;
    LinearLayout linChgIcon;
    LinearLayout linChgName;
    LinearLayout linLockScreen;
    LinearLayout linNotiAccess;
    LinearLayout linMakeDef;
    LinearLayout linMoreApp;
    /**
     * Twins of the rows above for the other arrangement; each is wired to the same action as its
     * counterpart, so a change to one row's behaviour must be made in both listeners.
     */
    LinearLayout linLayoutVer;
    LinearLayout linWidgetsVer;
    LinearLayout linRateVer;
    LinearLayout linBlurEffVer;
    LinearLayout linAniVer;
    LinearLayout linWallpapersVer;
    LinearLayout linChgIconVer;
    LinearLayout linChgNameVer;
    LinearLayout linLockScreenVer;
    LinearLayout linNotiAccessVer;
    LinearLayout linMakeDefVer;
    LinearLayout linMoreAppVer;
    private DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    DrawerFragment drawerFragment;
    private TextView toolbarText;
    private TextView toolsText;
    private TextView toolsText2;
    ImageView toggleImage;

    /**
     * Static so other classes can reach the preferences without a context; it stays null until the
     * first onCreate assigns it.
     */
    public static SharedPreferences sharedPrefs;
    /**
     * Set in onCreate and not cleared anywhere in this class, so getInstance returns the most
     * recently created MainActivity, or null before the first one.
     */
    public static MainActivity instance;
    ImageView btnGift;

    /**
     * drawerTitles and drawerIcons are parallel arrays: entry i of one pairs with entry i of the
     * other, so both must keep the same length and order, since createDrawerItems indexes
     * drawerIcons by drawerTitles' length.
     */
    private static String[] drawerTitles = {"Home", "Privacy Policy", "Rate us", "Share App", "More Apps"};
    private static int[] drawerIcons = {R.drawable.ic_home_dra, R.drawable.ic_privacy_policy_dra, R.drawable.ic_rate_dra,
            R.drawable.ic_share, R.drawable.ic_more_app_dra};

    /**
     * Adds three banners to imageSlider, with indices 0, 1 and 2 mapped to the left, center and
     * right drawables. Each banner's description is numbered from 1, so i = 2 yields
     * "setDescription 3". imageSlider must be bound before this runs.
     */
    private void setupBanners() {
        for (int i = 0; i <= 2; i++) {
            SliderBanner banner = new SliderBanner(this);
            switch (i) {
                case 0:
                    banner.setImage(R.drawable.ic_banner_left);
                    break;
                case 1:
                    banner.setImage(R.drawable.ic_banner_center);
                    break;
                case 2:
                    banner.setImage(R.drawable.ic_banner_right);
                    break;
            }
            banner.setScaleType(ImageView.ScaleType.FIT_XY);
            banner.setDescription("setDescription " + (i + 1));
            // Copied into a final local so the anonymous listener can capture the loop index.
            final int index = i;
            banner.setOnSliderClickListener(new SliderBanner.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderBanner slider) {
                    if ((index + 1) == 1) {
                    }
                }
            });

            imageSlider.addSlider(banner);
        }
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Builds a new list on each call, one DrawerItem per title paired with the icon at the same
     * index; with the five titles above it returns five items, Home first and More Apps last.
     */
    public static ArrayList<DrawerItem> createDrawerItems() {
        ArrayList<DrawerItem> drawerItemList = new ArrayList<>();
        for (int i = 0; i < drawerTitles.length; i++) {
            DrawerItem drawerItem = new DrawerItem();
            drawerItem.setTitle(drawerTitles[i]);
            drawerItem.setIcon(drawerIcons[i]);
            drawerItemList.add(drawerItem);
        }
        return drawerItemList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        applyTheme(Prefs.getBoolean(sharedPrefs, "dark_theme"));
        // DrawerFragment exposes its adapter and list statically; the null check skips the
        // reattach when no adapter has been created yet.
        if (DrawerFragment.drawerAdapter != null) {
            DrawerFragment.recyclerView.setAdapter(DrawerFragment.drawerAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        AdConfig config = AdsManager.getConfig();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer consumes the back press: it is closed and nothing else happens.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }

        // A configured server ad list opens TradingAppActivity on back
        if (config != null && config.getServerAdList() != null
                && config.getServerAdList().length() > 0) {
            startActivity(new Intent(this, TradingAppActivity.class));
            return;
        }

        // Reached only when the drawer is closed and the config is null or its server ad list is
        // null or empty.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window, set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_in);
        // Published first so the requestPermissions call below, which receives instance, and
        // outside callers of getInstance see this activity.
        instance = this;

        // Ad and notification setup runs before any view is bound; none of the bindings below
        // depends on it.
        AdsManager.scheduleNotificationJob(this);
        AdsManager.showPriorityNativeAd(this, true);
        // The config's Popup_Ads: one of them pops up over the settings home.
        AdsManager.showCustomAdDialog(this);

        btnGift = findViewById(R.id.btnGift);

        // The gift button shows only when the config exists and its gift flag is exactly the
        // string "1"; in every other case it is INVISIBLE, which hides it but keeps its space in
        // the layout.
        if (AdsManager.getConfig() != null && AdsManager.getConfig().getGiftFlag() != null &&
                AdsManager.getConfig().getGiftFlag().equals("1")) {
            btnGift.setVisibility(View.VISIBLE);
        } else {
            btnGift.setVisibility(View.INVISIBLE);
        }
        // Opens TradingAppActivity with the fromGiftExtra flag set to true, routed through
        // showFullscreenOrNavigate like the feature rows.
        btnGift.setOnClickListener(v -> {
            Intent i = new Intent(MainActivity.this, TradingAppActivity.class);
            i.putExtra(AdsManager.fromGiftExtra, true);
            AdsManager.showFullscreenOrNavigate(MainActivity.this, i);
        });


        // Prompts only when at least one storage permission is missing; the returned flag is not
        // used here, and the system answer arrives under request code 101.
        requestPermissions(instance, permissions);
        // Bound before setupBanners, which adds its slides to this view.
        imageSlider = findViewById(R.id.imageSlider);
        this.verticalLayout = findViewById(R.id.vertical_ll);
        toggleImage = findViewById(R.id.toggal);
        this.toolbarText = findViewById(R.id.toolbarrtext);
        this.toolsText = findViewById(R.id.tv_tools);
        this.toolsText2 = findViewById(R.id.tv_tools2);
        imgHoriVertical = findViewById(R.id.imghoriverical);
        imgVertical = findViewById(R.id.imgvertical);
        linLayout = findViewById(R.id.linlayout);
        linWidgets = findViewById(R.id.linwidgets);
        linRate = findViewById(R.id.linweather);
        linBlurEff = findViewById(R.id.linblureff);
        linAni = findViewById(R.id.linani);
        linWallpapers = findViewById(R.id.linwallpapers);
        linChgIcon = findViewById((R.id.linchgicon));
        linChgName = findViewById(R.id.linchgname);
        linLockScreen = findViewById(R.id.linhidapp);
        linNotiAccess = findViewById(R.id.linnotibad);
        linMakeDef = findViewById(R.id.linmakedef);
        linMoreApp = findViewById(R.id.linmoreapp);
        linLayoutVer = findViewById(R.id.linlayoutver);
        linWidgetsVer = findViewById(R.id.linwidgetsver);
        linRateVer = findViewById(R.id.linweatherver);
        linBlurEffVer = findViewById(R.id.linblureffver);
        linAniVer = findViewById(R.id.linaniver);
        linWallpapersVer = findViewById(R.id.linwallpapersver);
        linChgIconVer = findViewById((R.id.linchgiconver));
        linChgNameVer = findViewById(R.id.linchgnamever);
        linLockScreenVer = findViewById(R.id.linhidappver);
        linNotiAccessVer = findViewById(R.id.linnotibadver);
        linMakeDefVer = findViewById(R.id.linmakedefver);
        linMoreAppVer = findViewById(R.id.linmoreappver);
        linHoriChange = findViewById(R.id.linhorichange);
        linVertChange = findViewById(R.id.linvertchange);
        // Must be set before applyTheme at the end of onCreate and before onActivityResult reads
        // it.
        sharedPrefs = PrefsHelper.getPrefs(this);

        setupBanners();
        // GONE removes the hidden container from the layout entirely, so only the visible
        // arrangement takes up space.
        imgHoriVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linHoriChange.setVisibility(View.GONE);
                linVertChange.setVisibility(View.VISIBLE);
            }
        });
        imgVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linHoriChange.setVisibility(View.VISIBLE);
                linVertChange.setVisibility(View.GONE);
            }
        });
        // This row and its vertical twin linLayoutVer are started with startActivityForResult
        // (request code 0), so returning from them triggers onActivityResult and the theme refresh.
        linLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LayoutSettingActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // Rows from here on start their screen through AdsManager.showFullscreenOrNavigate with a
        // ready Intent instead of calling startActivity themselves; the rate, notification,
        // default-launcher and more-apps rows are the exceptions.
        linWidgets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EditWidgetHomeActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        // Rating goes straight to rateApp, with no ad step in between.
        linRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        linBlurEff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Blur_activity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linAni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AnimationsActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linWallpapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WallpaperActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linChgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, IconChangeActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linChgName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LabelChangeActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Notify_HomeActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linNotiAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the secure setting that lists enabled notification listeners and checks it
                // for this package name; a null setting or one without the name falls through to
                // the second startActivity, and both paths open the notification listener settings
                // screen.
                String listeners = Settings.Secure.getString(MainActivity.this.getApplicationContext().getContentResolver(), "enabled_notification_listeners");
                if (listeners != null && listeners.contains(MainActivity.this.getApplicationContext().getPackageName())) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    return;
                }
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
        linMakeDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper is built around this activity on each click.
                new DefaultLauncherHelper(MainActivity.this).openHomeChooser();
            }
        });
        linMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address comes from the moreapp_url string resource, so changing the target
                // needs no code change.
                MainActivity.this.openUrl(MainActivity.this.getResources().getString(R.string.moreapp_url));
            }
        });
        linLayoutVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LayoutSettingActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        linWidgetsVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EditWidgetHomeActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linRateVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        linBlurEffVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Blur_activity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linAniVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AnimationsActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linWallpapersVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WallpaperActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linChgIconVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, IconChangeActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linChgNameVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LabelChangeActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linLockScreenVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Notify_HomeActivity.class);
                AdsManager.showFullscreenOrNavigate(MainActivity.this, intent);
            }
        });
        linNotiAccessVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String listeners = Settings.Secure.getString(MainActivity.this.getApplicationContext().getContentResolver(), "enabled_notification_listeners");
                if (listeners != null && listeners.contains(MainActivity.this.getApplicationContext().getPackageName())) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    return;
                }
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
        linMakeDefVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DefaultLauncherHelper(MainActivity.this).openHomeChooser();
            }
        });
        linMoreAppVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.openUrl(MainActivity.this.getResources().getString(R.string.moreapp_url));
            }
        });
        // These two rows are wired by id without fields, since nothing else in the class refers to
        // them.
        findViewById(R.id.linhiddenapps).setOnClickListener(v -> AdsManager.showFullscreenOrNavigate(this, new Intent(this, HiddenAppsActivity.class)));
        findViewById(R.id.linlocation).setOnClickListener(v -> AdsManager.showFullscreenOrNavigate(this, new Intent(this, LocationRequestPermissionActivity.class)));
        this.drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is only registered as a drawer listener below; opening the drawer is done by
        // toggleImage's click handler.
        this.drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // findFragmentById returns null if the layout holds no fragment with this id, and the next
        // line would then fail.
        this.drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        this.drawerFragment.setupDrawer(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), null);
        drawerLayout.addDrawerListener(drawerToggle);

        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);

            }
        });
        // Runs last, after every view it touches is bound and the drawer fragment is set up.
        applyTheme(Prefs.getBoolean(sharedPrefs, "dark_theme"));
    }


    /**
     * Stops at the first permission that is not granted, then requests the whole list rather than
     * only the missing ones, with request code 101. Returns true only when every entry is granted;
     * an empty array returns true with no request. The context must be an Activity, since it is
     * cast for the request.
     */
    public static boolean requestPermissions(Context context, String[] permissionsList) {
        boolean allGranted = true;
        for (String permission : permissionsList) {
            // Check if permission is already granted
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED) {
                allGranted = true;
            } else {
                allGranted = false;
                break;
            }
        }
        if (!allGranted) {
            // If permission not granted, ask for permission
            ActivityCompat.requestPermissions(((Activity) context), permissionsList, 101);
        }
        return allGranted;
    }


    /**
     * dark true sets black backgrounds, the dark vertical panel, the white drawer banner and white
     * text. False sets the light counterparts. Throws NullPointerException if DrawerFragment's
     * static views are not yet assigned.
     */
    private void applyTheme(boolean dark) {
        if (dark) {
            this.drawerLayout.setBackgroundColor(getResources().getColor(R.color.black));
            DrawerFragment.drawerContainer.setBackgroundColor(getResources().getColor(R.color.black));
            this.verticalLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            // The drawer banner image follows the palette: the white variant on dark, the black
            // variant on light.
            DrawerFragment.topImage.setBackgroundResource(R.drawable.ic_drawer_banner_white);
            this.toolbarText.setTextColor(getResources().getColor(R.color.white));
            this.toolsText.setTextColor(getResources().getColor(R.color.white));
            this.toolsText2.setTextColor(getResources().getColor(R.color.white));
            return;
        }
        this.drawerLayout.setBackgroundColor(getResources().getColor(R.color.white));
        DrawerFragment.drawerContainer.setBackgroundColor(getResources().getColor(R.color.white));
        this.verticalLayout.setBackgroundResource(R.drawable.white_bg_color);
        DrawerFragment.topImage.setBackgroundResource(R.drawable.ic_drawer_banner_black);
        this.toolbarText.setTextColor(getResources().getColor(R.color.black));
        this.toolsText.setTextColor(getResources().getColor(R.color.black));
        this.toolsText2.setTextColor(getResources().getColor(R.color.black));
    }
}
