/*
 * Shows a full-screen ad when the user presses back and then finishes the activity, picking the ad
 * network from the sequence string that BackPressAds.getBackPressAdSeq returns. showAd dispatches
 * to one of four loaders; each shows a loading dialog, clears BackPressAds.isAdDone and starts a
 * 30-second AdsManager.countDownTimer as a watchdog that finishes the activity if no ad appears.
 * The Google, AppLovin and Facebook load callbacks cancel that timer and show the ad only while
 * isAdDone is still false, so an ad that arrives after the watchdog fires is dropped. Closing an
 * ad finishes the activity, while their load errors pass the sequence to BackPressAd.showOnFailAd.
 * Every member is static, and state is shared through AdsManager and BackPressAds.
 */
package com.example.Ads.manage.fallback;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.example.Ads.manage.AdSource;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class InterstitialLoader {

    /**
     * Set by every showAd call and read later by unityShowListener, which has no other reference
     * to the activity it must finish.
     */
    public static Activity activity;

    public static void showAd(Activity activity) {
        InterstitialLoader.activity = activity;
        // The string is compared with AdSource constant names; a value matching none of them
        // finishes the activity at once, without an ad.
        String backPressAdSeq = BackPressAds.getBackPressAdSeq(activity);

        // Each pair of constants (g and gs, f and fs, a and as) goes to the same loader; only the
        // constant name passed to the id lookup differs.
        if (backPressAdSeq.equals(AdSource.g.name())) {
            loadGoogle(activity, AdsManager.getGoogleFullscreenId(activity, AdSource.g.name()), backPressAdSeq);
        } else if (backPressAdSeq.equals(AdSource.gs.name())) {
            loadGoogle(activity, AdsManager.getGoogleFullscreenId(activity, AdSource.gs.name()), backPressAdSeq);
        } else if (backPressAdSeq.equals(AdSource.f.name())) {
            loadFacebook(activity, AdsManager.getFacebookFullscreenId(activity, AdSource.f.name()), backPressAdSeq);
        } else if (backPressAdSeq.equals(AdSource.fs.name())) {
            loadFacebook(activity, AdsManager.getFacebookFullscreenId(activity, AdSource.fs.name()), backPressAdSeq);
        } else if (backPressAdSeq.equals(AdSource.a.name())) {
            loadApplovin(activity, AdsManager.getApplovinFullscreenId(activity, AdSource.a.name()), backPressAdSeq);
        } else if (backPressAdSeq.equals(AdSource.as.name())) {
            loadApplovin(activity, AdsManager.getApplovinFullscreenId(activity, AdSource.as.name()), backPressAdSeq);
        } else if (backPressAdSeq.equals(AdSource.u.name())) {
            // Unity needs a non-blank game id; a null or whitespace-only id means no ad, and the
            // activity is finished directly.
            if (AdsManager.getConfig().getUnityGameId() != null && AdsManager.getConfig().getUnityGameId().trim().length() > 0) {
                // When the "video" placement is already ready no load is needed: the dialog stays
                // up for a fixed 3-second delay and then the ad is shown. Otherwise the loader
                // below fetches it.
                if (UnityAds.isReady("video")) {
                    AdsManager.showLoadingDialog(activity);
                    AdsManager.cancelCountDownTimer();
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "Show UnityAds: >>>>>>");
                    // 3000 ms with 1000 ms ticks, so onTick logs the remaining whole seconds by
                    // integer division, e.g. 2990 ms logs 2.
                    AdsManager.countDownTimer = new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            AdsManager.logAdEvent("LoadBackButtonDialogAd", "Unity InterstitialAd onTick: " + millisUntilFinished / 1000);
                        }

                        @Override
                        public void onFinish() {
                            AdsManager.dismissLoadingDialog();
                            AdsManager.cancelCountDownTimer();
                            BackPressAds.isAdDone = false;
                            // Finishing the activity is left to unityShowListener once the show
                            // completes.
                            UnityAds.show(activity, "video", unityShowListener);
                        }
                    }.start();

                } else {
                    // isUnityLocal makes the watchdog in loadUnityAds finish the activity on
                    // timeout; without it that timer only closes the dialog.
                    BackPressAds.isUnityLocal = true;
                    loadUnityAds(activity, backPressAdSeq);
                }
            } else {
                BackPressAds.finishActivity(activity);
            }
        } else {
            BackPressAds.finishActivity(activity);
        }
    }

    /**
     * Loads a Google interstitial for adId and shows it if it arrives before the 30-second
     * watchdog fires. A null adId finishes the activity with no ad; backPressAdSeq is only passed
     * on to the failure handler.
     */
    public static void loadGoogle(final Activity activity, String adId, final String backPressAdSeq) {
        if (adId != null) {
            AdsManager.showLoadingDialog(activity);
            // Cleared before the timer starts; the timer's onFinish and the load callback both
            // read it, so whichever runs first decides whether the ad is shown or the activity is
            // finished.
            BackPressAds.isAdDone = false;
            // Only one AdsManager.countDownTimer is kept at a time, so any earlier timer is
            // stopped before it is replaced.
            AdsManager.cancelCountDownTimer();
            // Watchdog of 30000 ms that logs the remaining whole seconds every 1000 ms, e.g. 29990
            // ms logs 29.
            AdsManager.countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "loadGoogle onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    // The flag is set after finishing so that a load callback arriving later sees
                    // it and skips showing.
                    if (!BackPressAds.isAdDone) {
                        BackPressAds.finishActivity(activity);
                        BackPressAds.isAdDone = true;
                    }
                }
            }.start();
            // A fresh default AdRequest is built for each back press; results arrive only through
            // the callback below.
            InterstitialAd.load(activity, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onAdLoaded: " + "Google InterstitialAd");
                    // The watchdog stops as soon as the ad loads; the loading dialog stays up
                    // until the ad is dismissed.
                    AdsManager.cancelCountDownTimer();
                    // The content callback is set before show() so that dismissal is reported and
                    // finishes the activity.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdsManager.logAdEvent("LoadBackButtonDialogAd", "onAdFailedToShowFullScreenContent: " + "Google InterstitialAd");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("LoadBackButtonDialogAd", "onAdDismissedFullScreenContent: " + "Google InterstitialAd");
                            AdsManager.dismissLoadingDialog();
                            BackPressAds.finishActivity(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("LoadBackButtonDialogAd", "onAdShowedFullScreenContent: " + "Google InterstitialAd");
                        }
                    });
                    // Skips showing when the watchdog has already finished the activity.
                    if (!BackPressAds.isAdDone)
                        interstitialAd.show(activity);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onAdFailedToLoad: " + "Google InterstitialAd");
                    AdsManager.cancelCountDownTimer();
                    // The watchdog was cancelled first so it cannot finish the activity while
                    // showOnFailAd handles the current sequence.
                    BackPressAd.showOnFailAd(activity, backPressAdSeq);
                }
            });
        } else {
            AdsManager.logAdEvent("LoadBackButtonDialogAd", "loadGoogle: no ad id found");
            BackPressAds.finishActivity(activity);
        }
    }

    /**
     * Same watchdog and flag pattern as loadGoogle, using an AppLovin MAX interstitial built anew
     * on each call.
     */
    public static void loadApplovin(final Activity activity, String adId, final String backPressAdSeq) {
        if (adId != null) {
            AdsManager.showLoadingDialog(activity);
            BackPressAds.isAdDone = false;
            AdsManager.cancelCountDownTimer();
            AdsManager.countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "loadGoogle onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    if (!BackPressAds.isAdDone) {
                        BackPressAds.finishActivity(activity);
                        BackPressAds.isAdDone = true;
                    }
                }
            }.start();
            // Final so the listener below can show and later destroy this same instance.
            final MaxInterstitialAd maxInterstitialAd = new MaxInterstitialAd(adId, activity);
            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.d("LoadBackButtonDialogAd", "onAdLoaded Apploin: ");
                    // Unlike the Google path, the dialog is dismissed on load, before the ad is
                    // shown.
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    if (!BackPressAds.isAdDone) {
                        maxInterstitialAd.showAd();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // Only the error message is logged; the failed ad unit id is not used.
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onAdLoadFailed Apploin: " + error.getMessage());
                    AdsManager.cancelCountDownTimer();
                    BackPressAd.showOnFailAd(activity, backPressAdSeq);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onAdDisplayFailed Apploin: " + error.getMessage());
                    AdsManager.cancelCountDownTimer();
                    // A display failure is handled like a load failure: the sequence is handed to
                    // showOnFailAd.
                    BackPressAd.showOnFailAd(activity, backPressAdSeq);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onAdDisplayed Apploin: ");

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onAdHidden Apploin: ");
                    // Each call creates its own MaxInterstitialAd, so the instance is destroyed
                    // once hidden and the activity then finished.
                    maxInterstitialAd.destroy();
                    BackPressAds.finishActivity(activity);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onAdClicked Apploin: ");

                }
            });
            // The listener is attached before loadAd so its callbacks apply to this load.
            maxInterstitialAd.loadAd();
        } else {
            AdsManager.logAdEvent("LoadBackButtonDialogAd", "loadGoogle: no ad id found");
            BackPressAds.finishActivity(activity);
        }
    }

    /**
     * Same pattern again for a Facebook interstitial; the listener is passed through the load
     * config instead of a setter.
     */
    public static void loadFacebook(final Activity activity, String adId, final String backPressAdSeq) {
        if (adId != null) {
            AdsManager.showLoadingDialog(activity);
            BackPressAds.isAdDone = false;
            AdsManager.cancelCountDownTimer();
            AdsManager.countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "loadFacebook onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    if (!BackPressAds.isAdDone) {
                        BackPressAds.isAdDone = true;
                        BackPressAds.finishActivity(activity);
                    }
                }
            }.start();
            // Final so that onAdLoaded can show the instance that was loaded.
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, adId);

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    Log.d("LoadBackButtonDialogAd", "onInterstitialDisplayed: " + "Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    Log.d("LoadBackButtonDialogAd", "onInterstitialDismissed: " + "Facebook InterstitialAd");
                    // Closing the ad is what finishes the activity on this path.
                    BackPressAds.finishActivity(activity);

                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onError: " + "Facebook InterstitialAd");
                    AdsManager.cancelCountDownTimer();
                    // Any error, whether during load or later, stops the watchdog and passes the
                    // sequence to showOnFailAd.
                    BackPressAd.showOnFailAd(activity, backPressAdSeq);
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onAdLoaded: " + "Facebook InterstitialAd");
                    AdsManager.cancelCountDownTimer();
                    AdsManager.dismissLoadingDialog();
                    // Shown only if the watchdog has not already finished the activity.
                    if (!BackPressAds.isAdDone) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    Log.d("LoadBackButtonDialogAd", "onAdClicked: " + "Facebook InterstitialAd");

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    Log.d("LoadBackButtonDialogAd", "onLoggingImpression: " + "Facebook InterstitialAd");

                }
            };
            // The listener takes effect through this load config; loading starts in the same call.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } else {
            AdsManager.logAdEvent("LoadBackButtonDialogAd", "loadFacebook: no ad id found");
            BackPressAds.finishActivity(activity);
        }
    }

    /**
     * Initializes Unity Ads with the configured game id and shows the "video" placement when it
     * becomes ready. isUnityLoading marks that a show is pending, so only the first ready event
     * for "video" after this call leads to a show.
     */
    public static void loadUnityAds(final Activity activity, final String backPressAdSeq) {
        if (AdsManager.getConfig().getUnityGameId() != null && AdsManager.getConfig().getUnityGameId().trim().length() > 0) {
            AdsManager.showLoadingDialog(activity);
            BackPressAds.isAdDone = false;
            BackPressAds.isUnityLoading = true;
            AdsManager.cancelCountDownTimer();
            // Same 30-second watchdog, but on timeout it finishes the activity only when
            // isUnityLocal is set, as showAd does before calling here.
            AdsManager.countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "loadUnityAd onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    if (BackPressAds.isUnityLocal) {
                        BackPressAds.isAdDone = true;
                        BackPressAds.finishActivity(activity);
                    }
                }
            }.start();
            AdsManager.logAdEvent("LoadBackButtonDialogAd", "loadPreloadUnityAd:>>>>>>>>>>>>");
            // The third argument is the test-mode flag, false here.
            UnityAds.initialize(activity.getApplicationContext(), AdsManager.getConfig().getUnityGameId(), false);
            // A new listener is registered on each call; ready events may arrive for any
            // placement.
            UnityAds.addListener(new IUnityAdsExtendedListener() {
                @Override
                public void onUnityAdsReady(String placement) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onUnityAdsReady: " + placement);
                    // Clearing isUnityLoading at once stops later ready events from showing the ad
                    // a second time.
                    if (BackPressAds.isUnityLoading && placement.equals("video")) {
                        BackPressAds.isUnityFailAd = false;
                        BackPressAds.isUnityLoading = false;
                        AdsManager.dismissLoadingDialog();
                        AdsManager.cancelCountDownTimer();
                        UnityAds.show(activity, "video", unityShowListener);
                    }
                }

                @Override
                public void onUnityAdsStart(String placement) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onUnityAdsStart: ");

                }

                @Override
                public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {

                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onUnityAdsError: " + message);
                    // The error is recorded in isUnityFailAd and the watchdog stopped;
                    // showOnFailAd runs only when isAdDone is already true at this point.
                    BackPressAds.isUnityFailAd = true;
                    AdsManager.cancelCountDownTimer();
                    if (BackPressAds.isAdDone) {
                        BackPressAds.isAdDone = true;
                        BackPressAd.showOnFailAd(activity, backPressAdSeq);
                    }
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placement, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onUnityAdsPlacementStateChanged: " + placement);

                }

                @Override
                public void onUnityAdsClick(String placement) {
                    AdsManager.logAdEvent("LoadBackButtonDialogAd", "onUnityAdsClick: ");

                }
            });
        } else {
            // With no game id this only logs; showAd checks the same id before calling here.
            AdsManager.logAdEvent("LoadBackButtonDialogAd", "loadPreloadUnityAd: no ad id found");
        }
    }

    /**
     * Shared by both Unity show calls in this class; it finishes the activity through the static
     * activity field, so showAd must have set it before a show completes.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            // A show failure is only logged; the timer was already cancelled before each show
            // call.
            AdsManager.logAdEvent("LoadBackButtonDialogAd", "onUnityAdsShowFailure: " + placementId);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            AdsManager.logAdEvent("LoadBackButtonDialogAd", "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            AdsManager.logAdEvent("LoadBackButtonDialogAd", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState finishState) {
            AdsManager.logAdEvent("LoadBackButtonDialogAd", "onUnityAdsFinish:001 BackPress " + placementId);
            AdsManager.dismissLoadingDialog();
            AdsManager.cancelCountDownTimer();
            // Both show calls pass "video", so for them the first test alone is true and any
            // completion state finishes the activity; the state checks matter only for other
            // placement ids.
            if (placementId.equals("video") || finishState.name().equals("SKIPPED") || finishState.name().equals("COMPLETED")) {
                BackPressAds.finishActivity(activity);
            }
        }
    };
}
