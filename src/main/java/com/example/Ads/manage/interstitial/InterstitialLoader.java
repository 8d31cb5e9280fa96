/*
 * Picks a fallback ad network after a source fails, then tries to load and show a full-screen ad
 * from it before moving on to a waiting intent. showOnFailAd maps the failed source through
 * getPrimaryAdMapping and dispatches to loadGoogle, loadFacebook, loadAppLovin or the Unity path.
 * Each loader starts the shared countDownTimer as a load timeout and navigates with
 * startActivityMaybeFinish on load failure, show failure, dismissal or timeout. The static
 * isAdDone flag, shared with AdsManager, keeps a late load from showing an ad after the timeout
 * has already navigated, and isUnityLoadPending marks a Unity show that is waiting for its
 * placement to become ready.
 */
package com.example.Ads.manage.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.example.Ads.manage.AdSource;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.core.misc.Utilities;
import com.zonex.ioslauncher.R;

import static com.example.Ads.manage.AdsManager.isUnityLoadPending;
import static com.example.Ads.manage.AdsManager.isAdDone;
import static com.example.Ads.manage.AdsManager.cancelCountDownTimer;
import static com.example.Ads.manage.AdsManager.countDownTimer;
import static com.example.Ads.manage.AdsManager.dismissLoadingDialog;
import static com.example.Ads.manage.AdsManager.getApplovinFullscreenId;
import static com.example.Ads.manage.AdsManager.getConfig;
import static com.example.Ads.manage.AdsManager.getFacebookFullscreenId;
import static com.example.Ads.manage.AdsManager.getGoogleFullscreenId;
import static com.example.Ads.manage.AdsManager.getPrimaryAdMapping;
import static com.example.Ads.manage.AdsManager.logAdEvent;
import static com.example.Ads.manage.AdsManager.showLoadingDialog;
import static com.example.Ads.manage.AdsManager.showToast;
import static com.example.Ads.manage.AdsManager.startActivityMaybeFinish;

public class InterstitialLoader {

    /**
     * Assigned only by showOnFailAd; unityShowListener reads these static fields to navigate after
     * a Unity ad ends, because that static listener has no parameters to carry them.
     */
    public static Activity activity;
    public static Intent intent;

