/*
 * Picks the next fullscreen ad network, loads an interstitial from it, shows it, and then starts
 * the waiting intent through startActivityMaybeFinish. show stores the activity and intent in
 * static fields and sends the source name to one of four loaders. Each loader shows a loading
 * dialog, resets isAdDone and replaces the shared countDownTimer with a 30 s timeout that
 * navigates if nothing arrives in time. The network callbacks cancel that timer, show the ad only
 * while isAdDone is false, and navigate on dismissal or pass to InterstitialLoader.showOnFailAd
 * when loading fails. isAdDone, countDownTimer and isUnityLoadPending live in AdsManager and are
 * shared by every path, so starting a new load overwrites the state of any earlier one.
 */
package com.example.Ads.manage.interstitial;

import static com.example.Ads.manage.AdsManager.isUnityLoadPending;
import static com.example.Ads.manage.AdsManager.isAdDone;
import static com.example.Ads.manage.AdsManager.cancelCountDownTimer;
import static com.example.Ads.manage.AdsManager.countDownTimer;
import static com.example.Ads.manage.AdsManager.dismissLoadingDialog;
import static com.example.Ads.manage.AdsManager.getApplovinFullscreenId;
import static com.example.Ads.manage.AdsManager.getConfig;
import static com.example.Ads.manage.AdsManager.getFacebookFullscreenId;
import static com.example.Ads.manage.AdsManager.getGoogleFullscreenId;
import static com.example.Ads.manage.AdsManager.logAdEvent;
import static com.example.Ads.manage.AdsManager.showLoadingDialog;
import static com.example.Ads.manage.AdsManager.startActivityMaybeFinish;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.example.Ads.manage.AdSource;
import com.example.Ads.manage.AdsManager;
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

/**
 * This class finally show the ad
 */
public class AdDisplayer {



    /**
     * Overwritten by every call to show; the Unity listener and unityShowListener have no captured
     * references of their own, so they navigate with whatever these hold at callback time.
     */
    public static Activity activity;
    public static Intent intent;

    /**
     * Added to Unity on the first loadUnityAd only; it reads the activity and intent above and the
     * source of the latest load.
     */
    private static IUnityAdsExtendedListener unityListener;
    /**
     * Set on every loadUnityAd call. The listener is registered once and would otherwise keep the
     * first call's source, so onUnityAdsError reads this to fall back with the latest one.
     */
    private static String unityAdSource;

