/*
 * Chooses a fallback interstitial network for the ad source that failed on back press, then loads
 * and shows that network's ad. showOnFailAd is the entry point: it stores the activity and
 * dispatches to the Facebook, AppLovin or Google loader, or to the Unity path. Each loader resets
 * BackPressAds.isAdDone, replaces AdsManager.countDownTimer with a timeout, and starts an
 * asynchronous load whose callbacks cancel that timer. The ad is shown only while isAdDone is
 * still false, so an ad that arrives after the timeout has fired stays hidden. Unity differs
 * because it uses long-lived static listeners, which read the stored activity instead of a
 * parameter.
 */
package com.example.Ads.manage.fallback;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.example.Ads.manage.AdSource;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

/**
 * Fallback interstitial shown on back press after the first ad fails. Each loader starts a
 * countdown, and load failure, dismissal or timeout all hand control back through
 * BackPressAds.finishActivity. All state is static and shared with BackPressAds and AdsManager, so a new
 * load replaces the previous one's timer.
 */
public class BackPressAd {
    private static final String TAG = "AdFailBackButtonAd";
    /**
     * Timeout in milliseconds, so 30 seconds. Every timer built with it ticks each 1000 ms, so the
     * onTick logs count down from about 30 to 0.
     */
    private static final long ADS_TIMEOUT = 30000;

    /**
     * Written only by showOnFailAd. The loaders take their own activity parameter, which shadows
     * this field, so only the static Unity listeners below read it.
     */
    public static Activity activity;

    /**
     * Added to Unity on the first loadPreloadUnityAd only; it reads the activity above.
     */
    private static IUnityAdsExtendedListener unityListener;