    /**
     * Loads an AppLovin MAX interstitial for adId and shows it once loaded. A null or blank id
     * (checked after trim) skips loading and navigates at once. Otherwise a load failure, a
     * display failure, the ad being hidden or the 30-second timeout each lead to
     * startActivityMaybeFinish.
     */
    public static void loadAppLovin(Activity activity, Intent intent, String adId) {
        if (adId == null || adId.trim().length() <= 0) {
            logAdEvent("LoadDialogAd", "loadFacebook: no ad id found");
            dismissLoadingDialog();
            startActivityMaybeFinish(activity, intent);
            return;
        }
        // Reset so this attempt may show its ad; a timeout from this call sets it back to true.
        isAdDone = false;
        // Runs while countDownTimer still refers to any earlier timer, before the field is
        // replaced by the new one below.
        cancelCountDownTimer();
        // This is a 30-second load timeout that ticks once a second. If nothing was shown by then,
        // it navigates and sets isAdDone so a late onAdLoaded does not show the ad over the
        // next screen.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onFinish() {
                dismissLoadingDialog();
                cancelCountDownTimer();
                if (!isAdDone) {
                    startActivityMaybeFinish(activity, intent);
                    isAdDone = true;
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division logs whole seconds left, for example 29400 ms logs 29.
                logAdEvent("LoadDialogAd", "loadApplovin onTick: " + millisUntilFinished / 1000);
            }
        }.start();
        logAdEvent("LoadDialogAd", "loadAppLovinOnGoogleFail:>>>>>> ");
        // The listener closes over this local ad object, so onAdHidden can destroy it and
        // onAdLoaded can show it.
        MaxInterstitialAd fullInterstitialAd = new MaxInterstitialAd(adId, activity);
        fullInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdClicked(MaxAd maxAd) {
                logAdEvent("LoadDialogAd", "onAdClicked Apploin: ");
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                logAdEvent("LoadDialogAd", "onAdDisplayed Apploin: ");

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                logAdEvent("LoadDialogAd", "onAdHidden Apploin: ");
                // Destroyed after the user closes it, because nothing else holds this local ad;
                // the flow then continues to the intent.
                fullInterstitialAd.destroy();
                startActivityMaybeFinish(activity, intent);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                logAdEvent("LoadDialogAd", "onAdDisplayFailed Apploin: " + maxError.getMessage());
                dismissLoadingDialog();
                cancelCountDownTimer();
                startActivityMaybeFinish(activity, intent);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                logAdEvent("LoadDialogAd", "onAdLoadFailed Apploin: " + maxError.getMessage());
                dismissLoadingDialog();
                cancelCountDownTimer();
                startActivityMaybeFinish(activity, intent);
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.d("LoadDialogAd", "onAdLoaded Apploin: ");
                // Stopping the timer first keeps the timeout from navigating under a showing ad,
                // and the isAdDone check skips the show when the timeout already fired and
                // navigated.
                cancelCountDownTimer();
                dismissLoadingDialog();
                if (!isAdDone) {
                    fullInterstitialAd.showAd();
                }
            }
        });
        fullInterstitialAd.loadAd();
    }

    /**
     * The Facebook interstitial follows the same id check, 30-second timeout and isAdDone
     * rules as loadAppLovin.
     */
    public static void loadFacebook(Activity activity, Intent intent, String adId) {
        if (adId == null || adId.trim().length() <= 0) {
            logAdEvent("LoadDialogAd", "loadFacebook: no ad id found");
            dismissLoadingDialog();
            startActivityMaybeFinish(activity, intent);
            return;
        }
        isAdDone = false;
        cancelCountDownTimer();
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onFinish() {
                dismissLoadingDialog();
                cancelCountDownTimer();
                if (!isAdDone) {
                    startActivityMaybeFinish(activity, intent);
                    isAdDone = true;
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                logAdEvent("LoadDialogAd", "loadApplovin onTick: " + millisUntilFinished / 1000);
            }
        }.start();
        logAdEvent("LoadDialogAd", "loadFacebookOnGoogleFail:>>>>>> ");
        final InterstitialAd interstitialAd = new InterstitialAd(activity, adId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d("LoadDialogAd", "onInterstitialDisplayed: Facebook InterstitialAd");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d("LoadDialogAd", "onInterstitialDismissed: Facebook InterstitialAd");
                // Only dismissal navigates here; it leaves the timer and dialog alone because
                // onAdLoaded already cleared both before showing.
                startActivityMaybeFinish(activity, intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                logAdEvent("LoadDialogAd", "onError: Facebook InterstitialAd");
                dismissLoadingDialog();
                cancelCountDownTimer();
                startActivityMaybeFinish(activity, intent);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                logAdEvent("LoadDialogAd", "onAdLoaded: Facebook InterstitialAd");
                cancelCountDownTimer();
                dismissLoadingDialog();
                if (!isAdDone) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("LoadDialogAd", "onAdClicked: Facebook InterstitialAd");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("LoadDialogAd", "onLoggingImpression: Facebook InterstitialAd");
            }
        };
        // The listener is supplied through the ad's load config builder, so it takes effect only
        // because it is built into the config passed to loadAd.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }


    /**
     * Requests a Google interstitial with a default AdRequest, using the same blank-id check,
     * isAdDone reset and 30-second timeout as the other loaders. Results arrive at
     * GoogleLoadCallback, which shows the ad and, through GoogleShowCallback, navigates
     * afterwards.
     */
    public static void loadGoogle(Activity activity, Intent intent, String adId) {
        if (adId == null || adId.trim().length() <= 0) {
            logAdEvent("LoadDialogAd", "loadFacebook: no ad id found");
            dismissLoadingDialog();
            startActivityMaybeFinish(activity, intent);
            return;
        }
        isAdDone = false;
        cancelCountDownTimer();
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onFinish() {
                dismissLoadingDialog();
                cancelCountDownTimer();
                if (!isAdDone) {
                    startActivityMaybeFinish(activity, intent);
                    isAdDone = true;
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                logAdEvent("LoadDialogAd", "loadApplovin onTick: " + millisUntilFinished / 1000);
            }
        }.start();
        logAdEvent("LoadDialogAd", "loadGoogleOnGoogleFail:>>>>>> ");
        // Fully qualified because the imported InterstitialAd name refers to the Facebook class.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId,
                new AdRequest.Builder().build(), new GoogleLoadCallback(activity, intent));
    }


    // Loads the fallback network mapped to the one that failed.
    public static void showOnFailAd(Activity activity, Intent intent, String failedSource) {
        // Stored statically before dispatch so unityShowListener, which has no other access to
        // them, can navigate after a Unity ad completes.
        InterstitialLoader.activity = activity;
        InterstitialLoader.intent = intent;
        // A null mapping falls to the outer else and navigates at once, and a value that matches
        // none of the listed names does the same through the inner else.
        String fallbackSource = getPrimaryAdMapping(failedSource);
        Log.e("LoadDialogAd", "showOnFailAd Fail AD: " + failedSource + "  Load New Ad: " + fallbackSource);
        showToast(activity, "showOnFailAd Fail AD: " + failedSource + "  Load New Ad: " + fallbackSource);

        if (fallbackSource != null) {
            String fullScreenFacebookId;
            String fullScreenGoogleId;
            String fullScreenApplovinId;
            // Paired entries share one loader and differ only in the name passed to the id lookup;
            // for example both g and gs call loadGoogle with getGoogleFullscreenId for their own
            // name.
            if (fallbackSource.equals(AdSource.g.name())) {
                fullScreenGoogleId = getGoogleFullscreenId(activity, AdSource.g.name());
                loadGoogle(activity, intent, fullScreenGoogleId);
            } else if (fallbackSource.equals(AdSource.gs.name())) {
                fullScreenGoogleId = getGoogleFullscreenId(activity, AdSource.gs.name());
                loadGoogle(activity, intent, fullScreenGoogleId);
            } else if (fallbackSource.equals(AdSource.f.name())) {
                fullScreenFacebookId = getFacebookFullscreenId(activity, AdSource.f.name());
                loadFacebook(activity, intent, fullScreenFacebookId);
            } else if (fallbackSource.equals(AdSource.fs.name())) {
                fullScreenFacebookId = getFacebookFullscreenId(activity, AdSource.fs.name());
                loadFacebook(activity, intent, fullScreenFacebookId);
            } else if (fallbackSource.equals(AdSource.a.name())) {
                fullScreenApplovinId = getApplovinFullscreenId(activity, AdSource.a.name());
                loadAppLovin(activity, intent, fullScreenApplovinId);
            } else if (fallbackSource.equals(AdSource.as.name())) {
                fullScreenApplovinId = getApplovinFullscreenId(activity, AdSource.as.name());
                loadAppLovin(activity, intent, fullScreenApplovinId);
            } else if (fallbackSource.equals(AdSource.u.name())) {
                // Unity needs a non-blank game id from the config; without one the flow navigates
                // without touching the dialog or timer.
                if (getConfig().getUnityGameId() != null && getConfig().getUnityGameId().trim().length() > 0) {
                    // When the video placement is already ready, no load is started and the ad is
                    // shown after a short 3-second timer.
                    if (UnityAds.isReady("video")) {
                        logAdEvent("LoadDialogAd", "showOnGoogleFailAd: Unity");
                        cancelCountDownTimer();
                        countDownTimer = new CountDownTimer(3000, 1000) {
                            @Override
                            public void onFinish() {
                                dismissLoadingDialog();
                                cancelCountDownTimer();
                                // Uses the shared unityShowListener, whose completion callback
                                // navigates with the static activity and intent set above.
                                UnityAds.show(activity, "video", unityShowListener);
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                logAdEvent("LoadDialogAd", "Unity InterstitialAd onTick: " + millisUntilFinished / 1000);
                            }
                        }.start();
                    } else {
                        // Set before loadUnity so its ready callback and timeout know a show is
                        // still wanted; onUnityAdsReady clears the flag when it acts.
                        isUnityLoadPending = true;
                        logAdEvent("LoadDialogAd", "showOnGoogleFailAd: Unity Local ID");
                        loadUnity(activity, intent);
                    }
                } else {
                    startActivityMaybeFinish(activity, intent);
                }
            } else {
                dismissLoadingDialog();
                cancelCountDownTimer();
                startActivityMaybeFinish(activity, intent);
            }
        } else {
            dismissLoadingDialog();
            cancelCountDownTimer();
            startActivityMaybeFinish(activity, intent);
        }
    }

    /**
     * Initializes Unity Ads with the configured game id and waits up to 30 seconds for the
     * fullscreen placement to become ready. With no game id it navigates immediately, without
     * opening or dismissing the loading dialog. The ad is shown in onUnityAdsReady only while
     * isUnityLoadPending is true, so a caller that wants a show sets that flag first, as
     * showOnFailAd does.
     */
    public static void loadUnity(Activity activity, Intent intent) {
        if (getConfig().getUnityGameId() == null || getConfig().getUnityGameId().trim().length() <= 0) {
            logAdEvent("LoadDialogAd", "loadUnityAd: no ad id found");
            startActivityMaybeFinish(activity, intent);
        } else {
            // Unlike the other loaders, this one opens the loading dialog itself; the timeout,
            // error and ready paths below dismiss it.
            showLoadingDialog(activity);
            isAdDone = false;
            cancelCountDownTimer();
            countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                    cancelCountDownTimer();
                    // The timeout navigates only while isUnityLoadPending is still true, which
                    // means onUnityAdsReady has not already shown the ad and cleared it.
                    if (isUnityLoadPending) {
                        isAdDone = true;
                        startActivityMaybeFinish(activity, intent);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    logAdEvent("LoadDialogAd", "loadUnityAd onTick: " + millisUntilFinished / 1000);
                }
            }.start();
            logAdEvent("LoadDialogAd", "loadUnityAd:>>>>>> ");
            // The third argument is the test-mode switch of UnityAds.initialize(context, gameId,
            // testMode), passed here as false.
            UnityAds.initialize(activity.getApplicationContext(), getConfig().getUnityGameId(), false);
            // The error and ready handlers race the timeout, and each is guarded by isAdDone or
            // isUnityLoadPending so a late callback does not navigate or show a second time.
            UnityAds.addListener(new IUnityAdsExtendedListener() {
                @Override
                public void onUnityAdsClick(String placementId) {
                    logAdEvent("LoadDialogAd", "onUnityAdsClick: ");
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                    logAdEvent("LoadDialogAd", "onUnityAdsError: 2222" + message);
                    dismissLoadingDialog();
                    cancelCountDownTimer();
                    // Navigates only if neither the timeout nor an earlier error already did, and
                    // marks the attempt finished.
                    if (!isAdDone) {
                        isAdDone = true;
                        startActivityMaybeFinish(activity, intent);
                    }
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    logAdEvent("LoadDialogAd", "onUnityAdsPlacementStateChanged: " + placementId);
                }

                @Override
                public void onUnityAdsReady(String placementId) {
                    logAdEvent("LoadDialogAd", "onUnityAdsReady: " + placementId);
                    // The placement check and the show run on the UI thread through the Unity
                    // Utilities helper.
                    Utilities.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ready events for other placements are ignored; only the placement
                            // named by the unity_ad_placement_fullscreen string resource is shown.
                            if (placementId.equals(activity.getResources().getString(R.string.unity_ad_placement_fullscreen))) {
                                if (isUnityLoadPending) {
                                    cancelCountDownTimer();
                                    dismissLoadingDialog();
                                    // Cleared before showing so later ready events for this
                                    // placement do not show the ad again.
                                    isUnityLoadPending = false;
                                    // Skips the show when the timeout or an error has already
                                    // navigated and set isAdDone.
                                    if (!isAdDone) {
                                        UnityAds.show(activity, placementId, unityShowListener);
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    logAdEvent("LoadDialogAd", "onUnityAdsStart: ");
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

                }
            });
        }
    }


    /**
     * Shared by both Unity show calls. On completion it navigates using the static activity and
     * intent fields, while show failures are only logged.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            logAdEvent("LoadDialogAd", "onUnityAdsShowFailure: " + placementId);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            logAdEvent("LoadDialogAd", "onUnityAdsShowStart: " + placementId);

        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            logAdEvent("LoadDialogAd", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            logAdEvent("LoadDialogAd", "onUnityAdsFinish:0003 Next " + placementId);
            // Navigates when the placement is "video" or the state is SKIPPED or COMPLETED; for
            // example, a fullscreen placement that completes passes on its state, while one ending
            // in any other state does not navigate.
            if (placementId.equals("video") || state.name().equals("SKIPPED") || state.name().equals("COMPLETED")) {
                startActivityMaybeFinish(activity, intent);
            }
        }
    };


}
