/*
 * Settings screen with one on/off switch for the app animation option, stored in the shared
 * preferences from PrefsHelper. onCreate binds the views, calls AdsManager for its rate dialog and
 * native ad, sets the switch image from the stored value and colours the screen by the
 * "dark_theme" preference. Each tap on the switch flips the stored value and its image. Every
 * onPause broadcasts the current value to the workspace.
 */
package com.example.launcher.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

public class AnimationsActivity extends AppCompatActivity {


    private ImageView swipeImage,backImage;

    private SharedPreferences prefs;
    private LinearLayout mainLayout, topLayout;
    private TextView topText,toolbarText;
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here, so closing the screen is left to BackPressAds;
        // the toolbar back image also routes through this method, so both paths behave alike.
        BackPressAds.onBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animations);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // prefs must be set before the switch image and applyTheme read it below.
        this.prefs = PrefsHelper.getPrefs(this);
        this.swipeImage = findViewById(R.id.swipe_animation);
        this.backImage = findViewById(R.id.imgback);
        this.mainLayout = findViewById(R.id.main_ll);
        this.topLayout = findViewById(R.id.top_ll);
        this.toolbarText = findViewById(R.id.toolbarrtext);
        this.topText = findViewById(R.id.tv_top);
        AdsManager.showRateDialogIfNeeded(this);
        AdsManager.showPriorityNativeAd(this, false);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationsActivity.this.onBackPressed();
            }
        });
        // The initial image mirrors the stored value: ic_on_layout when true, ic_off_layout when
        // false.
        swipeImage.setImageResource(Prefs.getChangeAppAnimation(prefs) ? R.drawable.ic_on_layout : R.drawable.ic_off_layout);
        swipeImage.setOnClickListener(v -> {
            // The value is read from prefs on each tap rather than cached, and each branch writes
            // the new value and sets the matching image together.
            if (Prefs.getChangeAppAnimation(prefs)) {
                Prefs.setChangeAppAnimation(prefs, false);
                swipeImage.setImageResource(R.drawable.ic_off_layout);
            } else {
                Prefs.setChangeAppAnimation(prefs, true);
                swipeImage.setImageResource(R.drawable.ic_on_layout);
            }
        });
        // applyTheme touches the toolbar and layout views, so it must run after all the
        // findViewById calls above.
        applyTheme(Prefs.getBoolean(prefs, "dark_theme"));

    }
    @Override
    public void onPause() {
        // Tell the workspace about the current swipe animation setting
        Intent sendIntent = new Intent("com.example.ioslauncher.ACTION_SWIPE_PAGE_IN_WORKSPACE");
        // The extra holds the value read at pause time, not at creation, and the broadcast goes
        // out on every pause even when the switch was not touched.
        sendIntent.putExtra("CONFIG_SWIPE_ANIMATION", Prefs.getChangeAppAnimation(prefs));
        sendBroadcast(sendIntent);
        super.onPause();

    }

    /**
     * Dark mode gives a black background with white text and back icon. Otherwise the screen gets
     * a white background, black toolbar text and icon, and dark_text_color for the top label. The
     * top bar switches between two background drawables.
     */
    private void applyTheme(boolean dark)
    {
        if(dark) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            topLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            topText.setTextColor(getResources().getColor(R.color.white));
            toolbarText.setTextColor(getResources().getColor(R.color.white));
            backImage.setColorFilter(getResources().getColor(R.color.white));

        }
        else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            topLayout.setBackgroundResource(R.drawable.white_bg_color);
            topText.setTextColor(getResources().getColor(R.color.dark_text_color));
            toolbarText.setTextColor(getResources().getColor(R.color.black));
            backImage.setColorFilter(getResources().getColor(R.color.black));
        }
    }


}
