/*
 * Static helpers that run the app's ad flow, its hourly notification slots and its update, rate
 * and promo dialogs. An AdConfig kept in a static field, set through setConfig, drives almost
 * every decision, and most gates fall through to plain navigation or do nothing while it is null.
 * Counters and round-robin cursors are stored in the "my_pref_av" SharedPreferences file, so ad
 * rotation and how often ads and prompts show carry over between launches. The app-open path runs
 * openHomeScreen, then showAppOpenAd, then AppOpenLoadCallback, then either AppOpenContentCallback
 * or showAppOpenAdOrNavigate, and ends in startActivityDelayed. The notification path builds slots
 * with saveNotificationTimeSlots, claims them with triggerNotificationSlot, clears them with
 * resetDailySlotsIfNewDay, and is driven by scheduleNotificationJob.
 */
package com.example.Ads.manage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.example.Ads.notification.MyReceiver;
import com.example.Ads.notification.NotificationService;
import com.example.Ads.manage.interstitial.AdDisplayer;
import com.example.Ads.manage.preload.PreloadAd;
import com.example.Ads.manage.nativeads.NativeAdSequence;
import com.example.Ads.trandinapp.GetStartedActivity;
import com.example.MyApp;
import com.example.launcher.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.zonex.ioslauncher.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.lib.core.StateHolder;

