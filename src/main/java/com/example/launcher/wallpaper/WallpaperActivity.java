/*
 * Lets the user pick a wallpaper from a grid, preview it in a pager and apply it to the home and
 * lock screens. The grid list starts with two built-in entries, the system picker and the bundled
 * image. A Volley request then appends remote entries whose type equals their index in that list.
 * The pager holds the same list minus the picker entry, so a pager position equals type minus 1,
 * and both grid selection and the confirm button rely on that. Confirm loads the chosen image as a
 * bitmap with Glide, applies it and closes the activity.
 */
package com.example.launcher.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.TextViewCustomFont;
import com.example.launcher.BaseActivity;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperActivity extends BaseActivity implements WallpaperSelectListener, View.OnClickListener {

    /**
     * URL of the JSON array of wallpapers, read when loadWallpapers builds its request.
     */
    public static String apiUrl;
    private RecyclerView gridView;
    /**
     * Shared with gridAdapter, which keeps this same list object, so appending here and notifying
     * the adapter is enough to show new entries.
     */
    private List<WallpaperItem> wallpapers;

    private ConstraintLayout previewLayout;
    private ViewPager viewPager;
    /**
     * Copy of wallpapers without the picker entry at index 0; populatePager rebuilds it.
     */
    private ArrayList<WallpaperItem> pagerItems;

    private WallpaperAdapter gridAdapter;
    private JsonArrayRequest wallpaperRequest;
    private RequestQueue requestQueue;

    private TextViewCustomFont confirmButton;
    private SharedPreferences prefs;

    RelativeLayout mainLayout;
    ImageView backButton;
    TextView titleText;

    /**
     * Builds a fresh copy and a new adapter on each call, so the pages match the current list.
     * With only the two built-ins, this leaves one page: the bundled image.
     */
    private void populatePager() {
        pagerItems = new ArrayList<>();
        pagerItems.addAll(wallpapers);
        pagerItems.remove(0);
        viewPager.setAdapter(new WallpaperPagerAdapter(this, pagerItems));
    }

    private void loadWallpapers() {
        // onCreate gives the pager the built-in entries; these callbacks give it the full list
        // once the request has finished or failed.
        wallpaperRequest = new JsonArrayRequest(
                apiUrl,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Elements lacking a string url throw JSONException and are skipped.
                        // Because the type is taken from wallpapers.size() at each add, skipped
                        // elements leave no gap; for example, a skipped first element makes the
                        // next one type 2.
                        for (int i=0; i<response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                WallpaperItem photo = new WallpaperItem(
                                        wallpapers.size(),
                                        jsonObject.getString("url")
                                );
                                wallpapers.add(photo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        gridAdapter.notifyDataSetChanged();

                        populatePager();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        gridAdapter.notifyDataSetChanged();

                        populatePager();
                    }
                }
        );
        // A new queue is created for each call, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(wallpaperRequest);
    }

    @Override
    public void onBackPressed() {
        BackPressAds.onBackPressed(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button: {
                // The pager's current page indexes pagerItems directly; before any selection it is
                // page 0, the bundled image.
                final WallpaperItem item = pagerItems.get(viewPager.getCurrentItem());

                // The bundled entry loads from resources, the others from their URL
                com.bumptech.glide.Glide.with(this)
                        .asBitmap()
                        .load(item.getType() == WallpaperItem.TYPE_ASSET ? R.raw.wallpaper_default_1 : item.getUrl())
                        .centerCrop()
                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            // Runs only if Glide delivers the bitmap; if the load fails, nothing
                            // is applied and the activity stays open.
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                // Home is set before lock, and finish follows both whether or not
                                // either call succeeded, since each catches its own IOException.
                                setHomeWallpaper(resource);
                                setLockWallpaper(resource);
                                finish();
                            }
                        });
                break;
            }

            case R.id.imgback:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wallpaper);

        AdsManager.showRateDialogIfNeeded(this);
        AdsManager.showPriorityNativeAd(this, true);

        // Order matters: the picker must sit at index 0 and the bundled image at index 1, so that
        // their types match their positions as remote entries' types do.
        wallpapers = new ArrayList<>();
        wallpapers.add(
                new WallpaperItem(WallpaperItem.TYPE_SYSTEM, String.valueOf(WallpaperItem.TYPE_SYSTEM))
        );
        wallpapers.add(
                new WallpaperItem(WallpaperItem.TYPE_ASSET, String.valueOf(WallpaperItem.TYPE_ASSET))
        );
        gridAdapter = new WallpaperAdapter(this);
        gridAdapter.setItems(wallpapers);

        mainLayout = findViewById(R.id.main_ll);
        backButton = findViewById(R.id.imgback);
        titleText = findViewById(R.id.toolbarrtext);
        gridView = findViewById(R.id.grid_wallpaper);
        previewLayout = findViewById(R.id.wallpaper_preview);
        viewPager = findViewById(R.id.view_pager);
        confirmButton = findViewById(R.id.confirm_button);

        prefs = PrefsHelper.getPrefs(this);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        gridView.setLayoutManager(manager);
        gridView.setAdapter(gridAdapter);

        // The spacing is a pixel size from resources, so it follows screen density.
        gridView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.column_spacing)));
        AnimationUtils.loadAnimation(this, R.anim.ios_spinner_rotate);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Fills the pager with the built-in entry before the network request returns.
        populatePager();
        loadWallpapers();


        // Stops the live wallpaper service if the helper reports it running; onPause repeats this
        // check.
        if (PrefsHelper.isServiceRunning(MyWallpaperService.class, this)) {
            stopService(new Intent(this, MyWallpaperService.class));
        }
        // The theme comes from the "dark_theme" preference, and the views it recolours must
        // already be bound above.
        applyTheme(Prefs.getBoolean(prefs, "dark_theme"));
    }

    @Override
    public void onPause() {
        // Sends this broadcast on every pause, whether or not a wallpaper was applied.
        sendBroadcast(new Intent("com.example.ioslauncher.ACTION_WALLPAPER_CUSTOM_CHANGED"));
        if (PrefsHelper.isServiceRunning(MyWallpaperService.class, this)) {
            stopService(new Intent(this, MyWallpaperService.class));
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The queue's dispatcher threads run until it is stopped
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onWallpaperSelected(WallpaperItem wallpaper) {
        // The picker entry opens the system chooser. Any other entry maps to pager page type minus
        // 1, e.g. the bundled image (type 1) to page 0 and the first remote entry (type 2) to page
        // 1.
        if (wallpaper.getType() == WallpaperItem.TYPE_SYSTEM) {
            openSystemWallpaperPicker();
        } else {
            viewPager.setCurrentItem(wallpaper.getType() - 1);
            previewLayout.setVisibility(View.VISIBLE);
        }
    }

    public void openSystemWallpaperPicker() {
        final Context appContext = getApplicationContext();
        // When the helper reports wallpaper changes as disallowed, only a toast is shown.
        if (!PrefsHelper.isWallpaperAllowed(appContext)) {
            Toast.makeText(appContext, R.string.msg_disabled_by_admin, Toast.LENGTH_SHORT).show();
        } else {

            Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            String pickerPackage = appContext.getString(R.string.wallpaper_picker_package);
            // A configured picker package limits the intent to that app; otherwise the intent
            // stays open and carries an extra flag instead.
            if (!TextUtils.isEmpty(pickerPackage)) {
                intent.setPackage(pickerPackage);
            } else {
                intent.putExtra("com.example.ioslauncher.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION", true);
            }

            startActivity(intent);
        }
    }

    /**
     * Dark mode uses a black background with a white title and back icon; light mode swaps the two
     * colours.
     */
    private void applyTheme(boolean isDarkTheme){
        if(isDarkTheme){
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            titleText.setTextColor(getResources().getColor(R.color.white));
            backButton.setColorFilter(getResources().getColor(R.color.white));
        }
        else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            titleText.setTextColor(getResources().getColor(R.color.black));
            backButton.setColorFilter(getResources().getColor(R.color.black));
        }
    }



    private void setLockWallpaper(Bitmap resource){
        try {
            // The overload taking a target flag exists from API 24. The null crop hint means the
            // whole bitmap is used. Below API 24 the lock screen is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                WallpaperManager wm = WallpaperManager.getInstance(this);
                wm.setBitmap(resource,null, true, WallpaperManager.FLAG_LOCK);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setHomeWallpaper(Bitmap resource){
        try{
            WallpaperManager wm = WallpaperManager.getInstance(this);
            wm.setBitmap(resource);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
