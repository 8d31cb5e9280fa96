/*
 * Shows four on/off switches, each an ImageView whose state is a boolean stored in the preferences
 * from PrefsHelper under the keys imgblurdock, imgblurfolder, imgblurwidget and imgblursearchbar.
 * onCreate binds the views, paints each switch from its stored value, then installs click handlers
 * that flip the stored value and the icon together, so preference and picture stay in step. The
 * dark_theme preference picks the palette once, at creation, through applyTheme. Back presses,
 * including taps on the toolbar arrow, go through BackPressAds rather than the default behaviour.
 */
package com.example.launcher;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.ioslauncher.PrefsHelper;
import com.zonex.ioslauncher.R;

public class Blur_activity extends BaseActivity {
    /**
     * Assigned in onCreate before any switch is painted or clicked; every toggle reads and writes
     * through this one handle.
     */
    private SharedPreferences prefs;
    ImageView backImage;
    ImageView blurDockImage;
    ImageView blurFolderImage;
    ImageView blurSearchBarImage;
    ImageView blurWidgetImage;
    LinearLayout mainLayout;
    LinearLayout topLayout;
    TextView toolbarText;
    TextView dockText;
    TextView folderText;
    TextView widgetText;
    TextView searchBarText;

    @Override
    public void onBackPressed() {
        // Hands back navigation entirely to BackPressAds, so whether and when this screen closes
        // is decided there; the toolbar arrow's listener routes here as well.
        BackPressAds.onBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the status bar for this window, set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.blur_screen);
        AdsManager.showRateDialogIfNeeded(this);
        this.backImage = findViewById(R.id.imgback);
        this.blurDockImage = findViewById(R.id.imgblurdock);
        this.blurFolderImage = findViewById(R.id.imgblurfolder);
        this.blurWidgetImage = findViewById(R.id.imgblurwidget);
        this.blurSearchBarImage = findViewById(R.id.imgblursearchbar);
        this.mainLayout = findViewById(R.id.main_ly);
        this.topLayout = findViewById(R.id.top_ll);
        this.dockText = findViewById(R.id.tv_dock);
        this.folderText = findViewById(R.id.tv_folder);
        this.widgetText = findViewById(R.id.tv_widget);
        this.searchBarText = findViewById(R.id.tv_bar);
        this.toolbarText = findViewById(R.id.toolbarrtext);
        AdsManager.showPriorityNativeAd(this, false);
        // Must be assigned before the Prefs reads below, since both the initial painting and every
        // click handler use it.
        this.prefs = PrefsHelper.getPrefs(this);
        this.backImage = findViewById(R.id.imgback);
        this.backImage.setOnClickListener(view -> onBackPressed());
        // Only a true value changes the image here; otherwise the switch keeps whatever image the
        // blur_screen layout declares for it.
        if (Prefs.getBoolean(this.prefs, "imgblurdock")) {
            this.blurDockImage.setImageResource(R.drawable.ic_on_layout);
        }
        if (Prefs.getBoolean(this.prefs, "imgblurfolder")) {
            this.blurFolderImage.setImageResource(R.drawable.ic_on_layout);
        }
        if (Prefs.getBoolean(this.prefs, "imgblurwidget")) {
            this.blurWidgetImage.setImageResource(R.drawable.ic_on_layout);
        }
        if (Prefs.getBoolean(this.prefs, "imgblursearchbar")) {
            this.blurSearchBarImage.setImageResource(R.drawable.ic_on_layout);
        }
        // Each handler reads the current value, writes its negation and sets the matching icon,
        // returning early on the true-to-false path. Example: stored true, a tap stores false and
        // shows ic_off_layout; a second tap stores true and shows ic_on_layout. The three handlers
        // below repeat this with their own key and view.
        this.blurDockImage.setOnClickListener(view -> {
            if (Prefs.getBoolean(this.prefs, "imgblurdock")) {
                Prefs.setBoolean(this.prefs, "imgblurdock", false);
                this.blurDockImage.setImageResource(R.drawable.ic_off_layout);
                return;
            }
            Prefs.setBoolean(this.prefs, "imgblurdock", true);
            this.blurDockImage.setImageResource(R.drawable.ic_on_layout);
        });
        this.blurFolderImage.setOnClickListener(view -> {
            if (Prefs.getBoolean(this.prefs, "imgblurfolder")) {
                Prefs.setBoolean(this.prefs, "imgblurfolder", false);
                this.blurFolderImage.setImageResource(R.drawable.ic_off_layout);
                return;
            }
            Prefs.setBoolean(this.prefs, "imgblurfolder", true);
            this.blurFolderImage.setImageResource(R.drawable.ic_on_layout);
        });
        this.blurWidgetImage.setOnClickListener(view -> {
            if (Prefs.getBoolean(this.prefs, "imgblurwidget")) {
                Prefs.setBoolean(this.prefs, "imgblurwidget", false);
                this.blurWidgetImage.setImageResource(R.drawable.ic_off_layout);
                return;
            }
            Prefs.setBoolean(this.prefs, "imgblurwidget", true);
            this.blurWidgetImage.setImageResource(R.drawable.ic_on_layout);
        });
        this.blurSearchBarImage.setOnClickListener(view -> {
            if (Prefs.getBoolean(this.prefs, "imgblursearchbar")) {
                Prefs.setBoolean(this.prefs, "imgblursearchbar", false);
                this.blurSearchBarImage.setImageResource(R.drawable.ic_off_layout);
                return;
            }
            Prefs.setBoolean(this.prefs, "imgblursearchbar", true);
            this.blurSearchBarImage.setImageResource(R.drawable.ic_on_layout);
        });
        // Applied once per creation, so a dark_theme change made on another screen shows here only
        // when this activity is created again.
        applyTheme(Prefs.getBoolean(this.prefs, "dark_theme"));
    }

    /**
     * dark true gives the dark palette: black background, white text and a white back arrow. False
     * gives a white background, dark text and a black back arrow.
     */
    private void applyTheme(boolean dark) {
        if (dark) {
            this.mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            this.topLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            this.dockText.setTextColor(getResources().getColor(R.color.white));
            this.folderText.setTextColor(getResources().getColor(R.color.white));
            this.widgetText.setTextColor(getResources().getColor(R.color.white));
            this.searchBarText.setTextColor(getResources().getColor(R.color.white));
            this.toolbarText.setTextColor(getResources().getColor(R.color.white));
            // The filter tints the back arrow's existing drawable rather than replacing it, so the
            // same icon serves both palettes.
            this.backImage.setColorFilter(getResources().getColor(R.color.white));
            return;
        }
        this.mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        this.topLayout.setBackgroundResource(R.drawable.white_bg_color);
        this.dockText.setTextColor(getResources().getColor(R.color.dark_text_color));
        this.folderText.setTextColor(getResources().getColor(R.color.dark_text_color));
        this.widgetText.setTextColor(getResources().getColor(R.color.dark_text_color));
        this.searchBarText.setTextColor(getResources().getColor(R.color.dark_text_color));
        // The toolbar title and arrow use plain black on the light palette, while the four row
        // labels use dark_text_color.
        this.toolbarText.setTextColor(getResources().getColor(R.color.black));
        this.backImage.setColorFilter(getResources().getColor(R.color.black));
    }
}