    // -------------------------- LOAD APPLOVIN START ----------------------------
    public static void loadApplovin(final Activity activity, String adId) { //adUnitId
        // A null id skips the load entirely and finishes at once. No timer is started on this
        // branch.
        if (adId != null) {
            // Cleared so that this load's onAdLoaded may show the ad. The timeout and the Unity
            // completion path are the places in this file that set it back to true.
            BackPressAds.isAdDone = false;
            // There is one shared AdsManager.countDownTimer. Cancelling it first keeps an earlier
            // countdown from firing proceed during this load.
            AdsManager.cancelCountDownTimer();
            // Gives up on the ad and continues when it has not loaded in time
            AdsManager.countDownTimer = new CountDownTimer(ADS_TIMEOUT, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    AdsManager.logAdEvent(TAG, "loadApplovin onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    // Marking the ad done after finishing means an ad whose onAdLoaded arrives
                    // later, for example at 35 s against the 30 s timeout, fails the isAdDone
                    // check and is never shown over the activity that is already closing.
                    if (!BackPressAds.isAdDone) {
                        BackPressAds.finishActivity(activity);
                        BackPressAds.isAdDone = true;
                    }
                }

            }.start();
            // A new MaxInterstitialAd is created on every call. The listener captures this
            // instance so it can show it on load and destroy it on hide.
            com.applovin.mediation.ads.MaxInterstitialAd maxInterstitialAd = new com.applovin.mediation.ads.MaxInterstitialAd(adId, activity);
            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    AdsManager.logAdEvent(TAG, "showOnGoogleFailAdOnBackPress onAdLoaded Apploin InterstitialAd");
                    AdsManager.dismissLoadingDialog();
                    // The timer is cancelled before showing. Otherwise the 30 s timeout could call
                    // finishActivity while the ad is still on screen.
                    AdsManager.cancelCountDownTimer();
                    if (!BackPressAds.isAdDone) {
                        maxInterstitialAd.showAd();
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    AdsManager.logAdEvent(TAG, "onAdDisplayed Apploin: ");
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    AdsManager.logAdEvent(TAG, "onAdHidden Apploin: ");
                    AdsManager.dismissLoadingDialog();
                    // The ad is destroyed before the activity is finished. After that, no later
                    // callback of this instance is expected to reuse it.
                    maxInterstitialAd.destroy();
                    BackPressAds.finishActivity(activity);
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    AdsManager.logAdEvent(TAG, "onAdClicked Apploin: ");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    AdsManager.logAdEvent(TAG, "showOnGoogleFailAdOnBackPress onAdLoadFailed Apploin InterstitialAd  " + maxError.getMessage());
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    // A load failure finishes the activity only if the timeout has not already
                    // done so. Without this check finishActivity could run twice for one back
                    // press.
                    if (!BackPressAds.isAdDone) {
                        BackPressAds.finishActivity(activity);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    AdsManager.logAdEvent(TAG, "showOnGoogleFailAdOnBackPress onAdDisplayFailed Apploin InterstitialAd   " + maxError.getMessage());
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    // A display failure finishes without checking isAdDone, because it can only
                    // follow a show that this listener started itself.
                    BackPressAds.finishActivity(activity);
                }
            });
            // The load is asynchronous. Control returns to the caller immediately, and the outcome
            // arrives through the listener above or through the countdown's onFinish.
            maxInterstitialAd.loadAd();
        } else {
            AdsManager.logAdEvent(TAG, "AppLovin: no ad id found");
            BackPressAds.finishActivity(activity);
        }
    }
    // -------------------------- LOAD APPLOVIN END ----------------------------

    // -------------------------- LOAD FACEBOOK START ----------------------------
    public static void loadFacebook(final Activity activity, String adId) {
        // Same shape as loadApplovin: a null id finishes at once, and otherwise the flag is reset,
        // the shared timer is replaced and the load starts.
        if (adId != null) {
            BackPressAds.isAdDone = false;
            AdsManager.cancelCountDownTimer();
            AdsManager.countDownTimer = new CountDownTimer(ADS_TIMEOUT, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    AdsManager.logAdEvent(TAG, "loadApplovin onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    // As in the AppLovin timer, setting isAdDone after finishing stops a late
                    // onAdLoaded from calling interstitialAd.show().
                    if (!BackPressAds.isAdDone) {
                        BackPressAds.finishActivity(activity);
                        BackPressAds.isAdDone = true;
                    }
                }

            }.start();
            // Declared final so that the anonymous listener can call show() on it once onAdLoaded
            // fires.
            final com.facebook.ads.InterstitialAd interstitialAd;
            interstitialAd = new com.facebook.ads.InterstitialAd(activity, adId);
            com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AdsManager.logAdEvent(TAG, "showOnGoogleFailAdOnBackPress onError: Facebook InterstitialAd");
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    // Failure before the timeout closes the activity. Failure after it does
                    // nothing, because onFinish has already finished and set isAdDone.
                    if (!BackPressAds.isAdDone) {
                        BackPressAds.finishActivity(activity);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdsManager.logAdEvent(TAG, "showOnGoogleFailAdOnBackPress onAdLoaded: Facebook InterstitialAd");
                    AdsManager.cancelCountDownTimer();
                    AdsManager.dismissLoadingDialog();
                    if (!BackPressAds.isAdDone) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "onAdClicked: Facebook InterstitialAd");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "onLoggingImpression: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d(TAG, "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                // Dismissal is the normal end of a shown Facebook ad. The dialog is dismissed and
                // control is handed back without an isAdDone check.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(TAG, "showOnGoogleFailAdOnBackPress: onInterstitialDismissed: Facebook InterstitialAd");
                    AdsManager.dismissLoadingDialog();
                    BackPressAds.finishActivity(activity);
                }
            };
            // The listener is attached through the load config built from the same ad, so every
            // callback above belongs to this single load.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } else {
            AdsManager.logAdEvent(TAG, "loadFacebook: no ad id found");
            BackPressAds.finishActivity(activity);
        }
    }
    // -------------------------- LOAD FACEBOOK END ----------------------------

    // -------------------------- LOAD GOOGLE START ----------------------------
    public static void loadGoogle(Activity activity, String adId) {
        if (adId != null) {
            BackPressAds.isAdDone = false;
            AdsManager.cancelCountDownTimer();
            AdsManager.countDownTimer = new CountDownTimer(ADS_TIMEOUT, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    AdsManager.logAdEvent(TAG, "loadGoogle onTick: " + millisUntilFinished / 1000);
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
            AdRequest adRequest = new AdRequest.Builder().build();
            // The InterstitialAd object exists only inside onAdLoaded, which is why its
            // full-screen callback is set there rather than before the load.
            InterstitialAd.load(activity, adId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The content callback is set before show(activity). That way
                            // dismissal and show failure both reach finishActivity, while the ad's
                            // display is only logged.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    AdsManager.logAdEvent(TAG, "showOnGoogleFailAdOnBackPress onAdDismissedFullScreenContent: Google InterstitialAd");
                                    AdsManager.dismissLoadingDialog();
                                    BackPressAds.finishActivity(activity);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d(TAG, "onAdShowedFullScreenContent: Google InterstitialAd");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AdsManager.logAdEvent(TAG, "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                                    BackPressAds.finishActivity(activity);
                                }
                            });
                            AdsManager.logAdEvent(TAG, "showOnGoogleFailAdOnBackPress onAdLoaded: Google InterstitialAd");
                            AdsManager.dismissLoadingDialog();
                            // The timeout is cancelled before the isAdDone check, so a shown
                            // Google ad cannot be cut off by the 30 s countdown.
                            AdsManager.cancelCountDownTimer();
                            if (!BackPressAds.isAdDone) {
                                interstitialAd.show(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            AdsManager.logAdEvent(TAG, "showOnGoogleFailAdOnBackPress onAdFailedToLoad: Google InterstitialAd");
                            AdsManager.dismissLoadingDialog();
                            AdsManager.cancelCountDownTimer();
                            // As with the other networks, a load failure closes the activity only
                            // when the timeout has not already done so.
                            if (!BackPressAds.isAdDone) {
                                BackPressAds.finishActivity(activity);
                            }
                        }
                    });
        } else {
            AdsManager.logAdEvent(TAG, "loadGoogle: no ad id found");
            BackPressAds.finishActivity(activity);
        }
    }
    // -------------------------- LOAD GOOGLE END ----------------------------

    // -------------------------- LOAD UNITY START ----------------------------

    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        // A show failure finishes the activity unconditionally, using the static activity because
        // this listener object is shared by every call.
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            AdsManager.logAdEvent(TAG, "onUnityAdsShowFailure: " + placementId);
            BackPressAds.finishActivity(activity);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            AdsManager.logAdEvent(TAG, "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            AdsManager.logAdEvent(TAG, "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            // Both Unity show paths pass this listener: the ready branch in showOnFailAd and
            // onUnityAdsReady in the preload listener.
            AdsManager.logAdEvent(TAG, "onUnityAdsFinish:1112 BackPress " + placementId);
            AdsManager.dismissLoadingDialog();
            AdsManager.cancelCountDownTimer();
            if (!BackPressAds.isAdDone) {
                // The activity is finished when the placement is "video" or the completion state
                // is named SKIPPED or COMPLETED. A different placement whose state carries neither
                // name leaves the activity open. Setting isAdDone first means a repeated
                // completion callback fails the outer check and does not finish twice.
                if (placementId.equals("video") || state.name().equals("SKIPPED") || state.name().equals("COMPLETED")) {
                    BackPressAds.isAdDone = true;

                    BackPressAds.finishActivity(activity);
                }
            }

        }
    };

    // -------------------------- LOAD UNITY END ----------------------------


    // Shows the fallback network chosen for the ad that failed
    public static void showOnFailAd(final Activity activity, String failedSource) {
        // Saved statically for unityShowListener and the Unity readiness listener, which cannot
        // capture this parameter.
        BackPressAd.activity = activity;

        // Maps the failed source name to the network to try next. A null mapping falls through to
        // the final else, which closes the activity without loading anything.
        String fallbackSource = AdsManager.getPrimaryAdMapping(failedSource);
        Log.e(TAG, "showOnFailAd Fail AD: " + failedSource + "  Load New Ad: " + fallbackSource);
        AdsManager.showToast(activity, "showOnFailAd Fail AD: " + failedSource + "  Load New Ad: " + fallbackSource);
        if (fallbackSource != null) {
            // Each name pair (f and fs, a and as, g and gs) calls the same loader, but passes its
            // own name to the id getter, so each name can resolve to its own unit id.
            if (fallbackSource.equals(AdSource.f.name())) {
                loadFacebook(activity, AdsManager.getFacebookFullscreenId(activity, AdSource.f.name()));
            } else if (fallbackSource.equals(AdSource.fs.name())) {
                loadFacebook(activity, AdsManager.getFacebookFullscreenId(activity, AdSource.fs.name()));
            } else if (fallbackSource.equals(AdSource.a.name())) {
                loadApplovin(activity, AdsManager.getApplovinFullscreenId(activity, AdSource.a.name()));
            } else if (fallbackSource.equals(AdSource.as.name())) {
                loadApplovin(activity, AdsManager.getApplovinFullscreenId(activity, AdSource.as.name()));
            } else if (fallbackSource.equals(AdSource.g.name())) {
                loadGoogle(activity, AdsManager.getGoogleFullscreenId(activity, AdSource.g.name()));
            } else if (fallbackSource.equals(AdSource.gs.name())) {
                loadGoogle(activity, AdsManager.getGoogleFullscreenId(activity, AdSource.gs.name()));
            } else if (fallbackSource.equals(AdSource.u.name())) {
                // The Unity path needs a non-blank game id from BackPressAds.getConfig. A missing
                // or whitespace-only id finishes at once.
                if (BackPressAds.getConfig().getUnityGameId() != null && BackPressAds.getConfig().getUnityGameId().trim().length() > 0) {
                    // When the "video" placement is already ready, the ad is shown after a 3000 ms
                    // countdown with 1000 ms ticks, that is after about 3 seconds. onFinish clears
                    // isAdDone first so that unityShowListener's completion check can finish the
                    // activity.
                    if (UnityAds.isReady("video")) {
                        AdsManager.cancelCountDownTimer();
                        AdsManager.logAdEvent(TAG, "Show UnityAds: >>>>>>");
                        AdsManager.countDownTimer = new CountDownTimer(3000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                AdsManager.logAdEvent(TAG, "Unity InterstitialAd onTick: " + millisUntilFinished / 1000);
                            }

                            @Override
                            public void onFinish() {
                                AdsManager.dismissLoadingDialog();
                                AdsManager.cancelCountDownTimer();
                                BackPressAds.isAdDone = false;
                                UnityAds.show(activity, "video", unityShowListener);

                            }

                        }.start();
                    } else {
                        // isUnityLocal is the flag that lets the preload timeout in
                        // loadPreloadUnityAd finish the activity. It is set before that method
                        // starts its timer.
                        BackPressAds.isUnityLocal = true;
                        AdsManager.logAdEvent(TAG, "showOnGoogleFailAdOnBackPress: Unity Local ID");
                        loadPreloadUnityAd(activity);
                    }
                } else {
                    BackPressAds.finishActivity(activity);
                }
            } else {
                // A mapped source name that matches none of the known AdSource names still closes
                // the activity. This keeps back press from doing nothing.
                AdsManager.dismissLoadingDialog();
                AdsManager.cancelCountDownTimer();
                BackPressAds.finishActivity(activity);
            }
        } else {
            AdsManager.dismissLoadingDialog();
            AdsManager.cancelCountDownTimer();
            BackPressAds.finishActivity(activity);

        }
    }

    public static void loadPreloadUnityAd(final Activity activity) {
        // This check reads the game id from AdsManager.getConfig, whereas showOnFailAd checks
        // BackPressAds.getConfig before calling here.
        if (AdsManager.getConfig().getUnityGameId() != null && AdsManager.getConfig().getUnityGameId().trim().length() > 0) {
            BackPressAds.isAdDone = false;
            // isUnityLoading tells onUnityAdsReady that a show is wanted. It is cleared there, so
            // later ready events for the same placement do not show again.
            BackPressAds.isUnityLoading = true;
            AdsManager.cancelCountDownTimer();
            AdsManager.countDownTimer = new CountDownTimer(ADS_TIMEOUT, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    AdsManager.logAdEvent(TAG, "loadUnityAd onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    // The timeout closes the activity only on the local Unity path. showOnFailAd
                    // sets isUnityLocal before calling this method.
                    if (BackPressAds.isUnityLocal) {
                        BackPressAds.isAdDone = true;
                        BackPressAds.finishActivity(activity);
                    }
                }

            }.start();
            AdsManager.logAdEvent(TAG, "loadPreloadUnityAd:>>>>>>>>>>>>");
            // The third argument is Unity's test-mode flag, so live ads are requested.
            // Initialization is repeated on each call, while the listener below is added only
            // once.
            UnityAds.initialize(activity.getApplicationContext(), AdsManager.getConfig().getUnityGameId(), false);
            // Because the listener is registered only once, each later call reuses it. It reaches
            // the current screen through BackPressAd.activity rather than through this call's
            // parameter.
            if (unityListener == null) UnityAds.addListener(unityListener = new IUnityAdsExtendedListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    AdsManager.logAdEvent(TAG, "onUnityAdsReady: " + placementId);
                    // Only the "video" placement triggers a show, and only while a load is
                    // pending. A ready event for another placement, or one that arrives after the
                    // first show, is just logged.
                    if (BackPressAds.isUnityLoading && placementId.equals("video")) {
                        BackPressAds.isUnityFailAd = false;
                        BackPressAds.isUnityLoading = false;
                        AdsManager.dismissLoadingDialog();
                        AdsManager.cancelCountDownTimer();
                        // The static activity is used here because this listener outlives the call
                        // that created it. Its completion then flows through unityShowListener.
                        UnityAds.show(BackPressAd.activity, "video", unityShowListener);
                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    AdsManager.logAdEvent(TAG, "onUnityAdsStart: ");
                }

                @Override
                public void onUnityAdsClick(String placementId) {
                    AdsManager.logAdEvent(TAG, "onUnityAdsClick: ");
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    AdsManager.logAdEvent(TAG, "onUnityAdsPlacementStateChanged: " + placementId);
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                    AdsManager.logAdEvent(TAG, "onUnityAdsError: " + message);
                    // An initialization or load error marks Unity as failed, stops the timeout and
                    // hands control back immediately, so the 30 s countdown does not also fire.
                    BackPressAds.isUnityFailAd = true;
                    AdsManager.dismissLoadingDialog();
                    AdsManager.cancelCountDownTimer();
                    AdsManager.logAdEvent(TAG, "isUnityFailAd: " + BackPressAds.isUnityFailAd);
                    BackPressAds.finishActivity(BackPressAd.activity);
                }
            });

        } else {
            AdsManager.logAdEvent(TAG, "loadPreloadUnityAd: no ad id found");
        }
    }
}
