/*
 * Drives GetStartedActivity, TradingAppActivity and showCustomAdDialog with a config of two
 * trending apps and two popup ads. Icons come over HTTP from a ContentServer that serves a
 * temporary folder. Store links and next screens are read as intents from the shadow activity, and
 * work posted to the main looper is flushed with idle().
 */
package com.example.Ads.trandinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.Ads.manage.AdConfig;
import com.example.Ads.manage.AdsManager;
import com.example.launcher.MainActivity;
import com.zonex.ioslauncher.R;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 8 and 9: the get-started and trending/gift screens and the trending-app popup.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendingScreensTest {
    /**
     * The folder is deleted after each test. Its root is what the content server serves.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdConfig config;

    @Before
    public void setUp() throws Exception {
        config = new AdConfig();
        // The order of these entries fixes the grid: cell 0 is Weather and cell 1 is Music.
        config.setTrendingApps(new JSONArray("[{\"app_name\":\"Weather\",\"app_icon\":\"w.png\",\"app_id\":\"com.example.weather\"},"
                + "{\"app_name\":\"Music\",\"app_icon\":\"m.png\",\"app_id\":\"com.example.music\"}]"));
        // is_redirect 0 keeps the No Thanks button, and 1 hides it, as the popup test asserts.
        config.setPopupAds(new JSONArray("[{\"app_name\":\"Popup\",\"app_icon\":\"w.png\",\"app_id\":\"com.example.popup\","
                + "\"app_description\":\"Try it\",\"is_redirect\":\"0\"},{\"app_name\":\"Other\",\"is_redirect\":\"1\"}]"));
        AdsManager.setConfig(config);
    }

    /**
     * Runs the tasks queued on the main looper, such as the results that background loads post
     * back.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getStartedShowsTheGridWithIconsOpensTheStoreAndStartsMain() throws Exception {
        File icons = folder.newFolder("icons");
        // A real drawable is copied in so the server returns bytes that decode as an image. It
        // sits under icons/, where the icon name w.png has to resolve below BASE_URL.
        Files.copy(new File("src/main/res/drawable/app_icon.png").toPath(), new File(icons, "w.png").toPath());
        // Port 0 makes the server take a free port, and port() reports which one.
        ContentServer server = ContentServer.start(folder.getRoot(), 0);
        try {
            AdsManager.saveString(RuntimeEnvironment.getApplication(), "BASE_URL", "http://127.0.0.1:" + server.port() + "/");
            // With notifications on, the screen is expected to start DataFlairService, as checked
            // below.
            config.setIsNotification("1");
            GetStartedActivity screen = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
            RecyclerView grid = screen.findViewById(R.id.recyclerView);
            // RecyclerView creates its child views only after measure and layout, so getChildAt
            // would otherwise return null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            assertEquals(2, grid.getAdapter().getItemCount());
            View cell = grid.getChildAt(0);
            assertEquals("Weather", ((TextView) cell.findViewById(R.id.txtAppTitle)).getText().toString());
            ImageView icon = cell.findViewById(R.id.imgAppLogo);
            // The icon arrives asynchronously, so the loop waits up to 5 s and idles the main
            // looper each time to let the posted result land.
            for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
                Thread.sleep(50);
                idle();
            }
            assertNotNull(icon.getDrawable());
            assertEquals(DataFlairService(), shadowOf(screen).getNextStartedService().getComponent().getClassName());

            // Tapping the second cell has to open the store details page for that entry's app_id.
            grid.getChildAt(1).findViewById(R.id.main).performClick();
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.music", store.getDataString());
            // The start button opens MainActivity and finishes this screen.
            screen.findViewById(R.id.btnStartApp).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theFacebookCardLeavesTheScreenItsControls() {
        // A native priority of 1 makes the native ad due on the first check, and the fs source
        // makes that ad the card under test.
        config.setNativePriority(1);
        config.setShowNative("fs");
        config.setFacebookNativeId("fb-native");
        GetStartedActivity screen = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        idle();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView title = screen.findViewById(R.id.native_ad_title);
        // The card shows the title "Ad " followed by the unit id. A non-zero width for it and a
        // non-zero height for the grid show that the card and the list both keep room on the
        // screen.
        assertEquals("Ad fb-native", title.getText().toString());
        assertTrue(title.getWidth() > 0);
        assertTrue(screen.findViewById(R.id.recyclerView).getHeight() > 0);
    }

    /**
     * Returns DataFlairService's class name for the assertion in the first test.
     */
    private static String DataFlairService() {
        return com.example.Ads.notification.DataFlairService.class.getName();
    }

    @Test
    public void giftScreenHasBackAndTheTrendingScreenHasCloseWithTheExitDialog() {
        // The gift extra switches the screen into gift mode, which has Back and no Close.
        Intent gift = new Intent(RuntimeEnvironment.getApplication(), TradingAppActivity.class)
                .putExtra(AdsManager.fromGiftExtra, true);
        TradingAppActivity giftScreen = Robolectric.buildActivity(TradingAppActivity.class, gift).setup().get();
        assertEquals(View.GONE, giftScreen.findViewById(R.id.btnClose).getVisibility());
        assertEquals(2, ((RecyclerView) giftScreen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        giftScreen.findViewById(R.id.btnBack).performClick();
        assertTrue(giftScreen.isFinishing());

        // Without the extra, the screen is in trending mode, which has Close and no Back.
        TradingAppActivity trending = Robolectric.buildActivity(TradingAppActivity.class).setup().get();
        assertEquals(View.GONE, trending.findViewById(R.id.btnBack).getVisibility());
        trending.findViewById(R.id.btnClose).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(R.id.btnExit));
        // Cancel with a trending list goes back, closing this screen.
        exit.findViewById(R.id.btnCancel).performClick();
        assertTrue(trending.isFinishing());
    }

    @Test
    public void thePopupShowsAPopupAdAndOpensItsStorePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Set<String> seen = new HashSet<>();
        // With two popups picked at random, 40 rounds leave a 2 × 0.5^40 chance that one never
        // appears.
        for (int i = 0; i < 40; i++) {
            AdsManager.showCustomAdDialog(host);
            Dialog popup = ShadowDialog.getLatestDialog();
            String title = ((TextView) popup.findViewById(R.id.txtTitle)).getText().toString();
            seen.add(title);
            int noThanks = popup.findViewById(R.id.btnNoThanks).getVisibility();
            assertEquals(title.equals("Other") ? View.GONE : View.VISIBLE, noThanks);
            if (title.equals("Popup")) {
                assertEquals("Try it", ((TextView) popup.findViewById(R.id.txtDescription)).getText().toString());
                popup.findViewById(R.id.mainView).performClick();
                assertEquals("https://play.google.com/store/apps/details?id=com.example.popup",
                        shadowOf(host).getNextStartedActivity().getDataString());
            }
            // Dismissing the popup means the next getLatestDialog returns the dialog from the next
            // round.
            popup.dismiss();
        }
        // Every entry can come up, the last one included.
        assertEquals(2, seen.size());
    }
}
