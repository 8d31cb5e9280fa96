/*
 * Keeps one preloaded interstitial per ad network for the back-press flow and shows it when the
 * user leaves a screen. showBackPressAd reads the current sequence code from BackPressAds and
 * shows the matching ad if it is ready. Otherwise it starts a new preload, resets the notification
 * slots and hands off to BackPressAd.showOnFailAd. preloadBackPressAd reads the next sequence code
 * and calls one of four loaders; the Google, Facebook and AppLovin loaders keep their ad in a
 * static field. Dismiss callbacks preload again and finish the static activity, so showBackPressAd
 * must set that field before any ad is shown.
 */
package com.example.Ads.manage.preload;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.example.Ads.manage.AdConfig;
import com.example.Ads.manage.AdSource;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.Ads.manage.fallback.BackPressAd;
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

/**
 * All state is static, so one back-press ad per network is shared by every activity that calls
 * into this class.
 */
public class PreloadBackButtonAd {

    /**
     * Replaced by each loadPreloadApplovin call with a non-null id; showBackPressAd shows it only
     * when isReady() returns true.
     */
    public static MaxInterstitialAd applovinInterstitial;
    /**
     * Set only in the Google load-success callback and set back to null on dismiss or a failed
     * show.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitial;
    /**
     * Replaced by each loadPreloadFacebook call with a non-null id; it may hold an ad that failed
     * to load, which is why showBackPressAd also checks isAdLoaded().
     */
    public static InterstitialAd facebookInterstitial;
    /**
     * The last activity passed to showBackPressAd; every dismiss or show callback finishes and
     * reloads with this value, not with the activity the ad was loaded for.
     */
    public static Activity activity;
    /**
     * Added to Unity on the first loadPreloadUnity only, so later loads report to the same listener.
     */
    private static IUnityAdsExtendedListener unityListener;


    /**
     * Returns AdsManager.config as it is; it may be null, which preloadBackPressAd checks before
     * any load.
     */
    public static AdConfig getAdConfig() {

        return AdsManager.config;
    }

    /**
     * Sequence codes map as g/gs to Google, f/fs to Facebook, a/as to AppLovin and u to Unity, and
     * any other code finishes the activity with no ad. For example, with adSeq "fs" and
     * facebookInterstitial null, it preloads the next ad, resets the slots and calls
     * showOnFailAd(activity, "fs").
     */
    public static void showBackPressAd(Activity backPressActivity) {
        // Must be stored before any show call, because the ad callbacks read this field to know
        // which activity to finish.
        activity = backPressActivity;
        // Reads the code for the ad to show now; preloadBackPressAd reads getNextPreLoadAdSeq
        // instead, so the two can differ.
        String adSeq = BackPressAds.getShowPreLoadAdSeq(backPressActivity);

        if (adSeq.equals(AdSource.g.name()) || adSeq.equals(AdSource.gs.name())) {
            if (googleInterstitial != null) {
                // googleInterstitial is assigned only in the load-success callback and cleared on
                // dismiss or a failed show, so a non-null value means a loaded, unshown ad.
                googleInterstitial.show(backPressActivity);
            } else {
                // The next preload starts before the fallback, so a new ad may be ready by the
                // next back press even though this one falls back.
                preloadBackPressAd(backPressActivity);
                AdsManager.resetAllNotificationSlots(backPressActivity);
                BackPressAd.showOnFailAd(backPressActivity, adSeq);
            }
        } else if (adSeq.equals(AdSource.f.name()) || adSeq.equals(AdSource.fs.name())) {
            // A Facebook ad object exists as soon as a load starts, so isAdLoaded() is what tells
            // a finished load from one still running or failed.
            if (null != facebookInterstitial && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                preloadBackPressAd(backPressActivity);
                AdsManager.resetAllNotificationSlots(backPressActivity);
                BackPressAd.showOnFailAd(backPressActivity, adSeq);
            }

        } else if (adSeq.equals(AdSource.a.name()) || adSeq.equals(AdSource.as.name())) {

            // isReady() is false while loading, after a failed load and after the ad has been
            // shown, so each of those cases takes the fallback path.
            if (applovinInterstitial != null && applovinInterstitial.isReady()) {
                applovinInterstitial.showAd();
            } else {
                preloadBackPressAd(backPressActivity);
                AdsManager.resetAllNotificationSlots(backPressActivity);
                BackPressAd.showOnFailAd(backPressActivity, adSeq);
            }

        } else if (adSeq.equals(AdSource.u.name())) {
            if (UnityAds.isReady("video")) {
                // Cleared before the show; the Unity outcome then comes back through
                // unityShowListener.
                BackPressAds.isAdDone = false;

                UnityAds.show(backPressActivity, "video", unityShowListener);
            } else {
                preloadBackPressAd(backPressActivity);
                AdsManager.resetAllNotificationSlots(backPressActivity);
                BackPressAd.showOnFailAd(backPressActivity, adSeq);
            }

        } else {
            // An unknown or unhandled code skips both the ad and the fallback and simply finishes
            // the activity.
            BackPressAds.finishActivity(backPressActivity);
        }
    }

