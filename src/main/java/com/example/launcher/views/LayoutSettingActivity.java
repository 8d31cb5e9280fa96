/*
 * Settings screen that loads launcher layout preferences into its controls and writes each change
 * straight back through Prefs. It covers the light or dark theme, a two-way grid choice stored as
 * the five_six flag plus a grid size, two on/off switches, and an icon size slider that scales a
 * preview image. Only the theme repaints this screen at once; the other values are just stored. A
 * separate button schedules IOSLauncher through AlarmManager and then ends the process.
 */
package com.example.launcher.views;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.Ads.manage.AdsManager;
import com.example.ioslauncher.ioslauncher.IOSLauncher;
import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.BaseActivity;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

public class LayoutSettingActivity extends BaseActivity {
    LinearLayout mainLayout;
    ImageView imgPhoneStyle, imgPadBot, imgAutoRearrange, imgBack, imgIconSize;
    private LinearLayout topLayout, secondLayout, thirdLayout, fourthLayout;
    SeekBar seekBar;
    private SharedPreferences prefs;
    private TextView titleView;

    /**
     * Slider range and position as returned by Prefs.getIconSize: index 0 is the maximum and index
     * 1 the current value.
     */
    private int maxProgress, progress;
    /**
     * Scale the preview image has from the layout. It is captured before any change, so later
     * scaling is relative to it rather than compounding.
     */
    private float baseScaleX, baseScaleY;

    LinearLayout linLight, linDark, linFive, linSix;
    ImageView imgLight, imgDark, imgFiveFour, imgSixFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdsManager.showRateDialogIfNeeded(this);

        prefs = PrefsHelper.getPrefs(this);

        mainLayout = findViewById(R.id.main_ly);
        topLayout = findViewById(R.id.top_ll);
        secondLayout = findViewById(R.id.second_ll);
        thirdLayout = findViewById(R.id.third_ll);
        fourthLayout = findViewById(R.id.fourth_ll);
        titleView = findViewById(R.id.toolbarrtext);

        imgLight = findViewById(R.id.imglight);
        linLight = findViewById(R.id.linlight);
        linDark = findViewById(R.id.lindark);
        linFive = findViewById(R.id.linfive);
        linSix = findViewById(R.id.linsix);
        imgDark = findViewById(R.id.imgdark);
        imgFiveFour = findViewById(R.id.imgfivefour);
        imgSixFour = findViewById(R.id.imgsixfour);

        imgPhoneStyle = findViewById(R.id.imgphonestyle);
        imgPadBot = findViewById(R.id.imgpadbot);
        imgAutoRearrange = findViewById(R.id.imgautorearrapp);
        imgBack = findViewById(R.id.imgback);
        imgIconSize = findViewById(R.id.imgiconsize);
        seekBar = findViewById(R.id.seekpro);

        AdsManager.showPriorityNativeAd(this, true);

        Prefs.getUseGridSize(prefs);
        // The {max, progress} layout must match the array setIconSize writes in
        // onStopTrackingTouch.
        int[] sizes = Prefs.getIconSize(prefs);
        maxProgress = sizes[0];
        progress = sizes[1];
        seekBar.setMax(maxProgress);
        seekBar.setProgress(progress);

        // Read before the first setIconScale call; reading afterwards would capture an already
        // scaled value.
        baseScaleX = imgIconSize.getScaleX();
        baseScaleY = imgIconSize.getScaleY();

        if (Prefs.getBoolean(prefs, "dark_theme")) {
            applyTheme(true);
            imgLight.setImageResource(R.drawable.ic_unselect_layout);
            imgDark.setImageResource(R.drawable.ic_select_layout);
        } else {
            applyTheme(false);
            imgLight.setImageResource(R.drawable.ic_select_layout);
            imgDark.setImageResource(R.drawable.ic_unselect_layout);
        }

        // Example: progress 30 of max 60 draws the preview at half its layout scale. The cast
        // makes this a float division, so the result is not truncated to 0.
        setIconScale((float) progress / maxProgress);

        imgBack.setOnClickListener(v -> onBackPressed());


        // Swaps the selection images and repaints first, then saves; the dark option below follows
        // the same order.
        linLight.setOnClickListener(v -> {
            imgLight.setImageResource(R.drawable.ic_select_layout);
            imgDark.setImageResource(R.drawable.ic_unselect_layout);
            applyTheme(false);
            Prefs.setBoolean(prefs, "dark_theme", false);
        });

        linDark.setOnClickListener(v -> {
            imgDark.setImageResource(R.drawable.ic_select_layout);
            imgLight.setImageResource(R.drawable.ic_unselect_layout);
            applyTheme(true);
            Prefs.setBoolean(prefs, "dark_theme", true);
        });