    /**
     * Shared by both Unity show paths. It only logs, except on a show failure or completion.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            logAdEvent("LoadDialogAd", "onUnityAdsShowFailure: " + placementId);
            startActivityMaybeFinish(activity, intent);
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
            logAdEvent("LoadDialogAd", "onUnityAdsFinish:0002 Next " + placementId);
            // Navigation happens when the placement is "video" (the placement used by the
            // immediate show path) or when the ad was skipped or watched to the end. Any other
            // completion state on another placement leaves the user on the current screen.
            if (placementId.equals("video") || state.name().equals("SKIPPED") || state.name().equals("COMPLETED")) {
                startActivityMaybeFinish(activity, intent);
            }
        }
    };

    /**
     * The function someone call to show the ad
     */
    public static void show(final Activity activity, final Intent intent) {

        // Stored before dispatch because the Unity paths read these static fields rather than the
        // parameters.
        AdDisplayer.activity = activity;
        AdDisplayer.intent = intent;

        // Now we are ready to display the ad
        final String adSource = AdsManager.getNextFullscreenSource(activity);

        //----------------------------------------------------------------------------------
        // ADMOB
        if (adSource.equals(AdSource.g.name())) {
            // Each pair of source names goes to the same loader and differs only in the name
            // passed to the id lookup, so g and gs both load a Google interstitial with possibly
            // different ids.
            loadGoogle(activity, intent, getGoogleFullscreenId(activity, AdSource.g.name()), adSource);
        } else if (adSource.equals(AdSource.gs.name())) {
            loadGoogle(activity, intent, getGoogleFullscreenId(activity, AdSource.gs.name()), adSource);
        }
        //----------------------------------------------------------------------------------
        // FACEBOOK
        else if (adSource.equals(AdSource.f.name())) {
            loadFacebook(activity, intent, getFacebookFullscreenId(activity, AdSource.f.name()), adSource);
        } else if (adSource.equals(AdSource.fs.name())) {
            loadFacebook(activity, intent, getFacebookFullscreenId(activity, AdSource.fs.name()), adSource);
        }
        //----------------------------------------------------------------------------------
        // APPLOVIN
        else if (adSource.equals(AdSource.a.name())) {
            loadApplovin(activity, intent, getApplovinFullscreenId(activity, AdSource.a.name()), adSource);
        } else if (adSource.equals(AdSource.as.name())) {
            loadApplovin(activity, intent, getApplovinFullscreenId(activity, AdSource.as.name()), adSource);
        }
        //----------------------------------------------------------------------------------
        // UNITY
        else if (adSource.equals(AdSource.u.name())) {
            // Unity needs a non-blank game id; a null, empty or whitespace-only id skips the ad
            // and navigates at once.
            if (getConfig().getUnityGameId() != null && getConfig().getUnityGameId().trim().length() > 0) {
                // An ad already ready on "video" needs no load. The loading dialog is shown for
                // about 3 s and the ad is then shown on timer finish, without touching isAdDone.
                if (UnityAds.isReady("video")) {
                    showLoadingDialog(activity);
                    cancelCountDownTimer();
                    logAdEvent("LoadDialogAd", "Show UnityAds: >>>>>>");
                    // Ticks log whole seconds left using integer division, e.g. 2999 ms logs 2 and
                    // 999 ms logs 0.
                    countDownTimer = new CountDownTimer(3000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            logAdEvent("LoadDialogAd", "Unity InterstitialAd onTick: " + millisUntilFinished / 1000);
                        }

                        public void onFinish() {
                            dismissLoadingDialog();
                            cancelCountDownTimer();
                            UnityAds.show(activity, "video", unityShowListener);
                        }
                    }.start();

                } else {
                    // Set before loading so that onUnityAdsReady will show the ad and the 30 s
                    // timeout knows a load is still outstanding.
                    isUnityLoadPending = true;
                    loadUnityAd(activity, intent, adSource);
                }
            } else {
                startActivityMaybeFinish(activity, intent);
            }
        } else {
            // We don't know the ad source something went wrong
            startActivityMaybeFinish(activity, intent);
        }
    }

    /**
     * The function to load Facebook ads
     */
    public static void loadFacebook(Activity activity, Intent intent, String facebookAdId, final String adSource) {
        // start the facebook ad if we have it
        if (facebookAdId != null) {
            // The dialog stays up until the ad loads, the load fails or the timeout fires.
            // isAdDone is reset so callbacks of this load may show, and the old timer is cancelled
            // before the shared field is replaced so it cannot fire afterwards.
            showLoadingDialog(activity);
            isAdDone = false;
            cancelCountDownTimer();
            // If nothing loads within 30 s the user moves on. Setting isAdDone here stops a
            // late onAdLoaded from showing the ad over the destination.
            countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    logAdEvent("LoadDialogAd", "loadFacebook onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    dismissLoadingDialog();
                    cancelCountDownTimer();
                    isAdDone = true;
                    startActivityMaybeFinish(activity, intent);
                }
            }.start();

            logAdEvent("LoadDialogAd", "loadFacebook:>>>>>> ");
            // Final so the listener below can call show on the same instance once it loads.
            final InterstitialAd interstitialAd = new InterstitialAd(activity, facebookAdId);

            InterstitialAdListener facebookAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.d("LoadDialogAd", "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.d("LoadDialogAd", "onInterstitialDismissed: Facebook InterstitialAd");
                    // Leaving the ad is the normal way onward to the destination screen.
                    startActivityMaybeFinish(activity, intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    logAdEvent("LoadDialogAd", "onError: Facebook InterstitialAd");
                    cancelCountDownTimer();
                    // The timer is cancelled before falling back, so the timeout cannot also
                    // navigate; once the timeout has navigated, no fallback is shown.
                    if (!isAdDone) {
                        InterstitialLoader.showOnFailAd(activity, intent, adSource);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    logAdEvent("LoadDialogAd", "onAdLoaded: Facebook InterstitialAd");
                    // Cancelling first stops the timeout from navigating while the ad is on
                    // screen.
                    cancelCountDownTimer();
                    dismissLoadingDialog();
                    if (!isAdDone) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("LoadDialogAd", "onAdClicked: Facebook InterstitialAd");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("LoadDialogAd", "onLoggingImpression: Facebook InterstitialAd");
                }
            };

            // load the interstitial ads

            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                    .withAdListener(facebookAdListener)
                    .build());
        } else {
            logAdEvent("LoadDialogAd", "loadFacebook: no ad id found");
            // Without an id no dialog or timer is created and the user goes straight on.
            startActivityMaybeFinish(activity, intent);
        }
    }

    /**
     * The function to load google ads
     */
    public static void loadGoogle(Activity activity, Intent intent, String googleAdId, final String adSource) {
        if (googleAdId != null) {
            showLoadingDialog(activity);
            // Same setup order as loadFacebook: dialog, reset flag, cancel the old timer, then
            // start the new one.
            isAdDone = false;
            cancelCountDownTimer();
            // Same 30 s timeout as Facebook, but navigation on timeout is guarded by isAdDone
            // so it happens at most once.
            countDownTimer = new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    logAdEvent("LoadDialogAd", "loadGoogle onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    dismissLoadingDialog();
                    cancelCountDownTimer();
                    if (!isAdDone) {
                        startActivityMaybeFinish(activity, intent);
                        // Setting the flag makes a late onAdLoaded skip showing and a late failure
                        // skip the fallback.
                        isAdDone = true;
                    }
                }
            }.start();

            logAdEvent("LoadDialogAd", "loadGoogle:>>>>>> ");
            AdRequest adRequest = new AdRequest.Builder().build();
            // The callback carries the activity, intent and source so it can show the ad, navigate
            // after it, or fall back using this source.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, googleAdId,
                    adRequest, new GoogleAdCallback(activity, intent, adSource));
        } else {
            logAdEvent("LoadDialogAd", "loadGoogle: no ad id found");
            // A missing id skips the ad entirely, with no dialog or timer.
            startActivityMaybeFinish(activity, intent);
        }
    }

    /**
     * The function to load applovin add
     */
    public static void loadApplovin(Activity activity, Intent intent, String applovinAdId, final String adSource) {
        // start the applovin ad if we have it
        if (applovinAdId != null) {
            showLoadingDialog(activity);
            isAdDone = false;
            cancelCountDownTimer();
            countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    logAdEvent("LoadDialogAd", "loadApplovin onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    dismissLoadingDialog();
                    cancelCountDownTimer();
                    if (!isAdDone) {
                        startActivityMaybeFinish(activity, intent);
                        isAdDone = true;
                    }
                }
            }.start();

            logAdEvent("LoadDialogAd", "loadApplovin:>>>>>> ");
            // Final so the listener can show and destroy this same instance.
            final MaxInterstitialAd maxInterstitialAd = new MaxInterstitialAd(applovinAdId, activity);

            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.e("LoadDialogAd", "onAdLoaded Apploin:loadApplovin ");
                    cancelCountDownTimer();
                    dismissLoadingDialog();
                    // If the timeout already navigated, the loaded ad is dropped instead of
                    // covering the new screen.
                    if (!isAdDone) {
                        maxInterstitialAd.showAd();
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    logAdEvent("LoadDialogAd", "onAdDisplayed Apploin: ");

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    logAdEvent("LoadDialogAd", "onAdHidden Apploin: ");
                    // The instance is destroyed once hidden because nothing shows it again; the
                    // user is then sent on.
                    maxInterstitialAd.destroy();
                    startActivityMaybeFinish(activity, intent);

                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    logAdEvent("LoadDialogAd", "onAdClicked Apploin: ");

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    logAdEvent("LoadDialogAd", "onAdLoadFailed Apploin: " + error.getMessage());
                    cancelCountDownTimer();
                    if (!isAdDone) {
                        // Skipped when the timeout already navigated, so the user is not sent on
                        // twice.
                        InterstitialLoader.showOnFailAd(activity, intent, adSource);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    logAdEvent("LoadDialogAd", "onAdDisplayFailed Apploin: " + error.getMessage());
                    cancelCountDownTimer();
                    // A display failure goes to the fallback directly, since the timer was already
                    // cancelled when the ad loaded.
                    InterstitialLoader.showOnFailAd(activity, intent, adSource);
                }
            });

            maxInterstitialAd.loadAd();
        } else {
            logAdEvent("LoadDialogAd", "loadGoogle: no ad id found");
            startActivityMaybeFinish(activity, intent);
        }
    }

    /**
     * Function to load unity add
     */
    public static void loadUnityAd(final Activity activity, final Intent intent, final String adSource) {

        if (getConfig().getUnityGameId() != null && getConfig().getUnityGameId().trim().length() > 0) {
            // Uses the static activity; when reached from show it is the same as the parameter.
            showLoadingDialog(AdDisplayer.activity);
            isAdDone = false;
            cancelCountDownTimer();
            // Unlike the other loaders, this timeout navigates only while isUnityLoadPending is
            // true.
            countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    logAdEvent("LoadDialogAd", "loadUnityAd onTick: " + millisUntilFinished / 1000);
                }

                // Navigates on timeout only while a load is still pending. Once onUnityAdsReady
                // clears isUnityLoadPending, the show listener handles navigation instead.
                public void onFinish() {
                    dismissLoadingDialog();
                    cancelCountDownTimer();
                    if (isUnityLoadPending) {
                        isAdDone = true;
                        startActivityMaybeFinish(AdDisplayer.activity, AdDisplayer.intent);

                    }
                }
            }.start();


            logAdEvent("LoadDialogAd", "loadUnityAd:>>>>>> ");

            // The third argument is the SDK's test-mode flag, passed as false here.
            UnityAds.initialize(AdDisplayer.activity.getApplicationContext(), getConfig().getUnityGameId(), false);
            unityAdSource = adSource;
            // The null check makes registration happen once for the process; later loads reuse
            // this listener, which is why it reads static fields.
            if (unityListener == null) UnityAds.addListener(unityListener = new IUnityAdsExtendedListener() {

                @Override
                public void onUnityAdsClick(String placementId) {
                    logAdEvent("LoadDialogAd", "onUnityAdsClick: ");


                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    logAdEvent("LoadDialogAd", "onUnityAdsPlacementStateChanged: "+placementId);


                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    logAdEvent("LoadDialogAd", "onUnityAdsStart: ");

                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {



                }

                @Override
                public void onUnityAdsReady(final String placementId) {
                    logAdEvent("LoadDialogAd", "onUnityAdsReady: " + placementId);

                    // Moved to the UI thread because it dismisses the dialog and shows the ad,
                    // both view work, while the SDK may call back on another thread.
                    Utilities.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the placement named in the string resource is acted on; ready
                            // events for other placements are ignored.
                            if (placementId.equals(AdDisplayer.activity.getResources().getString(R.string.unity_ad_placement_fullscreen))) {
                                if (isUnityLoadPending) {
                                    cancelCountDownTimer();
                                    dismissLoadingDialog();
                                    // Cleared before showing so neither the timeout nor a repeated
                                    // ready event can act on this load again.
                                    isUnityLoadPending = false;
                                    if (!isAdDone) {
                                        UnityAds.show(AdDisplayer.activity, placementId, unityShowListener);
                                    }
                                }
                            }
                        }
                    });


                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String unityMessage) {
                    // Any SDK error ends a pending load by falling back once; isAdDone is set so
                    // later errors and the timeout do nothing more.
                    logAdEvent("LoadDialogAd", "onUnityAdsError: 2222" + unityMessage);
                    cancelCountDownTimer();
                    if (!isAdDone) {
                        isAdDone = true;
                        InterstitialLoader.showOnFailAd(AdDisplayer.activity, AdDisplayer.intent, unityAdSource);
                    }

                }

            });

        } else {
            logAdEvent("LoadDialogAd", "loadUnityAd: no ad id found");
            startActivityMaybeFinish(AdDisplayer.activity, AdDisplayer.intent);
        }
    }


}