    /**
     * Loads only when getAdConfig() is non-null, getAdStatus() is non-blank and getConfig().getPreloadAdStatus() equals "1";
     * only the last failing check is logged.
     */
    public static void preloadBackPressAd(Activity activity) {
        if (getAdConfig() != null) {
            if (getAdConfig().getAdStatus() != null && getAdConfig().getAdStatus().trim().length() > 0) {
                if (AdsManager.getConfig().getPreloadAdStatus() != null && AdsManager.getConfig().getPreloadAdStatus().equals("1")) {
                    // Uses the next sequence code, and a code outside the seven handled ones loads
                    // nothing and logs nothing.
                    String adSeq = BackPressAds.getNextPreLoadAdSeq(activity);

                    if (adSeq.equals(AdSource.g.name())) {
                        // Each code is passed to the id getter, so g and gs, f and fs, a and as
                        // can each use a different unit id.
                        loadPreloadGoogle(activity, AdsManager.getGoogleFullscreenId(activity, AdSource.g.name()));
                    } else if (adSeq.equals(AdSource.gs.name())) {
                        loadPreloadGoogle(activity, AdsManager.getGoogleFullscreenId(activity, AdSource.gs.name()));
                    } else if (adSeq.equals(AdSource.f.name())) {
                        loadPreloadFacebook(activity, AdsManager.getFacebookFullscreenId(activity, AdSource.f.name()));
                    } else if (adSeq.equals(AdSource.fs.name())) {
                        loadPreloadFacebook(activity, AdsManager.getFacebookFullscreenId(activity, AdSource.fs.name()));
                    } else if (adSeq.equals(AdSource.a.name())) {
                        loadPreloadApplovin(activity, AdsManager.getApplovinFullscreenId(activity, AdSource.a.name()));
                    } else if (adSeq.equals(AdSource.as.name())) {
                        loadPreloadApplovin(activity, AdsManager.getApplovinFullscreenId(activity, AdSource.as.name()));
                    } else if (adSeq.equals(AdSource.u.name())) {
                        loadPreloadUnity(activity);
                    }


                } else Log.e("PreloadBackButtonAd", "BackButton Preload Ad : Off ");
            }
        }
    }