        // true marks the linSix option as chosen, false the linFive option.
        boolean six = Prefs.getBoolean(prefs, "five_six");

        if (six) {
            imgSixFour.setImageResource(R.drawable.ic_select_layout);
            imgFiveFour.setImageResource(R.drawable.ic_unselect_layout);
        } else {
            imgFiveFour.setImageResource(R.drawable.ic_select_layout);
            imgSixFour.setImageResource(R.drawable.ic_unselect_layout);
        }

        linFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgFiveFour.setImageResource(R.drawable.ic_select_layout);
                imgSixFour.setImageResource(R.drawable.ic_unselect_layout);
                Prefs.setBoolean(prefs, "five_six", false);
                // Stores a grid size of 20 alongside the flag; the other option stores 24.
                Prefs.setUseGridSize(prefs, 20);
            }
        });

        linSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSixFour.setImageResource(R.drawable.ic_select_layout);
                imgFiveFour.setImageResource(R.drawable.ic_unselect_layout);
                Prefs.setBoolean(prefs, "five_six", true);
                Prefs.setUseGridSize(prefs, 24);
            }
        });

        // Flips the stored value and shows the matching on/off image. The initial images are set
        // further down, after all listeners are attached.
        imgPhoneStyle.setOnClickListener((View v) -> {
            if (Prefs.getBoolean(prefs, "imgphonestyle")) {
                Prefs.setBoolean(prefs, "imgphonestyle", false);
                imgPhoneStyle.setImageResource(R.drawable.ic_off_layout);
            } else {
                Prefs.setBoolean(prefs, "imgphonestyle", true);
                imgPhoneStyle.setImageResource(R.drawable.ic_on_layout);
            }
        });
        imgPadBot.setOnClickListener((View v) -> {
            if (Prefs.getBoolean(prefs, "imgpadbot")) {
                Prefs.setBoolean(prefs, "imgpadbot", false);
                imgPadBot.setImageDrawable(getResources().getDrawable(R.drawable.ic_off_layout));
            } else {
                Prefs.setBoolean(prefs, "imgpadbot", true);
                imgPadBot.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_layout));
            }
        });

        imgAutoRearrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts from the loaded position, so lifting the thumb without moving it saves the
            // same value.
            int lastProgress = progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lastProgress = progress;
                setIconScale((float) lastProgress / maxProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved once per drag, when the finger lifts, together with the maximum that was
                // loaded.
                Prefs.setIconSize(prefs, new int[]{maxProgress, lastProgress});
            }
        });

        if (Prefs.getBoolean(prefs, "imgphonestyle")) {
            imgPhoneStyle.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_layout));
        } else {
            imgPhoneStyle.setImageDrawable(getResources().getDrawable(R.drawable.ic_off_layout));
        }
        if (Prefs.getBoolean(prefs, "imgpadbot")) {
            imgPadBot.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_layout));
        } else {
            imgPadBot.setImageDrawable(getResources().getDrawable(R.drawable.ic_off_layout));
        }

        // restartLauncher ends this process, so nothing else runs after the tap.
        findViewById(R.id.reload_launcher_button).setOnClickListener(v -> restartLauncher(this));
    }

    /**
     * Repaints the page background, the four section panels, the title and the back arrow for the
     * chosen theme.
     */
    private void applyTheme(boolean isDark) {
        if (isDark) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            topLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            secondLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            thirdLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            fourthLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            titleView.setTextColor(getResources().getColor(R.color.white));
            imgBack.setColorFilter(getResources().getColor(R.color.white));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            topLayout.setBackgroundResource(R.drawable.white_bg_color);
            secondLayout.setBackgroundResource(R.drawable.white_bg_color);
            thirdLayout.setBackgroundResource(R.drawable.white_bg_color);
            fourthLayout.setBackgroundResource(R.drawable.white_bg_color);
            titleView.setTextColor(getResources().getColor(R.color.black));
            imgBack.setColorFilter(getResources().getColor(R.color.black));
        }
    }

    // Schedules the launcher to start again shortly, then ends the process
    public void restartLauncher(Activity activity) {
        // IOSLauncher is started by the alarm rather than directly, because the process exits
        // right after scheduling it.
        Intent intent = new Intent(activity, IOSLauncher.class);
        int pendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT replaces any pending intent already made with request code 123456
        // for this intent, so repeated taps leave one scheduled start.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, pendingIntentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC alarm 100 ms from now. AlarmManager holds it in the system, so it outlives the
        // process ended below.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

        System.exit(0);
    }

    /**
     * Multiplies the captured base scale, so 1.0 restores the layout size and 0 shrinks the
     * preview to nothing.
     */
    public void setIconScale(float scale) {
        imgIconSize.setScaleX(baseScaleX * scale);
        imgIconSize.setScaleY(baseScaleY * scale);
    }
}
