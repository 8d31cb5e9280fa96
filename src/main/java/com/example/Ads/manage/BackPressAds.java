/*
 * Decides on each back press whether to show a fullscreen ad or finish the activity, and rotates
 * through the comma-separated ad sequence in AdConfig. A press counter kept through
 * AdsManager.saveInt and getIntPref marks every interval-th press as an ad turn. That turn goes to
 * the preloaded ad when the preload switch is "1", and to InterstitialLoader otherwise. Sequence
 * positions are also kept through those preference calls rather than in fields.
 * getNextPreLoadAdSeq records the entry it hands out under a second key, which getShowPreLoadAdSeq
 * later reads back without advancing.
 */
package com.example.Ads.manage;

import android.app.Activity;

import com.example.Ads.manage.fallback.InterstitialLoader;
import com.example.Ads.manage.preload.PreloadBackButtonAd;

public class BackPressAds {
    public static boolean isUnityLoading = false;
    public static boolean isUnityLocal = false;
    public static boolean isUnityFailAd;
    public static boolean isAdDone = false;
    /**
     * Set to the activity of the latest onBackPressed call; it is one static reference shared by
     * every caller.
     */
    public static Activity currentActivity;

    public static AdConfig getConfig() {
        return AdsManager.getConfig();
    }

    public static String getNextPreLoadAdSeq(Activity activity) {
        // getConfig() is called without a null check here and in the other two sequence methods,
        // so the config must already be set.
        String sequence = getConfig().getAdSequence();
        String nextAd = "";
        if (sequence != null && !sequence.equals("")) {
            sequence = sequence.toLowerCase();
            String[] seqList = sequence.split(",");
            // A sequence made only of commas, such as ",,", splits to an empty array, so the
            // method returns "".
            if (seqList != null && seqList.length > 0) {
                int position = AdsManager.getIntPref(activity, "Pre_Load_FullscreenAdPosition_OnBackpress", 0);
                // Example with "G,F,A": a stored position of 1 returns "f" and saves 1 as the show
                // position and 2 as the next one. A stored 3 is out of range, so the method
                // returns "g" and saves 0 and 1.
                if (position < seqList.length) {
                    nextAd = seqList[position];
                    AdsManager.logAdEvent("BackButtonAd", "getNextPreLoadFullscreenLoadAd Load: " + nextAd);
                    AdsManager.saveInt(activity, "Show_Pre_Load_FullscreenAdPosition_OnBackpress", position);
                    AdsManager.saveInt(activity, "Pre_Load_FullscreenAdPosition_OnBackpress", position + 1);
                } else {
                    nextAd = seqList[0];
                    position = 0;
                    AdsManager.saveInt(activity, "Show_Pre_Load_FullscreenAdPosition_OnBackpress", position);
                    AdsManager.saveInt(activity, "Pre_Load_FullscreenAdPosition_OnBackpress", position + 1);
                    AdsManager.logAdEvent("BackButtonAd", "getNextPreLoadFullscreenLoadAd Load: " + nextAd);
                }
                return nextAd;
            }
        }
        return "";
    }

    /**
     * Example with an interval of 3 and a stored 0: the first and second presses save counts 1 and
     * 2 and return false; the third reaches 3, saves 0 and returns true.
     */
    public static boolean isPriorityAdTurn(Activity activity) {
        if (AdsManager.getConfig() != null && AdsManager.getConfig().getInterval() > 0) {

            int count = AdsManager.getIntPref(activity, "FullscreenAdBackButtonPriority", 0) + 1;
            AdsManager.logAdEvent("BackButtonAd", "getRandomNumber: " + count);

            if (count == AdsManager.getConfig().getInterval()) {
                AdsManager.saveInt(activity, "FullscreenAdBackButtonPriority", 0);
                return true;
            } else {
                // If the interval shrank below the stored count, for example a stored 5 with an
                // interval of 3, the count resets to 0 and that press is not an ad turn.
                if (count > AdsManager.getConfig().getInterval())
                    count = 0;
                AdsManager.saveInt(activity, "FullscreenAdBackButtonPriority", count);
            }
        }

        // An interval of 0 or less returns false without touching the stored count.
        return false;
    }

    public static String getShowPreLoadAdSeq(Activity activity) {
        String sequence = getConfig().getAdSequence();
        String nextAd = "";
        int position = 0;
        if (sequence != null && !sequence.equals("")) {
            sequence = sequence.toLowerCase();
            String[] seqList = sequence.split(",");

            if (seqList != null && seqList.length > 0) {
                // Reads the position that getNextPreLoadAdSeq last returned and does not advance
                // it, so repeated calls give the same entry.
                position = AdsManager.getIntPref(activity, "Show_Pre_Load_FullscreenAdPosition_OnBackpress", 0);
                if (position < seqList.length) {
                    nextAd = seqList[position];
                    AdsManager.logAdEvent("BackButtonAd", "getShowPreLoadFullscreenLoadAd Load: " + nextAd);
                } else {
                    nextAd = seqList[0];
                    AdsManager.logAdEvent("BackButtonAd", "getShowPreLoadFullscreenLoadAd Load: " + nextAd);
                }
                return nextAd;
            }
        }
        return "";
    }


    public static void finishActivity(Activity context) {
        try {
            AdsManager.logAdEvent("BackButtonAd", "onBackPress1: " + context.getClass().getSimpleName());
            context.finish();
            // Exceptions from either finish() call, including one from a null context, are logged
            // and not rethrown.
            if (!context.isDestroyed())
                context.finish();
        } catch (Exception ex) {
            AdsManager.logAdEvent("BackButtonAd", "onBackPress:Exception " + ex.getMessage());
        }
    }

    public static void onBackPressed(Activity context) {
        currentActivity = context;
        AdsManager.logAdEvent("BackButtonAd", "onBackPress13: " + currentActivity.getClass().getSimpleName());

        if (getConfig() != null && getConfig().getInterval() > 0) {
            // On an ad turn this method does not call finishActivity itself; only the non-ad
            // branches finish the activity here.
            if (isPriorityAdTurn(context)) {
                if (getConfig().getPreloadAds() != null && getConfig().getPreloadAds().equals("1")) {
                    PreloadBackButtonAd.showBackPressAd(context);
                } else {
                    InterstitialLoader.showAd(context);
                }
            } else  finishActivity(context);
        }
        else  finishActivity(context);
    }


    /**
     * Keeps its own position under FullscreenAdPosition_OnBackpress, apart from the two preload
     * keys; when the position is out of range it returns the first entry and stores 1.
     */
    public static String getBackPressAdSeq(Activity activity) {
        String sequence = getConfig().getAdSequence();
        String nextAd = "";
        if (sequence != null && !sequence.equals("")) {
            sequence = sequence.toLowerCase();
            String[] seqList = sequence.split(",");
            if (seqList != null && seqList.length > 0) {
                int position = AdsManager.getIntPref(activity, "FullscreenAdPosition_OnBackpress", 0);
                if (position < seqList.length) {
                    nextAd = seqList[position];
                    AdsManager.logAdEvent("BackButtonAd", "getBackPressFullscreenAdSeq Load: " + nextAd);
                    AdsManager.saveInt(activity, "FullscreenAdPosition_OnBackpress", position + 1);
                } else {
                    nextAd = seqList[0];
                    position = 0;
                    AdsManager.saveInt(activity, "FullscreenAdPosition_OnBackpress", position + 1);
                    AdsManager.logAdEvent("BackButtonAd", "getBackPressFullscreenAdSeq Load: " + nextAd);
                }
                return nextAd;
            }
        }
        return "";
    }

}