    /**
     * Within this class this is reached only after preloadBackPressAd has checked getAdConfig()
     * for null; getUnityGameId() must be non-blank or nothing is initialised.
     */
    public static void loadPreloadUnity(Activity activity) {

        // A null or all-whitespace game id skips both initialisation and the listener and only
        // logs.
        if (getAdConfig().getUnityGameId() != null && getAdConfig().getUnityGameId().trim().length() > 0) {
            BackPressAds.isAdDone = false;
            AdsManager.logAdEvent("PreloadBackButtonAd", "loadPreloadUnityAdOnBackPress:-------> ");

            // Initialisation runs on every call, with the third argument turning off test mode.
            UnityAds.initialize(activity.getApplicationContext(), getAdConfig().getUnityGameId(), false);
            // The application context is captured for the toast in onUnityAdsReady, which can fire
            // long after this call returns.
            final Context context = activity.getApplicationContext();
            // Registered only while unityListener is null, so later calls just initialise again
            // and rely on the listener already added.
            if (unityListener == null) UnityAds.addListener(unityListener = new IUnityAdsExtendedListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onUnityAdsReady: " + placementId);

                    // Only the "video" placement clears isUnityFailAd; any Unity error sets it
                    // back to true.
                    if (placementId.equals("video")) {
                        BackPressAds.isUnityFailAd = false;
                        AdsManager.showToast(context, "onAdLoaded:" + "PreloadOnBackPress Unity InterstitialAd");
                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onUnityAdsStart: ");
                }

                @Override
                public void onUnityAdsClick(String placementId) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onUnityAdsClick: ");

                }

                // Left empty; closing the activity after a Unity show is handled by
                // unityShowListener, which is passed to UnityAds.show.
                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onUnityAdsPlacementStateChanged: " + placementId);
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onUnityAdsError: " + message);
                    BackPressAds.isUnityFailAd = true;
                    AdsManager.logAdEvent("PreloadBackButtonAd", "isUnityFailAd: " + BackPressAds.isUnityFailAd);

                }
            });
        } else {
            AdsManager.logAdEvent("PreloadBackButtonAd", "loadPreloadUnityAd: no ad id found");
        }
    }

    /**
     * A null adId only logs and leaves applovinInterstitial as it was, so a previously loaded ad
     * can still be shown.
     */
    public static void loadPreloadApplovin(Activity activity, String adId) {

        if (adId != null) {
            AdsManager.logAdEvent("PreloadBackButtonAd", "loadPreloadApplovinOnBackPress:-------> ");

            // Replaces the previous instance, so the listener below is bound to this one ad.
            applovinInterstitial = new MaxInterstitialAd(adId, activity);

            applovinInterstitial.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onAdLoaded: " + "Apploin InterstitialAd");
                    AdsManager.showToast(activity, "onAdLoaded:" + "PreloadOnBackPress Apploin InterstitialAd");

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onAdLoadFailed Apploin: " + maxError.getMessage());
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onAdDisplayed Apploin: ");

                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onAdClicked Apploin: ");

                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onAdHidden Apploin: " + "InterstitialAd");
                    // The shown ad is destroyed before preloadBackPressAd, because that call may
                    // assign a new instance to applovinInterstitial, and destroying after it would
                    // destroy the new ad.
                    applovinInterstitial.destroy();
                    preloadBackPressAd(PreloadBackButtonAd.activity);
                    // The activity is finished only after the next load has been started.
                    BackPressAds.finishActivity(PreloadBackButtonAd.activity);
                }

                // Only logs, so the activity stays open; the Google callback, by contrast,
                // finishes it on a failed show.
                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onAdDisplayFailed Apploin: " + maxError.getMessage());

                }
            });

            applovinInterstitial.loadAd();
        } else {
            AdsManager.logAdEvent("PreloadBackButtonAd", "loadPreloadApplovinOnBackPress: no ad id found");
        }
    }


    /**
     * A null adId only logs and leaves facebookInterstitial unchanged.
     */
    public static void loadPreloadFacebook(Activity activity, String adId) {
        if (adId != null) {
            AdsManager.logAdEvent("PreloadBackButtonAd", "loadPreloadFacebookOnBackPress:-------> ");

            // The field is replaced before the load completes, so until onAdLoaded fires,
            // showBackPressAd sees isAdLoaded() as false and falls back.
            facebookInterstitial = new InterstitialAd(activity, adId);

            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onInterstitialDisplayed: Facebook InterstitialAd" + ":loadPreloadFacebookOnBackPress");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onInterstitialDismissed: " + "Facebook InterstitialAd" + ":loadPreloadFacebookOnBackPress");
                    // Reloads before finishing, the same order used for AppLovin and Google, and
                    // both calls use the static activity.
                    preloadBackPressAd(PreloadBackButtonAd.activity);
                    BackPressAds.finishActivity(PreloadBackButtonAd.activity);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only logs; the failed ad stays in facebookInterstitial and is skipped later
                    // by the isAdLoaded() check.
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onError: " + "Facebook InterstitialAd");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onAdLoaded: " + "Facebook InterstitialAd");
                    AdsManager.showToast(activity, "onAdLoaded:" + "PreloadOnBackPress Facebook InterstitialAd");

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onAdClicked: " + "Facebook InterstitialAd");

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onLoggingImpression: " + "Facebook InterstitialAd");

                }
            };

            // The listener is attached through the load config, so every event of this load goes
            // to adListener.
            facebookInterstitial.loadAd(
                    facebookInterstitial.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        } else {
            AdsManager.logAdEvent("PreloadBackButtonAd", "loadPreloadFacebookOnBackPress: no ad id found");
        }
    }


    /**
     * A null adId only logs and leaves googleInterstitial unchanged.
     */
    public static void loadPreloadGoogle(Activity activity, String adId) {
        if (adId != null) {
            AdsManager.logAdEvent("PreloadBackButtonAd", "loadPreloadSequnceOnBackPress:-------> ");
            AdRequest adRequest = new AdRequest.Builder().build();

            // The load is asynchronous; the field stays as it was until onAdLoaded, and
            // onAdFailedToLoad does not touch it.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    AdsManager.logAdEvent("PreloadBackButtonAd", "onAdFailedToLoad: " + "Google onBackPress_interstitialAd");
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    AdsManager.logAdEvent("PreloadBackButtonAd", "onAdLoaded:loadPreloadGoogle " + "Google loadPreloadGoogleOnBackPress");
                    googleInterstitial = interstitialAd;

                    AdsManager.showToast(activity, "onAdLoaded:" + "PreloadOnBackPress Google InterstitialAd");
                    // The content callback is set on the stored ad so that the dismiss and failure
                    // paths can clear the same field.
                    googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("PreloadBackButtonAd", "onAdDismissedFullScreenContent: " + "Google loadPreloadGoogleOnBackPress");
                            // Cleared before preloadBackPressAd, so if the new load succeeds, its
                            // assignment to googleInterstitial is not overwritten by this null.
                            googleInterstitial = null;
                            preloadBackPressAd(PreloadBackButtonAd.activity);
                            BackPressAds.finishActivity(PreloadBackButtonAd.activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // A failed show drops the spent ad and finishes the activity.
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdsManager.logAdEvent("PreloadBackButtonAd", "onAdFailedToShowFullScreenContent: " + "Google loadPreloadGoogleOnBackPress");
                            googleInterstitial = null;
                            BackPressAds.finishActivity(PreloadBackButtonAd.activity);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("PreloadBackButtonAd", "onAdShowedFullScreenContent: " + "Google loadPreloadGoogleOnBackPress");


                        }


                    });
                }
            });


        } else {
            AdsManager.logAdEvent("PreloadBackButtonAd", "loadPreloadGoogle: no ad id found");
        }
    }


    /**
     * A single shared instance is passed to every UnityAds.show call, and it finishes the static
     * activity, not the activity that started the load.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            AdsManager.logAdEvent("PreloadBackButtonAd", "onUnityAdsShowFailure: " + placementId);
            // A show failure finishes the activity without starting a new preload.
            BackPressAds.finishActivity(activity);


        }

        @Override
        public void onUnityAdsShowStart(String placementId) {

            AdsManager.logAdEvent("PreloadBackButtonAd", "onUnityAdsShowStart: " + placementId);

        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            AdsManager.logAdEvent("PreloadBackButtonAd", "onUnityAdsShowClick: " + placementId);

        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            AdsManager.logAdEvent("PreloadBackButtonAd", "onUnityAdsFinish:1111 " + "BackPress " + placementId);
            // Any "video" placement, or a SKIPPED or COMPLETED state, reloads and finishes; a show
            // failure only finishes.
            if (placementId.equals("video") || state.name().equals("SKIPPED") || state.name().equals("COMPLETED")) {
                // Reloads and then finishes, in the same order used by the other networks' dismiss
                // callbacks.
                preloadBackPressAd(activity);
                BackPressAds.finishActivity(activity);
            }
        }


    };


}
