package com.example.Ads.manage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.example.MyApp;
import com.example.ioslauncher.ioslauncher.IOSLauncher;
import com.example.launcher.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zonex.ioslauncher.R;

/**
 * Loads a single app open ad and shows it when the app comes to the foreground. Ad, loading and
 * showing state live in static fields, so every instance shares them.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    protected MyApp application;
    private Activity currentActivity;
    public static AppOpenAd appOpenAd = null;
    public static boolean isShowingAd = false;
    protected AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public static boolean isLoadingAd = false;

    public AppOpenManager(MyApp myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        // Registers this as a lifecycle observer so that onStart() runs on the ON_START event.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        AdsManager.logAdEvent("AppOpenManager", "0 fetchAd: AppOpenManager: 3410");
        fetchAd(AdsManager.getConfig().getOpenAdId());
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Request an ad.
     */
    public void fetchAd(String id) {
        AdsManager.logAdEvent("AppOpenManager", "fetchAd: >>>>>>>>>>>>>");
        // A missing config or a null or blank id skips the load entirely.
        if (AdsManager.getConfig() == null || id == null || id.trim().length() <= 0) {
            Log.e("AppOpenManager", "7 fetchAd: App Open ad id not found");
            return;
        }
        // App open ads load only when the app_open switch is exactly "1".
        if (AdsManager.getConfig().getAppOpen() != null && AdsManager.getConfig().getAppOpen().equals("1")) {
            // At most one load runs at a time, and at most one ad is held.
            if (isLoadingAd || isAdAvailable()) {
                // Already loading, or an ad is already available: no need to load again
                return;
            }

            isLoadingAd = true;

            AdsManager.logAdEvent("AppOpenManager", "1 fetchAd:ID  " + id);
            // Set to true for the duration of the load. showAdIfAvailable checks this flag and
            // does not start a second fetch while it is true.
            AdsManager.config.setAppOpenLoading(true);
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            AdsManager.logAdEvent("AppOpenManager", "2 fetchAd: App Open Loaded ad");
                            appOpenAd = ad;
                            isLoadingAd = false;
                            AdsManager.config.setAppOpenLoading(false);
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            AdsManager.logAdEvent("AppOpenManager", "3 fetchAd: Google AppOpenAd onAdFailedToLoad:   " + loadAdError.getMessage());
                            isLoadingAd = false;
                            // isAppOpenLoadRetried marks that one retry has already been made. The
                            // first failure sets it and retries with another id; a failure during
                            // that retry clears it.
                            if (AdsManager.config.isAppOpenLoadRetried()) {
                                AdsManager.config.setAppOpenLoading(false);
                                AdsManager.config.setAppOpenLoadRetried(false);
                                // Second failure in a row: stop retrying
                                Log.e("AppOpenManager", "onAdFailedToLoad:>>>> 2 time fail app open ad");
                            } else {
                                AdsManager.config.setAppOpenLoadRetried(true);
                                AdsManager.config.setAppOpenLoading(false);

                                // The retry source depends on getAppOpenAdSource() matching an
                                // AdSource name. Any other value means no retry, while
                                // isAppOpenLoadRetried stays true.
                                if (AdsManager.getConfig() != null && AdsManager.getConfig().getAppOpenAdSource().trim().length() > 0 && AdsManager.getConfig().getAppOpenAdSource().equals(AdSource.g.name())) {
                                    Log.e("AppOpenManager", "4 fetchAd: onAdFailedToLoad: load local new id");
                                    // isLoadingAd is already false at this point, so this
                                    // recursive fetch is not blocked by the guard above.
                                    fetchAd(AdsManager.pickRandomAdIdFromList(MyApp.getInstance().getResources().getString(R.string.admob_app_open_id)));
                                }
                                if (AdsManager.getConfig() != null && AdsManager.getConfig().getAppOpenAdSource().trim().length() > 0 && AdsManager.getConfig().getAppOpenAdSource().equals(AdSource.gs.name())) {
                                    Log.e("AppOpenManager", "5 fetchAd: onAdFailedToLoad: load server new id");
                                    fetchAd(AdsManager.pickRandomAdIdFromList(AdsManager.getConfig().getAdmobAppOpenId()));
                                }
                            }
                        }
                    };
            AppOpenAd.load(application, id, createAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } else {
            Log.e("AppOpenManager", "6 fetchAd: Google App Open No show Server side change Recive");
        }
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        if (currentActivity != null) {
            Log.e("AppOpenManager", "showAdIfAvailable:     " + currentActivity.getPackageName());
        }

        // Never shows an ad without a tracked activity, or over the splash or launcher screen.
        if (currentActivity == null || currentActivity.getComponentName().getClassName().equals(SplashActivity.class.getName()) || currentActivity.getComponentName().getClassName().equals(IOSLauncher.class.getName())) {
            return;
        }

        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.e("AppOpenManager", "8 fetchAd: App open ad is already showing.");
            return;
        }

        // If the app open ad is not available yet, load the ad.
        if (!isAdAvailable()) {
            // Reloads only when no load is in progress. Clearing isAppOpenLoadRetried allows that
            // load one retry again.
            if (!AdsManager.config.isAppOpenLoading()) {
                Log.e("AppOpenManager", "9 fetchAd:");
                AdsManager.config.setAppOpenLoadRetried(false);
                fetchAd(AdsManager.config.getOpenAdId());
            }
            return;
        }

        // Set before the show call so that a re-entrant onStart returns early.
        isShowingAd = true;
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the ad reference to null so you don't show the ad a second time.
                        appOpenAd = null;
                        isShowingAd = false;
                        AdsManager.config.setAppOpenLoading(false);
                        AdsManager.config.setAppOpenLoadRetried(false);
                        Log.e("AppOpenManager", "10 fetchAd: onAdDismissed App Open");
                        // After the ad is dismissed, the flags are reset and the next ad is
                        // preloaded.
                        fetchAd(AdsManager.config.getOpenAdId());
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Set the ad reference to null so you don't show the ad a second time.
                        appOpenAd = null;
                        isShowingAd = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        isShowingAd = true;
        appOpenAd.show(currentActivity);
    }

    /**
     * onDestroyed() callback.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference on any activity's destruction, even if it is not the current one.
        currentActivity = null;
    }

    /**
     * onResumed() callback.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    /**
     * onStarted() callback.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Shows an app open ad whenever the app comes into the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    /**
     * onCreated() callback.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * onPaused() callback.
     */
    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * onSaveInstanceState() callback.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * onStopped() callback.
     */
    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Utility method that returns true if an ad is loaded.
     */
    public boolean isAdAvailable() {
        // Checks for null only; the age of the ad is not tracked.
        return appOpenAd != null;
    }

}
