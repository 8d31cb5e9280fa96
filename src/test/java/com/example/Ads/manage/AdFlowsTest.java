/*
 * Robolectric tests that drive AdsManager and the back-press, preload and app-open helpers through
 * an AdConfig. They check the outcome through log lines, dialogs and the next activity started.
 * setUp installs a fresh config and clears the static ad state, so each test starts without a
 * cached, loading or showing ad. The helpers run queued main-looper tasks, count log messages that
 * contain a text, and read the class of the next started activity.
 */
package com.example.Ads.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.example.Ads.manage.fallback.BackPressAd;
import com.example.Ads.manage.interstitial.AdDisplayer;
import com.example.Ads.manage.preload.PreloadBackButtonAd;
import com.example.Ads.manage.preload.PreloadAd;
import com.example.Ads.trandinapp.TradingAppActivity;
import com.example.MyApp;
import com.example.launcher.MainActivity;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.ads.UnityAds;
import com.zonex.ioslauncher.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 3-7: interstitial between screens, native slot, back-press ad, app-open ad, rate and
 * update prompts, through the ad stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFlowsTest {
    private AdConfig config;
    private Activity host;

    @Before
    public void setUp() {
        config = new AdConfig();
        config.setAdsLog("1");
        AdsManager.setConfig(config);
        // These fields are static, so anything an earlier test left in them would leak in; they
        // are reset here.
        AdsManager.cancelCountDownTimer();
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isLoadingAd = false;
        AppOpenManager.isShowingAd = false;
        PreloadAd.googleInterstitial = null;
        PreloadBackButtonAd.googleInterstitial = null;
        // setup() takes the activity through create, start and resume, so it can start activities
        // and show dialogs.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        // Posted ad callbacks only run when the paused main looper is idled, so tests call this
        // after each action that loads or shows an ad.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int logged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A substring match on messages from any tag. The two-argument overload below narrows
            // the search to one tag.
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    private String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each start is seen once and
        // repeated calls in a loop do not see an old start again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void interstitialGoesRoundTheNetworksThenOpensTheTarget() {
        config.setPriority(1);
        // Each pass of the loop below expects the next entry of this sequence, in the order of the
        // shown array.
        config.setAdSequence("g,f,a,u");
        config.setUnityGameId("123");
        Intent target = new Intent(host, TradingAppActivity.class);
        String[] shown = {"onAdShowedFullScreenContent: Google", "onInterstitialDisplayed: Facebook",
                "onAdDisplayed Apploin", "onUnityAdsShowStart: video"};
        for (String text : shown) {
            AdsManager.showFullscreenOrNavigate(host, target);
            // Before idling, the loading dialog is up and nothing has started, so the target opens
            // only after the ad shows.
            assertTrue(AdsManager.loadingDialog.isShowing());
            assertNull(nextStarted(host));
            idle();
            // Exactly one matching log per network means each call showed one ad and none was
            // shown twice.
            assertEquals(text, 1, logged(text));
            assertFalse(AdsManager.loadingDialog.isShowing());
            assertEquals(TradingAppActivity.class.getName(), nextStarted(host));
        }
        // Only every N-th call shows an ad; the others open the target at once.
        config.setPriority(2);
        // No idle runs before the check, so the target must be started during the call itself.
        AdsManager.showFullscreenOrNavigate(host, target);
        assertEquals(TradingAppActivity.class.getName(), nextStarted(host));
        // This target carries no finishOnCloseExtra, so the host stays open after navigating.
        assertFalse(host.isFinishing());
    }

    @Test
    public void aLoadErrorShowsTheFallbackSourceAndThePreloadedAdIsUsedWhenOn() {
        config.setPriority(1);
        config.setAdSequence("gs");
        // The failure rule for "gs" makes its load fail, and the logs below show "f" taking its
        // place.
        config.setInterstitialFail("gs-f");
        // finishOnCloseExtra makes the host finish once the target opens, as checked at the end of
        // this block.
        Intent target = new Intent(host, MainActivity.class).putExtra(AdsManager.finishOnCloseExtra, true);
        AdsManager.showFullscreenOrNavigate(host, target);
        idle();
        assertEquals(1, logged("onAdFailedToLoad: Google InterstitialAd"));
        assertEquals(1, logged("showOnFailAd Fail AD: gs  Load New Ad: f"));
        assertEquals(1, logged("onInterstitialDisplayed: Facebook"));
        assertEquals(MainActivity.class.getName(), nextStarted(host));
        assertTrue(host.isFinishing());

        // A new activity is used because host is already finishing.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        config.setAdSequence("g");
        config.setPreloadAds("1");
        PreloadAd.preloadNextAd(other);
        idle();
        assertNotNull(PreloadAd.googleInterstitial);
        AdsManager.showFullscreenOrNavigate(other, new Intent(other, TradingAppActivity.class));
        idle();
        // Matching under the PreloadAdMethod tag shows that the stored preloaded ad was the one
        // shown.
        assertEquals(1, logged("PreloadAdMethod", "onAdShowedFullScreenContent: Google"));
        assertEquals(TradingAppActivity.class.getName(), nextStarted(other));
    }

    private static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void nativeSlotShowsTheGoogleOrFacebookCardOrHides() {
        config.setNativePriority(1);
        // With "g,f", the first card placed in the slot is the NativeAdView, at child 0.
        config.setShowNative("g,f");
        TradingAppActivity screen = Robolectric.buildActivity(TradingAppActivity.class).setup().get();
        idle();
        LinearLayout slot = screen.findViewById(R.id.adsLayout);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.getChildAt(0) instanceof NativeAdView);

        AdsManager.showPriorityNativeAd(screen, true);
        idle();
        // The last child is checked because the new card's position relative to earlier ones is
        // not asserted here.
        assertTrue(slot.getChildAt(slot.getChildCount() - 1) instanceof NativeAdLayout);

        config.setShowNative("0");
        AdsManager.showPriorityNativeAd(screen, false);
        // With "0", the slot is hidden at once, without idling.
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void backPressShowsAnAdEveryNthTimeThenFinishes() {
        config.setIsAdsOnBack(2);
        config.setAdSequence("g");
        // The press count carries across activities: this first press finishes at once, and the
        // second press, on a new activity, waits for its ad.
        BackPressAds.onBackPressed(host);
        assertTrue(host.isFinishing());

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        BackPressAds.onBackPressed(second);
        assertFalse(second.isFinishing());
        idle();
        assertEquals(1, logged("LoadBackButtonDialogAd", "onAdShowedFullScreenContent: Google"));
        assertTrue(second.isFinishing());

        // With preloading on, the preloaded back ad is the one shown.
        config.setPreloadAds("1");
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        PreloadBackButtonAd.preloadBackPressAd(third);
        idle();
        assertNotNull(PreloadBackButtonAd.googleInterstitial);
        BackPressAds.onBackPressed(third);
        // Two presses are made so that one of them lands on an ad turn. Exactly one show is
        // expected, logged under the preload tag.
        BackPressAds.onBackPressed(third);
        idle();
        assertEquals(1, logged("PreloadBackButtonAd", "onAdShowedFullScreenContent"));
        assertTrue(third.isFinishing());
    }

    @Test
    public void anAdThatFailsToShowStillMovesOnOrFinishes() {
        Intent target = new Intent(host, TradingAppActivity.class);
        Activity back = Robolectric.buildActivity(Activity.class).setup().get();
        Activity preloaded = Robolectric.buildActivity(Activity.class).setup().get();
        config.setAdSequence("g");
        config.setPreloadAds("1");
        // A static switch that makes every show fail. It is reset in finally so a failed assertion
        // cannot leave it on for other tests.
        InterstitialAd.failShow = true;
        try {
            AdDisplayer.loadGoogle(host, target, "id", "g");
            idle();
            assertFalse(AdsManager.loadingDialog.isShowing());
            assertEquals(TradingAppActivity.class.getName(), nextStarted(host));
            com.example.Ads.manage.interstitial.InterstitialLoader.loadGoogle(host, target, "id");
            idle();
            assertEquals(TradingAppActivity.class.getName(), nextStarted(host));
            BackPressAd.loadGoogle(back, "id");
            idle();
            assertTrue(back.isFinishing());
            PreloadBackButtonAd.preloadBackPressAd(preloaded);
            idle();
            PreloadBackButtonAd.showBackPressAd(preloaded);
            idle();
            // After its failed show, the preloaded ad is dropped as well as the activity being
            // finished.
            assertNull(PreloadBackButtonAd.googleInterstitial);
            assertTrue(preloaded.isFinishing());
        } finally {
            InterstitialAd.failShow = false;
        }
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static fields are set directly and the failure callbacks are called by hand, so no
        // load or looper idle is needed.
        AdDisplayer.activity = unity;
        AdDisplayer.intent = target;
        AdDisplayer.unityShowListener.onUnityAdsShowFailure("video", UnityAds.UnityAdsShowError.NOT_READY, "");
        assertEquals(TradingAppActivity.class.getName(), nextStarted(unity));
        BackPressAd.activity = unity;
        BackPressAd.unityShowListener.onUnityAdsShowFailure("video", UnityAds.UnityAdsShowError.NOT_READY, "");
        assertTrue(unity.isFinishing());
    }

    @Test
    public void appOpenAdOnLeavingTheSplashWithOneRetry() {
        config.setOpenOnStart(1);
        config.setGoogleAppOpen("");
        config.setAppOpenFail("g");
        AdsManager.openHomeScreen(host);
        idle();
        // With the empty Google id and the "g" failure rule, the log shows exactly one retry
        // before the ad is closed.
        assertEquals(1, logged("AppOpenAd: second time load"));
        assertEquals(1, logged("AppOpenAd: close ad app_open_onstart"));
        assertFalse(host.isFinishing());
        // A plain idle runs only tasks that are already due, so the clock is moved forward 600 ms
        // to run the delayed opening of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), nextStarted(host));
        assertTrue(host.isFinishing());
    }

    @Test
    public void appOpenAdWhenTheAppComesToTheForeground() {
        // What Android does at process start: the manifest's lifecycle-process provider.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        config.setAppOpen("1");
        config.setGoogleAppOpen("open-id");
        new AppOpenManager(MyApp.getInstance());
        idle();
        // The constructor's load has finished here, so an ad is cached before any activity comes
        // to the front.
        assertNotNull(AppOpenManager.appOpenAd);
        Robolectric.buildActivity(TradingAppActivity.class).setup();
        idle();
        // At least one dismiss is required, not exactly one, because starting the activity may
        // bring more than one foreground event.
        assertTrue(logged("onAdDismissed App Open") >= 1);
    }

    @Test
    public void aFailedAppOpenLoadWithoutRetryLetsTheNextForegroundLoadAgain() {
        config.setAppOpen("1");
        config.setGoogleAppOpen("open-id");
        config.setAppOpenFail("");
        AppOpenManager manager = new AppOpenManager(MyApp.getInstance());
        // The failure callback is called directly, with no retry rule set.
        manager.loadCallback.onAdFailedToLoad(new com.google.android.gms.ads.LoadAdError(3, "No fill", "google"));
        manager.onActivityResumed(host);
        manager.showAdIfAvailable();
        // Two fetch logs mean the call after the failure loaded again instead of treating a load
        // as still in progress.
        assertEquals(2, logged("1 fetchAd:ID  open-id"));
    }

    @Test
    public void aFacebookCardReplacesTheSlotsCardAndCarriesItsOwnOptionsIcon() {
        config.setNativePriority(1);
        config.setShowNative("f");
        TradingAppActivity screen = Robolectric.buildActivity(TradingAppActivity.class).setup().get();
        idle();
        AdsManager.showPriorityNativeAd(screen, false);
        idle();
        // One child after the second call means the Facebook card replaced the earlier card
        // instead of being added beside it.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.adsLayout)).getChildCount());
        // A slot outside the activity's window.
        LinearLayout slot = new LinearLayout(host);
        com.example.Ads.manage.nativeads.NativeAdFallback.inflateFacebookAdView(
                new com.facebook.ads.NativeAd(host, "id"), host, slot, true);
        // The options container gains exactly one child, even for a slot that is not in any
        // window.
        assertEquals(1, ((LinearLayout) slot.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    @Test
    public void rateEveryNthCallUntilRatedAndUpdateButtons() {
        config.setShowRate(2);
        AdsManager.showRateDialogIfNeeded(host);
        // With a rate interval of 2, the first call shows no dialog and the second does.
        assertNull(ShadowDialog.getLatestDialog());
        AdsManager.showRateDialogIfNeeded(host);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tv_rate_us).performClick();
        assertEquals(1, AdsManager.getIntPref(host, "RATE_APP", 0));
        assertEquals("com.android.vending", shadowOf(host).getNextStartedActivity().getPackage());
        AdsManager.showRateDialogIfNeeded(host);
        AdsManager.showRateDialogIfNeeded(host);
        // After RATE_APP is stored as 1, two more calls show no new dialog, so the latest dialog
        // is still the rate one.
        assertEquals(rate, ShadowDialog.getLatestDialog());

        config.setIsUpdate(1);
        AdsManager.showUpdateDialog(host);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the update flag set to 1, the negative button is hidden, leaving only the store
        // button.
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.android.vending", shadowOf(host).getNextStartedActivity().getPackage());
    }
}
