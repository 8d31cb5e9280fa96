/*
 * Loads one interstitial ahead of time from the ad network chosen by AdsManager and keeps it in a
 * static field, so that a later showAd call can display it without waiting. preloadNextAd picks
 * the network and calls one of the loaders. showAd records the current screen and the next intent,
 * then either shows the ready ad or falls back to InterstitialLoader. When a shown ad is dismissed
 * or finishes, its callback starts the next preload and then navigates from the stored screen to
 * the stored intent through AdsManager.startActivityMaybeFinish. The static state is shared by
 * every caller, so only the latest showAd target is navigated to.
 */
package com.example.Ads.manage.preload;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.example.Ads.manage.AdSource;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.interstitial.InterstitialLoader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class PreloadAd {
    /**
     * Set by showAd and read by every dismiss, hide and show-complete callback. The load-time
     * listeners capture the loading activity, but they navigate from this field instead, so
     * navigation starts from the screen that showed the ad.
     */
    public static Activity currentActivity;
    /**
     * The destination for the navigation that follows an ad. It is overwritten on each showAd
     * call, so a callback that arrives late uses the newest intent.
     */
    public static Intent nextIntent;
    /**
     * Each preloaded ad lives in one of these three fields, one per network. A new load replaces
     * the field. googleInterstitial is null until a Google load succeeds and is set back to null
     * on dismiss, while the Facebook and AppLovin fields keep their instances after destroy. For
     * that reason showAd also checks isAdLoaded or isReady for those two.
     */
    public static InterstitialAd facebookInterstitial;
    public static MaxInterstitialAd appLovinInterstitial;
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitial;

    // Preload Ad ----------------------------------
    public static void preloadNextAd(Activity activity) {
        // Nothing is loaded when the config is null or the ad status is blank. The preload switch
        // must equal exactly "1". Any other value, including null, only logs.
        if (AdsManager.getConfig() != null) {
            if (AdsManager.getConfig().getAdStatus() != null &&
                    AdsManager.getConfig().getAdStatus().trim().length() > 0) {
                if (AdsManager.getConfig().getPreloadAdStatus() != null &&
                        AdsManager.getConfig().getPreloadAdStatus().equals("1")) {
                    // showAd picks its branch from the separate getShowPreLoadFullscreenSource
                    // call. An ad loaded here is only shown if that call names the same source. A
                    // value matching no AdSource name loads nothing.
                    String adSource = AdsManager.getNextPreLoadFullscreenSource(activity);
                    // Each pair of names leads to the same network loader. The name is passed to
                    // the id lookup, so the two members of a pair can resolve to different ad ids.
                    // For example, "gs" goes to loadGoogleAd with the id found for "gs".
                    if (adSource.equals(AdSource.g.name())) {
                        String adId = AdsManager.getGoogleFullscreenId(activity, AdSource.g.name());
                        loadGoogleAd(activity, adId);
                    } else if (adSource.equals(AdSource.gs.name())) {
                        String adId = AdsManager.getGoogleFullscreenId(activity, AdSource.gs.name());
                        loadGoogleAd(activity, adId);
                    } else if (adSource.equals(AdSource.f.name())) {
                        String adId = AdsManager.getFacebookFullscreenId(activity, AdSource.f.name());
                        loadFacebookAd(activity, adId);
                    } else if (adSource.equals(AdSource.fs.name())) {
                        String adId = AdsManager.getFacebookFullscreenId(activity, AdSource.fs.name());
                        loadFacebookAd(activity, adId);
                    } else if (adSource.equals(AdSource.a.name())) {
                        String adId = AdsManager.getApplovinFullscreenId(activity, AdSource.a.name());
                        loadApplovinAd(activity, adId);
                    } else if (adSource.equals(AdSource.as.name())) {
                        String adId = AdsManager.getApplovinFullscreenId(activity, AdSource.as.name());
                        loadApplovinAd(activity, adId);
                    } else if (adSource.equals(AdSource.u.name())) {
                        // Unity gets no ad id here; loadUnityAd reads the game id from the config
                        // itself.
                        loadUnityAd(activity);
                    }
                } else {
                    Log.e("PreloadAdMethod", "Normal Preload Ad : Off ");
                }
            }
        }

    }

    /**
     * A null or blank id returns before anything is created, so facebookInterstitial keeps
     * whatever instance it held before.
     */
    public static void loadFacebookAd(Activity activity, String adId) {
        if (adId == null || adId.trim().length() <= 0) {
            AdsManager.logAdEvent("PreloadAdMethod", "loadPreloadFacebook: no ad id found");
            return;
        }
        AdsManager.logAdEvent("PreloadAdMethod", "loadPreloadFacebook:-------> ");
        // The shared field is replaced before loading starts. Until the load completes, showAd
        // sees a non-null ad whose isAdLoaded check decides whether it is shown.
        facebookInterstitial = new InterstitialAd(activity, adId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d("PreloadAdMethod", "onInterstitialDisplayed: Facebook InterstitialAd");
            }

            //  ONΑD DISMISSED= YPAΛΛΗΛΟΣ ΚΛΕΙΣΕ ΤΗΝ ΔΙΑΦΗΜΙΣΗ
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d("PreloadAdMethod", "onInterstitialDismissed: Facebook InterstitialAd");
                // The destroy must come before preloadNextAd. The preload may assign a new
                // instance to this same static field, and a destroy after it would then hit the
                // new ad.
                facebookInterstitial.destroy();
                preloadNextAd(activity);
                // Navigation happens only after the next preload has been started, so the
                // following screen can call showAd while that load is under way.
                AdsManager.startActivityMaybeFinish(currentActivity, nextIntent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A load error only logs. The field stays set, and showAd relies on isAdLoaded to
                // avoid showing this instance.
                AdsManager.logAdEvent("PreloadAdMethod", "onError: Facebook InterstitialAd");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdsManager.logAdEvent("PreloadAdMethod", "onAdLoaded: Facebook InterstitialAd");
                AdsManager.showToast(activity, "onAdLoaded:Preload Facebook InterstitialAd");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("PreloadAdMethod", "onLoggingImpression: Facebook InterstitialAd");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("PreloadAdMethod", "onAdClicked: Facebook InterstitialAd");
            }
        };
        // The listener is attached through a load config built from the same instance that is then
        // loaded.
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = facebookInterstitial.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        facebookInterstitial.loadAd(interstitialLoadAdConfig);
    }


    /**
     * The Google load is asynchronous. googleInterstitial is assigned only in onAdLoaded, so a
     * blank id or a failed load leaves the field as it was.
     */
    public static void loadGoogleAd(Activity activity, String adId) {
        if (adId == null || adId.trim().length() <= 0) {
            AdsManager.logAdEvent("PreloadAdMethod", "loadPreloadGoogle: no ad id found");
            return;
        }
        AdsManager.logAdEvent("PreloadAdMethod", "loadPreloadGoogle:-------> ");
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                activity, adId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        AdsManager.logAdEvent("PreloadAdMethod", "onAdLoaded:loadPreloadGoogle Google InterstitialAd");
                        AdsManager.showToast(activity, "onAdLoaded:Preload Google InterstitialAd");
                        // Storing the ad is what makes showAd's null check pass for the Google
                        // sources.
                        googleInterstitial = interstitialAd;
                        // The content callback is attached as soon as the ad arrives, before
                        // showAd can display it, so the dismiss handling is always in place.
                        googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("PreloadAdMethod", "onAdDismissedFullScreenContent: Google InterstitialAd");
                                // Called when fullscreen content is dismissed.
                                googleInterstitial = null;
                                // The field was cleared just above, so until this new load
                                // finishes, showAd sees null and takes its fallback path instead
                                // of reusing the consumed ad.
                                preloadNextAd(activity);
                                AdsManager.startActivityMaybeFinish(currentActivity, nextIntent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when fullscreen content failed to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                // A failure to show only logs here; googleInterstitial still holds
                                // this ad.
                                AdsManager.logAdEvent("PreloadAdMethod", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("PreloadAdMethod", "onAdShowedFullScreenContent: Google InterstitialAd");// Called when fullscreen content is shown.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves googleInterstitial unchanged, which means it is
                        // null after a previous dismiss.
                        AdsManager.logAdEvent("PreloadAdMethod", "onAdFailedToLoad: Google InterstitialAd");
                    }
                });
    }

    /**
     * showAd passes this single shared listener to UnityAds.show. It reads currentActivity and
     * nextIntent at call time rather than any captured activity.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            AdsManager.logAdEvent("PreloadAdMethod", "onUnityAdsShowFailure: " + placementId);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            AdsManager.logAdEvent("PreloadAdMethod", "onUnityAdsShowStart: " + placementId);

        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            AdsManager.logAdEvent("PreloadAdMethod", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            AdsManager.logAdEvent("PreloadAdMethod", "onUnityAdsFinish:0001 Next " + placementId);
            // Placement "video" always preloads and navigates, whatever the completion state.
            // Other placements do so only when the state name is "SKIPPED" or "COMPLETED"; any
            // other state does nothing. For example, "video" with SKIPPED takes the first branch,
            // and "other" with COMPLETED takes the third.
            if (placementId.equals("video")) {
                preloadNextAd(currentActivity);
                AdsManager.startActivityMaybeFinish(currentActivity, nextIntent);
            } else if (state.name().equals("SKIPPED")) {
                preloadNextAd(currentActivity);
                AdsManager.startActivityMaybeFinish(currentActivity, nextIntent);

            } else if (state.name().equals("COMPLETED")) {
                preloadNextAd(currentActivity);
                AdsManager.startActivityMaybeFinish(currentActivity, nextIntent);
            }
        }
    };

    /**
     * The only check is on the Unity game id from the config; no placement is requested here.
     * showAd later tests readiness with UnityAds.isReady("video").
     */
    public static void loadUnityAd(Activity activity) {
        if (AdsManager.getConfig().getUnityGameId() == null ||
                AdsManager.getConfig().getUnityGameId().trim().length() <= 0) {
            AdsManager.logAdEvent("PreloadAdMethod", "loadPreloadUnityAd: no ad id found");
            return;
        }
        AdsManager.logAdEvent("PreloadAdMethod", "loadPreloadUnityAd:-------> ");
        // Initialization uses the application context, so the SDK holds no reference to the
        // activity. The false argument is the test-mode flag.
        UnityAds.initialize(activity.getApplicationContext(), AdsManager.getConfig().getUnityGameId(), false);
        // This listener only logs and toasts. The completion that leads to the next screen is
        // handled by unityShowListener, which showAd passes at show time, so onUnityAdsFinish
        // below stays empty.
        UnityAds.addListener(new IUnityAdsExtendedListener() {
            @Override
            public void onUnityAdsStart(String placementId) {
                AdsManager.logAdEvent("PreloadAdMethod", "onUnityAdsStart: ");
            }

            // Finishing an ad is handled by unityShowListener, not here.
            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                AdsManager.logAdEvent("PreloadAdMethod", "onUnityAdsError: " + message);
            }

            @Override
            public void onUnityAdsClick(String placementId) {
                AdsManager.logAdEvent("PreloadAdMethod", "onUnityAdsClick: ");

            }

            @Override
            public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                AdsManager.logAdEvent("PreloadAdMethod", "onUnityAdsPlacementStateChanged: " + placementId);
            }

            @Override
            public void onUnityAdsReady(String placementId) {
                AdsManager.logAdEvent("PreloadAdMethod", "onUnityAdsReady: " + placementId);

                // The toast is limited to "video", the one placement that showAd checks.
                if (placementId.equals("video")) {
                    AdsManager.showToast(activity, "onAdLoaded:Preload Unity InterstitialAd");
                }
            }
        });
    }

    /**
     * A null or blank id returns early and leaves the previous appLovinInterstitial in place.
     */
    public static void loadApplovinAd(Activity activity, String adId) {
        if (adId == null || adId.trim().length() <= 0) {
            AdsManager.logAdEvent("PreloadAdMethod", "loadPreloadApplovin: no ad id found");
            return;
        }
        AdsManager.logAdEvent("PreloadAdMethod", "loadPreloadApplovin:-------> ");

        // Each call creates a new MaxInterstitialAd bound to this activity and replaces the shared
        // field. The listener is set before loadAd so that no load event is missed.
        appLovinInterstitial = new MaxInterstitialAd(adId, activity);
        appLovinInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                AdsManager.logAdEvent("PreloadAdMethod", "onAdLoaded Apploin:loadPreloadApplovin ");
                AdsManager.showToast(activity, "onAdLoaded:Preload Apploin InterstitialAd");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                AdsManager.logAdEvent("PreloadAdMethod", "onAdDisplayed Apploin: ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AdsManager.logAdEvent("PreloadAdMethod", "onAdHidden Apploin: ");
                // The same order as the Facebook dismiss: destroy first, then preload, because
                // preloadNextAd may reassign appLovinInterstitial.
                appLovinInterstitial.destroy();

                preloadNextAd(activity);
                AdsManager.startActivityMaybeFinish(currentActivity, nextIntent);

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AdsManager.logAdEvent("PreloadAdMethod", "onAdClicked Apploin: ");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // A failed load only logs; showAd relies on isReady before it shows this instance.
                AdsManager.logAdEvent("PreloadAdMethod", "onAdLoadFailed Apploin: " + error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                AdsManager.logAdEvent("PreloadAdMethod", "onAdDisplayFailed Apploin: " + error.getMessage());

            }
        });
        // Load the ad
        appLovinInterstitial.loadAd();
    }

    /**
     * Stores the activity and intent first, because every dismiss and complete callback navigates
     * through these static fields. If the chosen source has no ready ad, it starts a new preload,
     * shows a loading dialog and hands the source to InterstitialLoader.showOnFailAd. A source
     * matching no AdSource name skips ads and navigates directly.
     */
    public static void showAd(Activity activity, Intent intent) {
        currentActivity = activity;
        nextIntent = intent;
        String adSource = AdsManager.getShowPreLoadFullscreenSource(activity);
        // The Google sources check only for null, because the dismiss callback nulls the field and
        // the field is set only once a load has succeeded.
        if (adSource.equals(AdSource.g.name())) {
            if (googleInterstitial != null) {
                googleInterstitial.show(activity);
            } else {
                // The preload is started before the fallback, so a future showAd may find a ready
                // ad even while this one goes through InterstitialLoader with the same source.
                preloadNextAd(activity);
                AdsManager.showLoadingDialog(activity);
                InterstitialLoader.showOnFailAd(activity, intent, adSource);
            }
        } else if (adSource.equals(AdSource.gs.name())) {
            if (googleInterstitial != null) {
                googleInterstitial.show(activity);
            } else {
                preloadNextAd(activity);
                AdsManager.showLoadingDialog(activity);
                InterstitialLoader.showOnFailAd(activity, intent, adSource);
            }
        } else if (adSource.equals(AdSource.f.name())) {
            // For example, with source "f" and a Facebook ad that was created but is still
            // loading, isAdLoaded is false, so the fallback path runs.
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                preloadNextAd(activity);
                AdsManager.showLoadingDialog(activity);
                InterstitialLoader.showOnFailAd(activity, intent, adSource);
            }
        } else if (adSource.equals(AdSource.fs.name())) {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                preloadNextAd(activity);
                AdsManager.showLoadingDialog(activity);
                InterstitialLoader.showOnFailAd(activity, intent, adSource);
            }
        } else if (adSource.equals(AdSource.a.name())) {
            if (appLovinInterstitial != null && appLovinInterstitial.isReady()) {
                appLovinInterstitial.showAd();
            } else {
                preloadNextAd(activity);
                AdsManager.showLoadingDialog(activity);
                InterstitialLoader.showOnFailAd(activity, intent, adSource);
            }
        } else if (adSource.equals(AdSource.as.name())) {
            if (appLovinInterstitial != null && appLovinInterstitial.isReady()) {
                appLovinInterstitial.showAd();
            } else {
                preloadNextAd(activity);
                AdsManager.showLoadingDialog(activity);
                InterstitialLoader.showOnFailAd(activity, intent, adSource);
            }
        } else if (adSource.equals(AdSource.u.name())) {
            // Readiness is checked by the fixed placement "video", the same placement that
            // unityShowListener always treats as done.
            if (UnityAds.isReady("video")) {
                UnityAds.show(activity, "video", unityShowListener);
            } else {
                preloadNextAd(activity);
                AdsManager.showLoadingDialog(activity);
                InterstitialLoader.showOnFailAd(activity, intent, adSource);
            }
        } else {
            // An unknown source, such as an empty string, still starts a preload and then
            // navigates using the activity argument directly.
            preloadNextAd(activity);
            AdsManager.startActivityMaybeFinish(activity, intent);
        }

    }


}