public class AdsManager {
    /**
     * Shared configuration read by nearly every method here; until setConfig is called most checks
     * see null and skip their ad or dialog.
     */
    public static AdConfig config;
    public static String fromGiftExtra = "FROM_GIFT";
    /**
     * Intent extra key that startActivityMaybeFinish reads to decide whether the launching
     * activity finishes after starting the next one.
     */
    public static String finishOnCloseExtra = "FINISH_SCREEN";
    public static boolean isUnityLoadPending = false;
    public static boolean isAdDone = false;
    /**
     * Timer held so cancelCountDownTimer can stop it from anywhere; that method also clears this
     * field.
     */
    public static CountDownTimer countDownTimer;
    /**
     * The single loading dialog owned by this class; showLoadingDialog replaces it and
     * dismissLoadingDialog closes it.
     */
    public static Dialog loadingDialog;
    /**
     * Fixed job id used both to schedule the notification job and to find it again among pending
     * jobs, so the two uses must stay equal.
     */
    public static int notificationJobId=121;
    public static void setConfig(AdConfig config) {
        AdsManager.config = config;
    }
    /**
     * Reads versionCode from the package manager for this app's own package, returning 3 if the
     * lookup throws NameNotFoundException.
     */
    public static int getAppVersionCode(Context context){
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 3;
        }
    }
    public  static int getCurrentHour() {
        // "HH" is the 24-hour field, so the parsed hour is always between 0 and 23, and isInRange
        // compares slot bounds against it.
        String dateString24hrs = new SimpleDateFormat("HH").format(new Date());
        int currentHour24hrs =Integer.parseInt(dateString24hrs);
        logAdEvent("AdsCallMethod", "getcurrentHour24Format: "+currentHour24hrs);
        return currentHour24hrs;
    }
    /**
     * Claims at most one not-yet-notified slot containing the current hour, marks it done and
     * returns true. When the screen is off it also adds one to pendingCount. A slot already done
     * still yields true if the screen is on and pendingCount is above zero. Example: slots (8,12)
     * and (12,18) both not done at hour 12 with the screen on. The first call marks (8,12) and
     * stops. The next call skips (8,12), finds pending at 0, then marks (12,18) and returns true.
     */
    public static boolean triggerNotificationSlot(Context context) {
        boolean isSlotFound = false;
        int currentHour = getCurrentHour();
        try {
            // Missing TIME_SLOT falls back to "[]", so the loop runs zero times and the method
            // returns false.
            JSONArray jsonArray = new JSONArray(getStringPref(context, "TIME_SLOT", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (isInRange(currentHour,(float) jsonObject.optDouble("fromhour"),(float) jsonObject.optDouble("tohour"))){
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    // isScreenOn only decides whether this claim is counted as pending; the slot
                    // is marked done either way.
                    boolean screenOn = pm.isScreenOn();

                    boolean notiDone = jsonObject.optBoolean("noti_done");

                    // A slot fires once per day: noti_done stays true until
                    // resetAllNotificationSlots clears it.
                    if (!notiDone) {
                        int pendingCount = getPendingCount(context);
                        if(!screenOn) {
                            pendingCount++;
                            savePendingCount(context, pendingCount);
                            logAdEvent("AdsCallMethod", "add pendingCount: "+pendingCount);
                        }
                        // The whole array is written back right away so a later call in the same
                        // hour sees this slot as done.
                        jsonObject.put("noti_done", true);
                        jsonArray.put(i, jsonObject);
                        saveString(context, "TIME_SLOT", jsonArray.toString());
                        isSlotFound = true;
                       // Stops after the first claimed slot, so one call never claims two
                       // overlapping slots.
                       break;
                    } else {
                        int pendingCount = getPendingCount(context);
                        // This branch neither claims nor breaks, so the loop goes on and a later
                        // matching slot that is not done can still be claimed. pendingCount is not
                        // lowered here.
                        if (screenOn && pendingCount > 0) {
                            isSlotFound = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new StateHolder.Entry().setFlag(false);
        return isSlotFound;
    }
    /**
     * Sets noti_done to false on every stored slot and saves the array once. An empty or missing
     * TIME_SLOT leaves the preferences untouched.
     */
    public static void resetAllNotificationSlots(Context context) {
        try {
            JSONArray jsonArray = new JSONArray(getStringPref(context, "TIME_SLOT", "[]"));
            if(jsonArray.length()>0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    jsonObject.put("noti_done", false);
                    jsonArray.put(i, jsonObject);
                    logAdEvent("AdsCallMethod", "resetAllNotificationSlot: " + i + "   " + jsonObject.optBoolean("noti_done"));
                }
                saveString(context, "TIME_SLOT", jsonArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Both ends are inclusive. With from 8 and to 12, the hours 8 through 12 all match, so the
     * boundary hour 12 also matches the following slot (12,18). A slot that wraps past midnight,
     * such as (18,8), matches from 18 through 23 and from 0 through 8.
     */
    public static boolean isInRange(int currentHour, float fromHour, float toHour) {
        // from greater than to is read as a slot that crosses midnight, so either side matching is
        // enough.
        if (fromHour > toHour) {
            return fromHour <= (float) currentHour || currentHour <= toHour;
        }
        return fromHour <= (float) currentHour && currentHour <= toHour;
    }
    /**
     * True only when an active network exists and reports connected or connecting; no active
     * network gives false.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Chooses the first screen by showGetStarted: "1" means GetStartedActivity, anything else
     * means MainActivity. With app-open ads enabled (value 1), navigation is handed to
     * showAppOpenAd, which starts the screen after the ad; otherwise the screen starts and this
     * activity finishes at once. A null config does nothing.
     */
    public static void openHomeScreen(Activity activity) {
        if(getConfig()!=null){
        if (getConfig().getShowGetStarted().equals("1")) {
            Intent intent = new Intent(activity, GetStartedActivity.class);
            if (getConfig().getAppOpenEnabled() == 1) {
                showAppOpenAd(activity, intent, getConfig().getAppOpenId());
            } else {
                activity.startActivity(intent);
                activity.finish();
            }
        }else{
            Intent intent = new Intent(activity, MainActivity.class);
            if (getConfig().getAppOpenEnabled() == 1) {
                showAppOpenAd(activity, intent, getConfig().getAppOpenId());
            } else {
                activity.startActivity(intent);
                activity.finish();
            }
        }
        }
    }
    /**
     * A non-blank id loads an AdMob app-open ad in portrait, and AppOpenLoadCallback shows it or
     * falls back. A null or blank id skips loading and goes straight to showAppOpenAdOrNavigate,
     * which decides on a retry or navigation.
     */
    public static void showAppOpenAd(Activity activity, Intent intent, String openAdId) {
        if (openAdId != null && openAdId.trim().length() > 0) {
            logAdEvent("OnlyAdsCallMethod", "AppOpenAd: 3409");
            AppOpenAd.load(activity, openAdId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenLoadCallback(activity,intent,openAdId));
        } else {
            showAppOpenAdOrNavigate(activity, intent, openAdId);
        }
    }
    /**
     * Config ids may hold several ids joined by "@"; one is chosen uniformly at random. Example:
     * "a@b@c" splits into three entries and returns "a", "b" or "c". A single id or null is
     * returned as given. The same split-and-pick logic is repeated in each of the following
     * pickRandom variants.
     */
    public static String pickRandomAdId(String adID, Activity activity) {
        if (adID!=null && adID.split("@").length > 1) {
            String[] splitAdIds = adID.split("@");
            int randomIndex = new Random().nextInt(splitAdIds.length);
            adID = splitAdIds[randomIndex];
        }
        return adID;
    }
    public static String pickRandomPreloadAdId(String adID, Activity activity) {
        if (adID!=null && adID.split("@").length > 1) {
            String[] splitAdIds = adID.split("@");
            int randomIndex = new Random().nextInt(splitAdIds.length);
            adID = splitAdIds[randomIndex];
        }
        return adID;
    }
    public static String pickRandomNativeAdId(String adID, Activity activity) {
        if (adID!=null && adID.split("@").length > 1) {
            String[] splitAdIds = adID.split("@");
            int randomIndex = new Random().nextInt(splitAdIds.length);
            adID = splitAdIds[randomIndex];
        }
        return adID;
    }
    /**
     * The variant without an activity argument, used by the app-open retry where only the id
     * string is at hand.
     */
    public static String pickRandomAdIdFromList(String adID) {
        if (adID!=null && adID.split("@").length > 1) {
            String[] splitAdIds = adID.split("@");
            int randomIndex = new Random().nextInt(splitAdIds.length);
            adID = splitAdIds[randomIndex];
        }
        return adID;
    }
    public static String pickRandomAdIdVariant(String adID, Activity activity) {
        if (adID!=null && adID.split("@").length > 1) {
            String[] splitAdIds = adID.split("@");
            int randomIndex = new Random().nextInt(splitAdIds.length);
            adID = splitAdIds[randomIndex];
        }
        return adID;
    }
    public static String pickRandomFullscreenAdId(String adID, Activity activity) {
        if (adID!=null && adID.split("@").length > 1) {
            String[] splitAdIds = adID.split("@");
            int randomIndex = new Random().nextInt(splitAdIds.length);
            adID = splitAdIds[randomIndex];
        }
        return adID;
    }
    /**
     * Any dialog still showing is dismissed first, so only one loading dialog is on screen.
     * Creation is posted to the UI thread because callers may run on other threads.
     */
    public static void showLoadingDialog(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        activity.runOnUiThread(() -> {
            loadingDialog = new Dialog(activity);
            // A transparent window background lets the ad_dialog layout draw its own shape.
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setContentView(R.layout.ad_dialog);
            // Not cancelable, so the user can't close it with back; it stays until
            // dismissLoadingDialog runs.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        });
    }
    /**
     * Returns the Settings.Secure ANDROID_ID, or the literal "Device Issue" when the lookup
     * returns null.
     */
    public static String getDeviceId(Context context){
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if(androidId != null){
            return androidId;
        }else{
            return "Device Issue";
        }
    }
    /**
     * Schedules NotificationService under notificationJobId unless a job with that id is already
     * pending, then sets up the repeating slot-reset alarm. The early return also skips
     * scheduleDailyReset, so the alarm is only set again when the job is newly scheduled.
     */
    public static void scheduleNotificationJob(Context context){
        if(isNotificationJobRunning(context)) {
            logAdEvent("AdsCallMethod", "JobService already running: ");
            return;
        }
        ComponentName serviceName = new ComponentName(context, NotificationService.class);
        JobInfo.Builder builder = new JobInfo.Builder(notificationJobId, serviceName);
        // A minimum latency and an override deadline of the same 5000 ms make the job due about
        // five seconds after scheduling.
        builder.setMinimumLatency(5 * 1000);
        builder.setOverrideDeadline(5 * 1000); // Optional: Set a deadline for job execution
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
        scheduleDailyReset(context);
    }
    /**
     * Scans this app's pending jobs for notificationJobId. Each job seen before the match,
     * whatever its id, is cancelled; the loop stops at the match, so jobs listed after it are left
     * alone. With no match, every pending job of the app is cancelled and false is returned.
     */
    public static boolean  isNotificationJobRunning(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        boolean isRunning = false;
        for (JobInfo jobInfo : jobs) {
            if (jobInfo.getId() == notificationJobId) {
                isRunning = true;
                break;
            }else {
                Log.e("OnlyAdsCallMethod", "Job_Service_Off: "+ jobInfo.getId() );
                scheduler.cancel(jobInfo.getId());
            }
        }
        return isRunning;
    }
    /**
     * Update prompt that can't be dismissed by back or an outside tap. "Update App" opens this
     * app's Play Store page.
     */
    public static void showUpdateDialog(Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Update App");
        builder.setMessage("A new version of "+activity.getResources().getString(R.string.app_name)+" is available. Please update to latest version");
        builder.setCancelable(false);
        builder.setPositiveButton("Update App", (dialog, which) -> {
            openPlayStore(activity, activity.getPackageName());
        });
        // Cancel is offered only when no config is loaded or forceUpdate isn't 1. With forceUpdate
        // 1 the only button is Update, so the user can't pass this dialog into the app.
        if (
                AdsManager.getConfig() == null ||
                        AdsManager.getConfig().getForceUpdate() != 1) {
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                dialog.dismiss();
                // Cancel goes on to the normal first screen, including the app-open ad step.
                AdsManager.openHomeScreen(activity);
            });
        }
        builder.create().show();
    }
    /**
     * isRateAlertDue is called before RATE_APP is checked, so the rate counter still moves on each
     * call even after the user has rated. The dialog shows only when the counter hits showRate and
     * RATE_APP is still 0.
     */
    public static void showRateDialogIfNeeded(Activity activity) {
        if (getConfig()!=null && getConfig().getShowRate() > 0) {
            if (isRateAlertDue(activity) && getIntPref(activity, "RATE_APP", 0) == 0) {
                showRateDialog(activity);
            } else {
                logAdEvent("OnlyAdsCallMethod", "showRateDialog: One Time Rate Done");
            }
        } else {
            logAdEvent("OnlyAdsCallMethod", "showRateDialog: Show_rate not Match");
        }
    }
    /**
     * Pending notification count kept in its own "counters" preferences file, apart from the main
     * "my_pref_av" file.
     */
    public static int getPendingCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("counters", Context.MODE_PRIVATE);
        return prefs.getInt("pendingCount", 0);
    }
    public static void savePendingCount(Context context, int pendingCount) {
        SharedPreferences prefs = context.getSharedPreferences("counters", Context.MODE_PRIVATE);
        // commit writes synchronously, so the new count is on disk before triggerNotificationSlot
        // reads it again.
        prefs.edit().putInt("pendingCount", pendingCount).commit();
    }
    /**
     * Sets a repeating RTC_WAKEUP alarm to MyReceiver. It first fires today at 06:30 local time,
     * keeping the current seconds, and then every 10 hours. Request code 0 with the same intent
     * gives a matching PendingIntent, and AlarmManager replaces an existing alarm with a matching
     * PendingIntent, so calling this again doesn't stack alarms.
     */
    public static void scheduleDailyReset(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 30);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 10 * AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    /**
     * Shows a fullscreen ad only when the fullscreen priority counter says it is due and a
     * non-blank fullscreen sequence is configured. preloadFullscreen "1" uses the preloaded path
     * (PreloadAd), any other value loads on demand through AdDisplayer. Both receive nextIntent to
     * open afterward. Every other case opens nextIntent directly.
     */
    public static void showFullscreenOrNavigate(Activity activity, Intent nextIntent) {
            if (isFullscreenAdDue(activity)) {
                boolean hasFullscreenSequence = (getConfig() != null && getConfig().getFullscreenAdSequence() != null && getConfig().getFullscreenAdSequence().trim().length() > 0);
                if (hasFullscreenSequence) {
                    if (getConfig().getPreloadFullscreen().equals("1")) {
                        PreloadAd.showAd(activity, nextIntent);
                    } else {
                        AdDisplayer.show(activity, nextIntent);
                    }
                } else {
                    startActivityMaybeFinish(activity, nextIntent);
                }
            } else {
                startActivityMaybeFinish(activity, nextIntent);
            }
    }
     /**
      * Returns a uniformly random element, or null for a null or empty array. A non-object element
      * also comes back as null through optJSONObject.
      */
     public static JSONObject getRandomObject(JSONArray array) {
        if (array != null && array.length() > 0) {
            return array.optJSONObject(new Random().nextInt(array.length()));
        } else {
            return null;
        }
    }
    /**
     * Shows one random entry from the popupAds array as a promo dialog; with no config or no
     * entries it only logs.
     */
    public static void showCustomAdDialog(Activity activity) {
        if (getConfig()!=null && getConfig().getPopupAds() != null && getConfig().getPopupAds().length() > 0) {
            JSONObject jsonObject = getRandomObject(getConfig().getPopupAds());
            if (jsonObject != null) {
                showTrendingAdDialog(jsonObject, activity);
            }
        } else {
            logAdEvent("OnlyAdsCallMethod", "showCustomAdDialog: No Any Trending_Apps.");
        }
    }
    /**
     * Toasts appear only when the showToast config value is "1"; otherwise a fixed line is logged,
     * so user-facing toasts can be switched off remotely.
     */
    public static void showToast(Context context, String txt) {
        if (getConfig() != null && getConfig().getShowToast() !=null && getConfig().getShowToast().equals("1")) {
            Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
        } else {
            Log.e("OnlyAdsCallMethod", "showToast Hidden");
        }
    }
    /**
     * Uses the same showToast switch for logging. When it is off, the caller's tag and text are
     * replaced by a fixed message, so ad logs only carry detail with that switch on.
     */
    public static void logAdEvent(String tag, String txt) {
        if (getConfig() != null && getConfig().getShowToast() !=null && getConfig().getShowToast().equals("1")) {
            Log.e(tag, txt);
        } else {
            Log.e("OnlyAdsCallMethod", "showToast Hidden");
        }
    }

    /**
     * Counter that returns true once every nativeAdPriority calls. Example with priority 3: the
     * stored value goes 0 to 1 (false), 1 to 2 (false), then count 3 equals 3, so it resets to 0
     * and returns true. A stored value above the priority, left from a larger earlier setting,
     * resets to 0. A priority of 0 or less, or no config, always returns false and leaves the
     * counter alone.
     */
    public static boolean isNativeAdPriorityDue(Activity activity){
        if (getConfig() != null && getConfig().getNativeAdPriority() > 0) {
            int position = getIntPref(activity, "NativeAdPriority", 0);
            int count = position + 1;
            logAdEvent("OnlyAdsCallMethod", "getNativePriority: "+count);
            if (count == getConfig().getNativeAdPriority()) {
                saveInt(activity, "NativeAdPriority", 0);
                return true;
            } else {
                // Guards against a shrunken priority: with priority 2 and a stored 4, count 5
                // resets to 0 so the cycle restarts instead of never matching.
                count = (count > getConfig().getNativeAdPriority()) ? 0 : count;
                saveInt(activity, "NativeAdPriority", count);
            }
        }
        return false;
    }


    /**
     * Same counter scheme as isNativeAdPriorityDue under "FullscreenAdPriority". Priority 1 makes
     * every call due, and priority 2 makes every second call due.
     */
    public static boolean isFullscreenAdDue(Activity activity) {
        if (getConfig() != null && getConfig().getFullscreenAdPriority() > 0) {
            int position = getIntPref(activity, "FullscreenAdPriority", 0);
            int count = position + 1;
            logAdEvent("OnlyAdsCallMethod", "getRandomNumber: "+count);
            if (count == getConfig().getFullscreenAdPriority()) {
                saveInt(activity, "FullscreenAdPriority", 0);
                return true;
            } else {
                count = (count > getConfig().getFullscreenAdPriority()) ? 0 : count;
                saveInt(activity, "FullscreenAdPriority", count);
            }
        }
        return false;
    }
    public static void saveBaseUrl(Context context, String encryptedString) {
        if (encryptedString != null && encryptedString.length() > 0) {
            // Keeps every second character, then Base64-decodes the result.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < encryptedString.length(); i += 1) {
                // Only odd indexes are kept, so "xAyB" becomes "AB" before decoding.
                if (i % 2 != 0) {
                    stringBuilder.append(encryptedString.charAt(i));
                }
            }
            if (stringBuilder.toString() != null && stringBuilder.toString().length() > 0) {
                String baseUrl = "";
                byte[] data = Base64.decode(stringBuilder.toString(), Base64.DEFAULT);
                try {
                    // On an encoding failure baseUrl stays empty, and that empty string is still
                    // saved.
                    baseUrl = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                saveString(context, "BASE_URL", baseUrl);
            }
        }
    }
    /**
     * Same counter scheme under "RateAlertPosition", with showRate as the period. With showRate 5
     * the rate dialog is due on every fifth qualifying call.
     */
    public static boolean isRateAlertDue(Activity activity) {
        if (getConfig() != null && getConfig().getShowRate() > 0) {
            int position = getIntPref(activity,"RateAlertPosition",0);
            int count = position + 1;
            logAdEvent("OnlyAdsCallMethod" ,"showPriorityBaseRateDialog: getShow_rate " + getConfig().getShowRate() + " ->> " + count + "  RATE CLICK " + getIntPref(activity, "RATE_APP",0));
            if (count == getConfig().getShowRate()) {
                saveInt(activity,"RateAlertPosition",0);
                return true;
            } else {
                count = (count > getConfig().getShowRate()) ? 0 : count;
                saveInt(activity,"RateAlertPosition",count);
            }
        }
        return false;
    }
    /**
     * Load callback for one app-open attempt. It keeps the activity and next-screen intent so both
     * the success and the failure path can finish navigation, and keeps the id so the failure path
     * can pass it on to the retry logic.
     */
    static final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        final Activity activity;
        final Intent intent;
        final String openAdId;

        AppOpenLoadCallback(Activity activity, Intent intent,  String openAdId) {
            this.activity = activity;
            this.intent = intent;
            this.openAdId = openAdId;
        }

        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: Loaded ad app_open_onstart");
            // The content callback is attached before show so that closing or failing to show the
            // ad still moves on to the next screen.
            appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(this));
            appOpenAd.show(activity);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: Fail 2 app_open_onstart");
            // A failed load goes to the single-retry fallback instead of navigating right away.
            AdsManager.showAppOpenAdOrNavigate(activity, intent, openAdId);
        }

    }

    /**
     * Allows one retry per config lifetime through config's appOpenRetried flag, which this class
     * only ever sets to true. The first fallback sets the flag and retries with a fresh id: source
     * "g" takes the id from the local resource, "gs" the server id from config, and any other
     * source just navigates. A second fallback in the same config lifetime navigates after the
     * short delay.
     */
    public static void showAppOpenAdOrNavigate( final Activity activity, final Intent intent, String openAdId) {
        if (config.isAppOpenRetried()) {
            AdsManager.showToast(activity, "Two time fail");
            AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: Two time fail");
            AdsManager.startActivityDelayed(activity, intent);
        } else {
            config.setAppOpenRetried(true);
            // The first condition also requires a non-blank appOpenAdSource before comparing it
            // with the AdSource names.
            if((getConfig()!=null && getConfig().getAppOpenAdSource().trim().length() > 0) && getConfig().getAppOpenAdSource().equals(AdSource.g.name()) ){
                AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: second time load: 3412");
                AdsManager.showAppOpenAd(activity, intent,  pickRandomAdIdFromList(activity.getResources().getString(R.string.admob_app_open_id)));
            } else if((getConfig()!=null && getConfig().getAppOpenAdSource().trim().length() > 0) &&getConfig().getAppOpenAdSource().equals(AdSource.gs.name())){
                AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: second time load: 3413");
                AdsManager.showAppOpenAd(activity, intent,  pickRandomAdIdFromList(config.getAdmobAppOpenId()));
            }
            else {
                AdsManager.startActivityDelayed(activity, intent);
            }
        }
    }
    /**
     * All general counters, cursors and strings in this class live in the private "my_pref_av"
     * file, except pendingCount, which lives in "counters".
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("my_pref_av", Context.MODE_PRIVATE);
    }
    public static int getIntPref(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static String getStringPref(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
    /**
     * Writes use commit, which blocks until the value is stored, so a read straight after sees it.
     */
    public static void saveInt(Context context, String key, int value) {
        getPrefsEditor(context).putInt(key, value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        getPrefsEditor(context).putString(key, value).commit();
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPrefs(context).edit();
    }
    /**
     * Opens the details page for packageName and pins the intent to the Play Store package, so no
     * other store or browser handles it.
     */
    public static void openPlayStore(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }
    /**
     * Turns the outcome of showing an app-open ad into navigation. It reads the activity and
     * intent from the load callback that created it.
     */
    static class AppOpenContentCallback extends FullScreenContentCallback {
        AppOpenLoadCallback outer;

        @Override
        public void onAdDismissedFullScreenContent() {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: close ad app_open_onstart");
            // Closing the ad and failing to show it both end in the same delayed navigation, so
            // the user always leaves the launch screen.
            AdsManager.startActivityDelayed(outer.activity, outer.intent);
        }

        @Override
        public void onAdShowedFullScreenContent() {
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError error) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: Fail 1 app_open_onstart");
            AdsManager.startActivityDelayed(outer.activity, outer.intent);
        }

        AppOpenContentCallback(AppOpenLoadCallback appOpenLoadCallback) {
            outer = appOpenLoadCallback;
        }
    }
    /**
     * Starts the intent and finishes the current activity 500 ms later on the main thread. The
     * activity must still be usable when the posted task runs.
     */
    public static void startActivityDelayed(Activity activity, Intent intent) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            activity.startActivity(intent);
            activity.finish();
        }, 500);
    }
    /**
     * A null intent does nothing. The current activity finishes only when the intent carries
     * finishOnCloseExtra set to true, so by default the caller stays in the back stack.
     */
    public static void startActivityMaybeFinish(Activity activity, Intent intent) {
        if (intent != null) {
            activity.startActivity(intent);
            if (intent.getBooleanExtra(AdsManager.finishOnCloseExtra, false)) {
                activity.finish();
            }
        }
    }
    /**
     * Non-cancelable rate prompt. Tapping "rate us" stores RATE_APP 1, which stops
     * showRateDialogIfNeeded from showing it again, and opens the store. The close icon only
     * dismisses, so the prompt can come back the next time the counter is due.
     */
    public static void showRateDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        TextView tv_rate_us = dialog.findViewById(R.id.tv_rate_us);
        tv_rate_us.setOnClickListener(v -> {
            AdsManager.saveInt(activity, "RATE_APP", 1);
            openPlayStore(activity, activity.getPackageName());
            dialog.dismiss();
        });
        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }
    /**
     * Builds TIME_SLOT from NOTI_TIME, a "|"-separated list of hours. Each entry starts a slot
     * that ends at the next entry, and the last one wraps back to the first. Example: "8|12|18"
     * gives (8,12), (12,18) and (18,8), the last crossing midnight. An empty NOTI_TIME splits to
     * one empty string, whose parse throws NumberFormatException, so nothing is saved.
     */
    public static void saveNotificationTimeSlots(Context context) {
        try {
            String[] split = getStringPref(context, "NOTI_TIME", "").split("\\|");
            if (split.length > 0) {
                // Starts from the stored array so existing slots keep their done state. If
                // NOTI_TIME now has fewer entries than stored slots, the extra slots beyond its
                // length stay in the array.
                JSONArray jsonArray = new JSONArray(getStringPref(context, "TIME_SLOT", "[]"));
                for (int i = 0; i < split.length; ) {
                    if (i + 1 < split.length) {
                        float fromhour = Float.parseFloat(split[i]);
                        float tohour = Float.parseFloat(split[i + 1]);
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            jsonObject.put("fromhour", fromhour);
                            jsonObject.put("tohour", tohour);
                            // Keeps the existing done flag but stores it as the string "true" or
                            // "false"; optBoolean in triggerNotificationSlot still reads those
                            // strings as booleans.
                            jsonObject.put("noti_done", jsonObject.optString("noti_done"));
                            jsonArray.put(i, jsonObject);
                        } else {
                            jsonObject = new JSONObject();
                            jsonObject.put("fromhour", fromhour);
                            jsonObject.put("tohour", tohour);
                            jsonObject.put("noti_done", false);
                            jsonArray.put(i, jsonObject);
                        }
                    } else {
                        // Last entry: the slot ends at the first entry's hour, so a single entry
                        // "8" gives the slot (8,8).
                        float fromhour = Float.parseFloat(split[i]);
                        float tohour = Float.parseFloat(split[0]);
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            jsonObject.put("fromhour", fromhour);
                            jsonObject.put("tohour", tohour);
                            jsonObject.put("noti_done", jsonObject.optString("noti_done"));
                            jsonArray.put(i, jsonObject);
                        } else {
                            jsonObject = new JSONObject();
                            jsonObject.put("fromhour", fromhour);
                            jsonObject.put("tohour", tohour);
                            jsonObject.put("noti_done", false);
                            jsonArray.put(i, jsonObject);
                        }
                    }
                    i++;
                }
                saveString(context, "TIME_SLOT", jsonArray.toString());
                AdsManager.logAdEvent("AdsCallMethod", "showNotificationSlotFound: ");
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets every slot's done flag the first time it runs on a new calendar day. On the very
     * first run it stores today's date, so no reset happens. Dates are compared as "dd-MMM-yyyy"
     * strings in the default locale.
     */
    public static void resetDailySlotsIfNewDay(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        if (getStringPref(context, "RESET_DATE", "0").equals("0")) {
            saveString(context, "RESET_DATE", simpleDateFormat.format(Calendar.getInstance().getTime()));
        }
        String resetDate = getStringPref(context, "RESET_DATE", "0");
        if (resetDate != null && resetDate.length() > 0) {
            if (simpleDateFormat.format(Calendar.getInstance().getTime()).equals(resetDate)) {
                AdsManager.logAdEvent("AdsCallMethod", "isRestAllSlot: false");
            } else {
                saveString(context,"RESET_DATE",simpleDateFormat.format(Calendar.getInstance().getTime()));
                AdsManager.logAdEvent("AdsCallMethod", "isRestAllSlot: true");
                AdsManager.resetAllNotificationSlots(context);
            }
        }
    }

    /**
     * Looks up adSource in the secondaryAds config, a comma-separated list of "key-value" pairs,
     * and returns the value or "" when there is no match. Example: with "g-f,f-g", "g" gives "f".
     * Only the first two "-" parts count, so "g-f-a" still gives "f". Entries whose trimmed length
     * is at most 1 are skipped. Only adSource is trimmed, not the key, so " g-f" doesn't match
     * "g".
     */
    public static String getSecondaryAdMapping(String adSource) {
        AdConfig config = AdsManager.getConfig();
        String empty = "";
        if (config == null) {
            return empty;
        }
        if (config.getSecondaryAds() != null) {
            String[] mapping = config.getSecondaryAds().split(",");
            if (mapping != null) {
                for (int i = 0; i < mapping.length; i++) {
                    String entry = mapping[i];
                    if (!(entry == null || entry.trim().length() <= 1)) {
                        String[] split = entry.split("-");
                        if (split != null && split.length > 1) {
                            String key = split[0];
                            String value = split[1];
                            if (key.equals(adSource.trim())) {
                                if (value == null) {
                                    value = empty;
                                }
                                return value;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same "key-value" lookup as getSecondaryAdMapping, over the primaryAds config.
     */
    public static String getPrimaryAdMapping(String adSource) {

        AdConfig config = AdsManager.getConfig();
        String empty = "";
        if (config == null) {
            return empty;
        }
        if (config.getPrimaryAds() != null) {
            String[] mapping = config.getPrimaryAds().split(",");
            if (mapping != null) {
                for (int i = 0; i < mapping.length; i++) {
                    String entry = mapping[i];
                    if (!(entry == null || entry.trim().length() <= 1)) {
                        String[] split = entry.split("-");
                        if (split != null && split.length > 1) {
                            String key = split[0];
                            String value = split[1];
                            if (key.equals(adSource.trim())) {
                                if (value == null) {
                                    value = empty;
                                }
                                return value;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }
    public static AdConfig getConfig() {
        return config;
    }

    /**
     * Round-robin like getNextFullscreenSource, but over the native sequence under
     * "NativeAdPosition". The sequence is lowercased so entries compare equal to the lowercase
     * AdSource names.
     */
    public static String getNextNativeAdSource(Activity activity) {
        String sequence = getConfig().getNativeAdSequence();
        if (sequence == null || sequence.equals("")) {
            return "";
        }
        String[] split = sequence.toLowerCase().split(",");
        if (split == null || split.length <= 0) {
            return "";
        }
        int position = getIntPref(activity, "NativeAdPosition", 0);
        if (position < split.length) {
            String source = split[position];
            logAdEvent("OnlyAdsCallMethod", "getNextNativeAd Load: " + source);
            saveInt(activity, "NativeAdPosition", position + 1);
            return source;
        }
        // Wrap-around: with "g,f" the calls return g, f, then g with the cursor saved as 1, so the
        // next call returns f.
        String firstSource = split[0];
        saveInt(activity, "NativeAdPosition", 1);
        logAdEvent("OnlyAdsCallMethod", "getNextNativeAd Load: " + firstSource);
        return firstSource;
    }

    /**
     * Maps a source tag to a Facebook native id: "f" uses the local resource, "fs" the server id
     * from config, and any other tag falls back to the local resource. "@"-joined ids are narrowed
     * to one at random.
     */
    public static String getFacebookNativeId(Activity activity, String adSource) {
        if (adSource.equals(AdSource.f.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
            return pickRandomNativeAdId(activity.getResources().getString(R.string.facebook_native_id), activity);
        }else if (adSource.equals(AdSource.fs.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Server ID");
            return pickRandomNativeAdId(config.getFacebookNativeId(), activity);
        }else {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
            return pickRandomNativeAdId(activity.getResources().getString(R.string.facebook_native_id), activity);
        }
    }

    /**
     * Same local, server and fallback rule for AdMob native ids, keyed on "g" and "gs".
     */
    public static String getGoogleNativeId(Activity activity, String adSource) {
        if (adSource.equals(AdSource.g.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleNative Local ID");
            return pickRandomAdId(activity.getResources().getString(R.string.admob_native_id),  activity);
        }else if (adSource.equals(AdSource.gs.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleNative Server ID");
            return pickRandomAdId(config.getAdmobNativeId(), activity);
        }else {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleNative Local ID");
            return pickRandomAdId(activity.getResources().getString(R.string.admob_native_id),  activity);
        }
    }
    /**
     * Creates an AppOpenManager for the application instance; this method keeps no reference to
     * it.
     */
    public static void initAppOpenManager() {
        new AppOpenManager(MyApp.getInstance());
    }

    /**
     * Reads the show cursor that getNextPreLoadFullscreenSource last recorded and returns that
     * entry without moving any cursor. An out-of-range cursor, for example after the sequence got
     * shorter, falls back to the first entry.
     */
    public static String getShowPreLoadFullscreenSource(Activity activity) {
        String sequence = getConfig().getFullscreenAdSequence();
        if (sequence == null || sequence.equals("")) {
            return "";
        }
        String[] split = sequence.toLowerCase().split(",");
        if (split == null || split.length <= 0) {
            return "";
        }
        int position = getIntPref(activity, "Show_Pre_Load_FullscreenAdPosition", 0);
        if (position < split.length) {
            String source = split[position];
            logAdEvent("OnlyAdsCallMethod", "getShowPreLoadFullscreenLoadAd Load: " + source);
            return source;
        }
        String firstSource = split[0];
        logAdEvent("OnlyAdsCallMethod", "getShowPreLoadFullscreenLoadAd Load: " + firstSource);
        return firstSource;
    }

    /**
     * Preload cursor: returns the next entry of the comma-separated sequence and records that same
     * index as the "show" position. getShowPreLoadFullscreenSource can then return the entry that
     * was preloaded without moving either cursor. With "g,f" the calls return g, f, g, … and the show
     * index follows as 0, 1, 0.
     */
    public static String getNextPreLoadFullscreenSource(Activity activity) {
        String sequence = getConfig().getFullscreenAdSequence();
        if (sequence == null || sequence.equals("")) {
            return "";
        }
        String[] split = sequence.toLowerCase().split(",");
        if (split == null || split.length <= 0) {
            return "";
        }
        int position = getIntPref(activity, "Pre_Load_FullscreenAdPosition", 0);
        if (position < split.length) {
            String source = split[position];
            logAdEvent("OnlyAdsCallMethod", "getNextPreLoadFullscreenLoadAd Load: " + source);
            saveInt(activity, "Show_Pre_Load_FullscreenAdPosition", position);
            saveInt(activity, "Pre_Load_FullscreenAdPosition", position + 1);
            return source;
        }
        String firstSource = split[0];
        saveInt(activity, "Show_Pre_Load_FullscreenAdPosition", 0);
        saveInt(activity, "Pre_Load_FullscreenAdPosition", 1);
        logAdEvent("OnlyAdsCallMethod", "getNextPreLoadFullscreenLoadAd Load: " + firstSource);
        return firstSource;
    }

    /**
     * Round-robin cursor for fullscreen ads shown without preloading. It uses its own
     * "FullscreenAdPosition" key, so it moves independently of the preload cursors. With "g,f"
     * successive calls return g, f, g.
     */
    public static String getNextFullscreenSource(Activity activity) {
        String sequence = getConfig().getFullscreenAdSequence();
        if (sequence == null || sequence.equals("")) {
            return "";
        }
        String[] split = sequence.toLowerCase().split(",");
        if (split == null || split.length <= 0) {
            return "";
        }
        int position = getIntPref(activity, "FullscreenAdPosition", 0);
        if (position < split.length) {
            String source = split[position];
            logAdEvent("OnlyAdsCallMethod", "getNextFullscreenLoadAd Load: " + source);
            saveInt(activity, "FullscreenAdPosition", position + 1);
            return source;
        }
        String firstSource = split[0];
        saveInt(activity, "FullscreenAdPosition", 1);
        logAdEvent("OnlyAdsCallMethod", "getNextFullscreenLoadAd Load: " + firstSource);
        return firstSource;
    }

    /**
     * NOTI_TEXT holds "|"-separated titles and one is picked at random; an empty value uses the
     * default title resource.
     */
    public static String getNotificationText(Context context) {
        String notiText = getStringPref(context, "NOTI_TEXT", "");
        String[] split = notiText.split("\\|");
        if (notiText.length() > 0) {
            return split[new Random().nextInt(split.length)];
        }
        return context.getResources().getString(R.string.notification_default_title);
    }

    /**
     * Picks the AdMob interstitial id: "g" uses the local resource, "gs" the server id, and any
     * other tag the local resource.
     */
    public static String getGoogleFullscreenId(Activity activity, String adSource) {
        if (adSource.equals(AdSource.g.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleFullscreen Local ID");
            return pickRandomPreloadAdId(activity.getResources().getString(R.string.admob_interstitial_id), activity);
        }else if (adSource.equals(AdSource.gs.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleFullscreen Server ID");
            return pickRandomPreloadAdId(config.getAdmobInterstitialId(), activity);
        }else {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleFullscreen Local ID");
            return pickRandomPreloadAdId(activity.getResources().getString(R.string.admob_interstitial_id), activity);
        }
    }

    /**
     * Facebook interstitial id by the same rule, keyed on "f" and "fs".
     */
    public static String getFacebookFullscreenId(Activity activity, String adSource) {
        if (adSource.equals(AdSource.f.name())) {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Local ID");
            return pickRandomFullscreenAdId(activity.getResources().getString(R.string.facebook_interstitial_id), activity);
        }else if (adSource.equals(AdSource.fs.name())) {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Server ID");
            return pickRandomFullscreenAdId(config.getFacebookInterstitialId(), activity);
        }else {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Local ID");
            return pickRandomFullscreenAdId(activity.getResources().getString(R.string.facebook_interstitial_id), activity);
        }
    }

    /**
     * AppLovin interstitial id by the same rule, keyed on "a" and "as".
     */
    public static String getApplovinFullscreenId(Activity activity, String adSource) {
        if (adSource.equals(AdSource.a.name())) {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Local ID");
            return pickRandomAdIdVariant(activity.getResources().getString(R.string.applovin_interstitial_id), activity);
        }else if (adSource.equals(AdSource.as.name())) {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Server ID");
            return pickRandomAdIdVariant(config.getApplovinInterstitialId(), activity);
        }else {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Local ID");
            return pickRandomAdIdVariant(activity.getResources().getString(R.string.applovin_interstitial_id), activity);
        }
    }

    public static void cancelCountDownTimer() {
        // Works on a local copy of the static field, then clears the field so a later call finds
        // nothing to cancel.
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Dismisses only a dialog that is showing; the field keeps its reference, and
     * showLoadingDialog replaces it next time.
     */
    public static void dismissLoadingDialog() {
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Gated by the native priority counter; shows the native sequence.
     */
    public static void showPriorityNativeAd(Activity activity,boolean isPreload) {
        if (isNativeAdPriorityDue(activity)) {
            NativeAdSequence.showNativeSequence(activity, isPreload);
        }
    }

    /**
     * Promo dialog for one popupAds entry. The image URL is BASE_URL, then the half_url resource,
     * then app_icon, or ads_image when app_icon is empty; with neither, Glide gets an empty
     * string. Tapping the main view opens the Play Store page for app_id. is_redirect "1" hides
     * "No thanks", so the only way out is that tap.
     */
    public static void showTrendingAdDialog(JSONObject app, Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView logoImage = dialog.findViewById(R.id.imgLogo);
        TextView titleText = dialog.findViewById(R.id.txtTitle);
        TextView descriptionText = dialog.findViewById(R.id.txtDescription);
        TextView noThanksButton = dialog.findViewById(R.id.btnNoThanks);
        LinearLayout mainView=dialog.findViewById(R.id.mainView);
        String iconUrl = "";

        if (app != null && app.optString("app_icon") != null && !app.optString("app_icon").equals("")) {
            // BASE_URL comes from saveBaseUrl; if it was never saved, the empty default leaves
            // only the half_url part in front of the image path.
            iconUrl = getStringPref(activity, "BASE_URL", iconUrl) + activity.getResources().getString(R.string.half_url) + app.optString("app_icon");
        } else if (app != null && app.optString("ads_image") != null && !app.optString("ads_image").equals("")) {
            iconUrl = getStringPref(activity, "BASE_URL", iconUrl) + activity.getResources().getString(R.string.half_url) + app.optString("ads_image");
        }
        Glide.with(activity).load(iconUrl).into(logoImage);
        titleText.setText(app.optString("app_name"));
        descriptionText.setText(app.optString("app_description"));
        if (app.optString("is_redirect").equals("1")) {
            noThanksButton.setVisibility(View.GONE);
        } else {
            noThanksButton.setVisibility(View.VISIBLE);
        }
        mainView.setOnClickListener(view -> {
            dialog.dismiss();
            openPlayStore(activity, app.optString("app_id"));
        });
        noThanksButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Callback that receives the outcome of a rewarded video: true for a completed view, false
     * otherwise.
     */
    public interface RewardListener {
        void onRewardResult(boolean reward);
    }

    /**
     * Must be set before a "rewardedVideo" show completes, because the completion handler below
     * calls it without a null check.
     */
    public static RewardListener rewardListener;

    static {
        new IUnityAdsShowListener()  {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                AdsManager.logAdEvent("OnlyAdsCallMethod", "onUnityAdsShowFailure: "+placementId);
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                AdsManager.logAdEvent("OnlyAdsCallMethod", "onUnityAdsShowStart: "+placementId);
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                AdsManager.logAdEvent("OnlyAdsCallMethod", "onUnityAdsShowClick: "+placementId);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                AdsManager.logAdEvent("OnlyAdsCallMethod", "onUnityAdsFinish:005 Next " + placementId);
                if (placementId.equals("rewardedVideo")) {
                    if (state.name().equals("COMPLETED")) {
                        rewardListener.onRewardResult(true);
                    } else if (state.name().equals("SKIPPED")) {
                        rewardListener.onRewardResult(false);
                    } else {
                        rewardListener.onRewardResult(false);
                    }
                }

            }
        };
    }
}
