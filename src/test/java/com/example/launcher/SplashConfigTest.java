/*
 * Runs SplashActivity against a local ContentServer that serves a config file from a temporary
 * folder, then checks the parsed AdConfig, the counters stored through AdsManager, and which
 * screen or dialog comes next. serve must run before startSplash, because the splash takes the
 * server address from the BASE_URL value. The server is kept in a field so tearDown can stop it
 * after each test. Bad JSON and an unreachable server are both expected to end on the bundled
 * config and still open GetStartedActivity, while having no network at all shows a dialog and
 * leaves the config unset.
 */
package com.example.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.example.Ads.manage.AdConfig;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.trandinapp.GetStartedActivity;
import com.zonex.ioslauncher.R;

import contentserver.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 1 and 2: the splash fetches the remote config from the content server (or falls back to
 * the bundled one) and opens the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;

    @After
    public void tearDown() {
        // server is null when a test never started one or has already stopped it itself.
        if (server != null) {
            server.stop();
        }
    }

    /** Serves body as ads/config.json and stores the server address the way saveBaseUrl does. */
    private void serve(String body) throws Exception {
        File ads = folder.newFolder("ads");
        Files.write(new File(ads, "config.json").toPath(), body.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port, which is read back through port() to build
        // the address.
        server = ContentServer.start(folder.getRoot(), 0);
        AdsManager.saveString(RuntimeEnvironment.getApplication(), "BASE_URL",
                "http://127.0.0.1:" + server.port() + "/");
    }

    /**
     * Builds one entry of the Flags object; for example, flag("ads_priority", "2") gives
     * "ads_priority":{"value":2}. String values must be passed already quoted, as in "\"1\"".
     */
    private static String flag(String key, String value) {
        return "\"" + key + "\":{\"value\":" + value + "}";
    }

    /** Starts the splash and waits until its config task has handed over to the next step. */
    private SplashActivity startSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls for at most 200 rounds of 50 ms, about ten seconds, because the config task
        // finishes in real time; draining the main looper each round lets its result reach the
        // activity. On timeout it returns anyway, and the asserts that follow fail.
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null
                && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    @Test
    public void remoteConfigIsParsedCountersResetAndGetStartedOpens() throws Exception {
        // Every flag the parser reads is set to a value that differs from the bundled config, so
        // each assert below shows the value came from the server.
        serve("{\"Flags\":{" + flag("ads_priority", "2") + "," + flag("get_started", "\"1\"") + ","
                + flag("ads_sequence", "\"g,f\"") + "," + flag("app_open", "\"1\"") + ","
                + flag("google_app_open", "\"o1@o2\"") + "," + flag("google_app_open_check", "\"0\"") + ","
                + flag("is_preload_ads", "\"1\"") + "," + flag("is_ads_onback", "3") + ","
                + flag("unity_game_id", "\"55\"") + "," + flag("unity_game_id_check", "\"1\"") + ","
                + flag("show_native", "\"g\"") + "," + flag("is_notification", "\"1\"") + ","
                + flag("noti_time", "\"8|20\"") + "," + flag("ads_gift_ic", "\"1\"") + "},"
                + "\"Popup_Ads\":[{\"app_id\":\"p\"}],\"Trending_Apps\":[{\"app_id\":\"a\"},{\"app_id\":\"b\"}]}");
        Context app = RuntimeEnvironment.getApplication();
        // Seeding the counter with 1 lets the later check for 0 show that a fresh config resets
        // it.
        AdsManager.saveInt(app, "FullscreenAdPriority", 1);
        SplashActivity splash = startSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GetStartedActivity.class.getName(), next.getComponent().getClassName());
        AdConfig config = AdsManager.getConfig();
        assertEquals(2, config.getFullscreenAdPriority());
        assertEquals("g,f", config.getFullscreenAdSequence());
        // google_app_open_check "0" picks the app-open id from the bundled list; the server's
        // list stays for the retry.
        assertEquals("1", config.getAppOpen());
        assertEquals("o1@o2", config.getAdmobAppOpenId());
        String bundled = app.getString(R.string.admob_app_open_id);
        // The chosen id must appear in the bundled string and contain no "@", the separator in
        // lists such as "o1@o2", so it is a single id.
        assertEquals(true, bundled.contains(config.getOpenAdId()) && !config.getOpenAdId().contains("@"));
        assertEquals("1", config.getPreloadFullscreen());
        assertEquals("1", config.getBackAdFlag());
        // The interval 3 matches the is_ads_onback value that was sent.
        assertEquals(3, config.getInterval());
        assertEquals("55", config.getUnityGameId());
        assertEquals("g", config.getNativeAdSequence());
        assertEquals("1", config.getGiftFlag());
        assertEquals(1, config.getPopupAds().length());
        assertEquals(2, config.getTrendingApps().length());
        // The server ad list is expected to hold the two Trending_Apps entries.
        assertEquals(2, config.getServerAdList().length());
        assertEquals(0, AdsManager.getIntPref(app, "FullscreenAdPriority", -1));
        // noti_time "8|20" is expected to be stored under TIME_SLOT as a JSON array with one slot
        // per side of the "|".
        assertEquals(2, new org.json.JSONArray(AdsManager.getStringPref(app, "TIME_SLOT", "")).length());
    }

    @Test
    public void getStartedOffOpensMainAndANewerVersionAsksForTheUpdate() throws Exception {
        // get_started "0" sends the splash to MainActivity instead of GetStartedActivity;
        // app_version_code 99 is expected to count as newer than the installed app, so the update
        // dialog shows first.
        serve("{\"Flags\":{" + flag("ads_priority", "1") + "," + flag("get_started", "\"0\"") + ","
                + flag("app_version_code", "99") + "}}");
        SplashActivity splash = startSplash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the dialog is showing, no screen has been started yet.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The positive button is expected to open this package's store page through the
        // com.android.vending app.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + splash.getPackageName(),
                store.getDataString());
        // The same dialog is used for both buttons; the negative one continues to MainActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badJsonFallsBackToTheBundledConfig() throws Exception {
        serve("{not json");
        SplashActivity splash = startSplash();
        assertEquals(GetStartedActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Priority 3, the sequence "g,f,u" and the Unity id from resources are the bundled
        // config's values, so seeing them proves the fallback was used.
        assertEquals(3, AdsManager.getConfig().getPriority());
        assertEquals("g,f,u", AdsManager.getConfig().getFullscreenAdSequence());
        assertEquals(splash.getString(R.string.unity_game_id), AdsManager.getConfig().getUnityGameId());
        // The app-open ad is handed one bundled id.
        assertEquals(true, AdsManager.getConfig().getAppOpenId().matches("[^@]+"));
    }

    @Test
    public void theSampleContentOpensGetStartedWithItsConfig() throws Exception {
        // The sample content is read from a path relative to the test's working directory.
        server = ContentServer.start(new File("stubs/contentserver/sample"), 0);
        AdsManager.saveString(RuntimeEnvironment.getApplication(), "BASE_URL",
                "http://127.0.0.1:" + server.port() + "/");
        SplashActivity splash = startSplash();
        assertEquals(GetStartedActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        AdConfig config = AdsManager.getConfig();
        assertEquals(2, config.getPriority());
        assertEquals("g,f", config.getFullscreenAdSequence());
        assertEquals("fs", config.getNativeAdSequence());
        assertEquals(2, config.getPopupAds().length());
        assertEquals(3, config.getTrendingApps().length());
    }

    @Test
    public void serverDownFallsBackAndNoNetworkShowsTheDialog() throws Exception {
        // Starting and then stopping the server leaves BASE_URL pointing at a port with nothing
        // listening.
        serve("{}");
        server.stop();
        server = null;
        SplashActivity splash = startSplash();
        assertEquals(GetStartedActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline for the second splash.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clearing the config lets the later assertNull show that the offline path loads no config
        // at all.
        AdsManager.setConfig(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btnClose));
        assertNull(AdsManager.getConfig());
        dialog.findViewById(R.id.btnClose).performClick();
        // Closing the no-network dialog is expected to finish the splash.
        assertEquals(true, offline.isFinishing());
    }
}
