/*
 * Robolectric tests of the launcher's settings home: each builds MainActivity, taps a row, and
 * checks which screen or system action the tap starts by reading the shadow activity's queue of
 * started intents. AdsManager's config is static state shared by every test, so each test sets it
 * before creating the activity. The dark-theme helper also drains the start made at creation, so
 * later reads see only what taps start. The drawer test calls settle after each open or close,
 * because isDrawerOpen only turns true once the slide has run.
 */
package com.example.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Ads.manage.AdConfig;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.trandinapp.TradingAppActivity;
import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.fragment.DrawerFragment;
import com.example.launcher.views.HiddenAppsActivity;
import com.example.launcher.views.LayoutSettingActivity;
import com.example.launcher.views.LocationRequestPermissionActivity;
import com.example.launcher.wallpaper.WallpaperActivity;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Taps the row and returns the class name of the started activity, or the action when the
     * intent names no component; if the tap starts nothing, next is null and this throws.
     */
    private static String opened(MainActivity a, int row) {
        a.findViewById(row).performClick();
        // getNextStartedActivity also removes the intent from the queue, so each call sees only
        // the start caused by its own tap.
        Intent next = shadowOf(a).getNextStartedActivity();
        // For example, linmakedef starts an implicit intent, so its action
        // Settings.ACTION_HOME_SETTINGS is what gets compared.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /** The settings home in the dark theme, without a config; the activity it starts at creation is taken. */
    private static MainActivity darkMainActivity() {
        // A null config keeps values left in the static config by an earlier test, such as
        // trending apps, from changing this screen.
        AdsManager.setConfig(null);
        // commit writes before returning, so the theme is stored before setupActivity runs the
        // activity's creation.
        PrefsHelper.getPrefs(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("dark_theme", true).commit();
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        shadowOf(a).getNextStartedActivity();
        return a;
    }

    /** Runs the drawer's slide: Robolectric draws nothing, so its scroll is stepped here. */
    private static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms add up to one simulated second; each computeScroll advances the
        // drawer's scroller by one step.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void homeShowsSliderRowsAndSwitchesLists() throws Exception {
        AdConfig config = new AdConfig();
        // The gift flag "1" is expected to make btnGift visible once the activity is created.
        config.setAdsGiftIc("1");
        AdsManager.setConfig(config);
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnGift).getVisibility());
        shadowOf(a).getNextStartedActivity(); // the storage permission request
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.imageSlider)).getAdapter().getCount());
        // Switching to the vertical layout hides linhorichange and shows linvertchange; the taps
        // below use rows from the vertical list.
        a.findViewById(R.id.imghoriverical).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.linhorichange).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linvertchange).getVisibility());
        assertEquals(WallpaperActivity.class.getName(), opened(a, R.id.linwallpapersver));
        assertEquals(Blur_activity.class.getName(), opened(a, R.id.linblureff));
        assertEquals(HiddenAppsActivity.class.getName(), opened(a, R.id.linhiddenapps));
        assertEquals(LocationRequestPermissionActivity.class.getName(), opened(a, R.id.linlocation));
        assertEquals(Settings.ACTION_HOME_SETTINGS, opened(a, R.id.linmakedef));
        // With trending apps in the config, back opens them instead of the exit dialog
        config.setServerAdList(new org.json.JSONArray("[{}]"));
        a.onBackPressed();
        assertEquals(TradingAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lightThemeChosenFromTheVerticalRowIsAppliedOnReturn() {
        MainActivity a = darkMainActivity();
        a.findViewById(R.id.imghoriverical).performClick();
        a.findViewById(R.id.linlayoutver).performClick();
        // getNextStartedActivityForResult returns null for a plain start, so reading
        // layout.requestCode here also proves the screen was started for a result.
        ShadowActivity.IntentForResult layout = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, layout.requestCode); // a plain start (-1) gets no result back
        // The layout screen is built from the very intent MainActivity sent, so it gets the same
        // extras.
        LayoutSettingActivity settings = Robolectric.buildActivity(LayoutSettingActivity.class, layout.intent).setup().get();
        settings.findViewById(R.id.linlight).performClick();
        settings.findViewById(R.id.imgback).performClick();
        assertTrue(settings.isFinishing());
        // Robolectric does not deliver results on its own; receiveResult passes the settings
        // screen's result code to MainActivity, which is expected to apply the light theme.
        shadowOf(a).receiveResult(layout.intent, shadowOf(settings).getResultCode(), null);
        // The root drawer_layout's background colour is the observable sign of the theme: white
        // for light.
        assertEquals(Color.WHITE, ((ColorDrawable) a.findViewById(R.id.drawer_layout).getBackground()).getColor());
    }

    @Test
    public void drawerOpensPrivacyPolicyAndBackClosesItThenAsksToExit() {
        MainActivity a = darkMainActivity();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.toggal).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // DrawerFragment exposes its list and container as static fields, so they are read
        // directly instead of being looked up in the view tree.
        RecyclerView items = DrawerFragment.recyclerView;
        assertEquals(5, items.getAdapter().getItemCount());
        // Black matches the dark theme set by darkMainActivity.
        assertEquals(Color.BLACK, ((ColorDrawable) DrawerFragment.drawerContainer.getBackground()).getColor());
        // Child index 1 is the privacy row, as the started activity checked below confirms.
        View privacy = items.getChildAt(1);
        float y = privacy.getTop() + privacy.getHeight() / 2f;
        // A down and an up at the row's vertical centre, 20 px from the left edge and 10 ms apart,
        // form a tap the list's touch handling can recognise.
        items.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        items.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, y, 0));
        assertEquals(Privacy_Policy_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.toggal).performClick();
        settle(drawer);

        // The first back is expected to close the open drawer; only the second back reaches the
        // exit dialog, recognised by its btnExit view.
        a.onBackPressed();
        settle(drawer);
        assertTrue(!drawer.isDrawerOpen(Gravity.START));
        a.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnExit));

        // A separate policy activity checks that its WebView loads the page from the app's assets.
        Privacy_Policy_Activity policy = Robolectric.setupActivity(Privacy_Policy_Activity.class);
        WebView web = policy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
    }
}
