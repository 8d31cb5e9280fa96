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
    public static AdConfig config;
    public static String fromGiftExtra = "FROM_GIFT";
    public static String finishOnCloseExtra = "FINISH_SCREEN";
    public static boolean adsLoadedFlag = false;
    public static boolean adsShownFlag = false;
    public static CountDownTimer countDownTimer;
    public static Dialog loadingDialog;
    public static int notificationJobId=121;
    public static void setConfig(AdConfig config) {
        AdsManager.config = config;
    }
    /**
     * Falls back to 3 when the package cannot be found.
     */
    public static int getAppVersionCode(Context context){
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 3;
        }
    }
    public  static int getCurrentHour() {
        String dateString24hrs = new SimpleDateFormat("HH").format(new Date());
        int currentHour24hrs =Integer.parseInt(dateString24hrs);
        logAdEvent("AdsCallMethod", "getcurrentHour24Format: "+currentHour24hrs);
        return currentHour24hrs;
    }
    /**
     * Walks the stored slots looking for one whose hour range contains the current hour. The first
     * matching slot not yet done is marked done and persisted, and the method returns true. If the
     * screen is off at that moment, pendingCount also goes up. A matching slot that is already
     * done returns true only when the screen is on and something is pending, and the search
     * continues past it.
     */
    public static boolean triggerNotificationSlot(Context context) {
        boolean isSlotFound = false;
        int currentHour = getCurrentHour();
        try {
            JSONArray jsonArray = new JSONArray(getStringPref(context, "TIME_SLOT", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (isInRange(currentHour,(float) jsonObject.optDouble("fromhour"),(float) jsonObject.optDouble("tohour"))){
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    boolean screenOn = pm.isScreenOn();

                    boolean notiDone = jsonObject.optBoolean("noti_done");

                    if (!notiDone) {
                        int pendingCount = getPendingCount(context);
                        if(!screenOn) {
                            pendingCount++;
                            savePendingCount(context, pendingCount);
                            logAdEvent("AdsCallMethod", "add pendingCount: "+pendingCount);
                        }
                        // Writing the slot back and saving right away means a second call within
                        // the same hour sees noti_done and does not fire that slot again.
                        jsonObject.put("noti_done", true);
                        jsonArray.put(i, jsonObject);
                        saveString(context, "TIME_SLOT", jsonArray.toString());
                        isSlotFound = true;
                       // Stops at the first undone match, so overlapping slots are consumed one
                       // call at a time.
                       break;
                    } else {
                        int pendingCount = getPendingCount(context);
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
     * Clears noti_done on every stored slot but keeps their hour ranges. An empty or missing list
     * is left untouched.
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
        if (fromHour > toHour) {
            return fromHour <= (float) currentHour || currentHour <= toHour;
        }
        return fromHour <= (float) currentHour && currentHour <= toHour;
    }
    /**
     * A network that is still connecting already counts as available.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Does nothing when no config is loaded. The next screen is GetStartedActivity only when
     * getShowGetStarted() is "1", and MainActivity otherwise. When app-open is enabled, the ad
     * callbacks do the navigation and finish the activity.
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
     * A null or blank ad id skips the network load entirely and goes straight to the
     * retry/navigate path.
     */
    public static void showAppOpenAd(Activity activity, Intent intent, String openAdStr) {
        if (openAdStr != null && openAdStr.trim().length() > 0) {
            logAdEvent("OnlyAdsCallMethod", "AppOpenAd: 3409");
            AdRequest requests = new AdRequest.Builder().build();
            AppOpenAd.load(activity, openAdStr, requests, 1, new AppOpenLoadCallback(activity,intent,openAdStr));
        } else {
            showAppOpenAdOrNavigate(activity, intent, openAdStr);
        }
    }
    /**
     * Ids may be packed as "id1@id2@id3". One of them is picked uniformly at random. A single id
     * or null comes back unchanged. The other pickRandom* helpers below behave the same way.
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
     * The previous dialog is dismissed on the calling thread, and the new one is created and shown
     * on the UI thread. The static field then always refers to the newest dialog.
     */
    public static void showLoadingDialog(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        activity.runOnUiThread(() -> {
            loadingDialog = new Dialog(activity);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setContentView(R.layout.ad_dialog);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        });
    }
    public static String getDeviceId(Context context){
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if(android_id != null){
            return android_id;
        }else{
            return "Device Issue";
        }
    }
    /**
     * One-shot job about 5 s from now, since minimum latency and deadline are both 5 s. It is
     * skipped while one with the same id is still pending. The reset alarm is registered only when
     * a new job is scheduled.
     */
    public static void scheduleNotificationJob(Context context){
        boolean isScheduled = isNotificationJobRunning(context);
        if(isScheduled) {
            logAdEvent("AdsCallMethod", "JobService already running: ");
            return;
        }
        ComponentName serviceName = new ComponentName(context, NotificationService.class);
        JobInfo.Builder builder = new JobInfo.Builder(notificationJobId, serviceName);
        builder.setMinimumLatency(5 * 1000);
        builder.setOverrideDeadline(5 * 1000); // Optional: Set a deadline for job execution
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
        scheduleDailyReset(context);
    }
    /**
     * Returns true when a pending job with notificationJobId exists. Every other pending job of
     * this app that comes before it in the list is cancelled as a side effect. Jobs listed after
     * the match are left alone because the loop breaks there.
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
     * With getForceUpdate() == 1 there is no Cancel button, and the dialog is not cancelable, so
     * the only way out is the update action. Without a config, Cancel is always offered.
     */
    public static void showUpdateDialog(Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Update App");
        builder.setMessage("A new version of "+activity.getResources().getString(R.string.app_name)+" is available. Please update to latest version");
        builder.setCancelable(false);
        builder.setPositiveButton("Update App", (dialog, which) -> {
            openPlayStore(activity, activity.getPackageName());
        });
        if (
                AdsManager.getConfig() == null ||
                        AdsManager.getConfig().getForceUpdate() != 1) {
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                dialog.dismiss();
                AdsManager.openHomeScreen(activity);
            });
        }
        builder.create().show();
    }
    public static void showRateDialogIfNeeded(Activity activity) {
        if (getConfig()!=null && getConfig().getShowRate() > 0) {
            // isRateAlertDue runs before the RATE_APP check, so the rate counter keeps advancing
            // even after the user has already tapped "rate us".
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
     * Kept in the separate "counters" file, not in "my_pref_av", with commit() so the value is on
     * disk before the next slot check.
     */
    public static int getPendingCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("counters", Context.MODE_PRIVATE);
        return prefs.getInt("pendingCount", 0);
    }
    public static void savePendingCount(Context context, int pendingCount) {
        SharedPreferences prefs = context.getSharedPreferences("counters", Context.MODE_PRIVATE);
        prefs.edit().putInt("pendingCount", pendingCount).commit();
    }
    /**
     * The first trigger is 06:30 today, with seconds and milliseconds kept from now. The repeat
     * interval is 10 hours, not a day. A trigger time already in the past fires at once under
     * AlarmManager rules. Request code 0 with the same intent means each call replaces the
     * previous alarm rather than adding one.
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
     * An ad path is taken only when the priority counter is due and a fullscreen sequence is
     * configured. PreloadAd is used when getPreloadFullscreen() is "1", and AdDisplayer otherwise.
     * Those paths take over navigation to nextIntent.
     */
    public static void showFullscreenOrNavigate(Activity activity, Intent nextIntent) {
        boolean canShowAd = isFullscreenAdDue(activity);
            if (canShowAd) {
                boolean isPreLoad = (getConfig() != null && getConfig().getFullscreenAdSequence() != null && getConfig().getFullscreenAdSequence().trim().length() > 0);
                if (isPreLoad) {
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
     public static JSONObject getRandomObject(JSONArray array) {
        if (array != null && array.length() > 0) {
            return array.optJSONObject(new Random().nextInt(array.length()));
        } else {
            return null;
        }
    }
    public static void showCustomAdDialog(Activity activity) {
        if (getConfig()!=null && getConfig().getTrendingApps() != null && getConfig().getTrendingApps().length() > 0) {
            JSONObject jsonObject = getRandomObject(getConfig().getTrendingApps());
            if (jsonObject != null) {
                showTrendingAdDialog(jsonObject, activity);
            }
        } else {
            logAdEvent("OnlyAdsCallMethod", "showCustomAdDialog: No Any Trending_Apps.");
        }
    }
    /**
     * The toast is shown only when getShowToast() is "1", which is the same switch that gates
     * logAdEvent.
     */
    public static void showToast(Context context, String txt) {
        if (getConfig() != null && getConfig().getShowToast() !=null && getConfig().getShowToast().equals("1")) {
            Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
        } else {
            Log.e("OnlyAdsCallMethod", "showToast Hidden");
        }
    }
    /**
     * Real log lines appear only when getShowToast() is "1". Otherwise a fixed placeholder line is
     * logged instead of the message.
     */
    public static void logAdEvent(String tag, String txt) {
        if (getConfig() != null && getConfig().getShowToast() !=null && getConfig().getShowToast().equals("1")) {
            Log.e(tag, txt);
        } else {
            Log.e("OnlyAdsCallMethod", "showToast Hidden");
        }
    }

    /**
     * Uses the same every-Nth-call counter as isFullscreenAdDue, kept under its own key
     * "NativeAdPriority", so native and fullscreen cadences never share a count.
     */
    public static boolean isNativeAdPriorityDue(Activity activity){
        if (getConfig() != null && getConfig().getNativeAdPriority() > 0) {
            int position = getIntPref(activity, "NativeAdPriority", 0);
            int getRandomNumber = position + 1;
            logAdEvent("OnlyAdsCallMethod", "getNativePriority: "+getRandomNumber);
            if (getRandomNumber == getConfig().getNativeAdPriority()) {
                saveInt(activity, "NativeAdPriority", 0);
                return true;
            } else {
                getRandomNumber = (getRandomNumber > getConfig().getNativeAdPriority()) ? 0 : getRandomNumber;
                saveInt(activity, "NativeAdPriority", getRandomNumber);
            }
        }
        return false;
    }


    /**
     * Shows a fullscreen ad on every Nth call, where N is getFullscreenAdPriority(). With N = 3
     * the stored counter goes 0→1 (false), 1→2 (false), then 3 matches, so it resets to 0 and
     * returns true. Every call advances the counter, even when no ad is shown afterwards.
     */
    public static boolean isFullscreenAdDue(Activity activity) {
        if (getConfig() != null && getConfig().getFullscreenAdPriority() > 0) {
            int position = getIntPref(activity, "FullscreenAdPriority", 0);
            int getRandomNumber = position + 1;
            logAdEvent("OnlyAdsCallMethod", "getRandomNumber: "+getRandomNumber);
            if (getRandomNumber == getConfig().getFullscreenAdPriority()) {
                saveInt(activity, "FullscreenAdPriority", 0);
                return true;
            } else {
                // If N was lowered below the stored count, for example from 5 to 2 with 3 already
                // stored, the counter restarts at 0 instead of never matching.
                getRandomNumber = (getRandomNumber > getConfig().getFullscreenAdPriority()) ? 0 : getRandomNumber;
                saveInt(activity, "FullscreenAdPriority", getRandomNumber);
            }
        }
        return false;
    }
    /**
     * Only characters at odd indexes survive, so "xAyB" becomes "AB". The kept text must be valid
     * Base64, because Base64.decode throws IllegalArgumentException on bad input and only the
     * encoding exception is caught here. The result is stored under BASE_URL, which
     * showTrendingAdDialog puts in front of every icon path.
     */
    public static void saveBaseUrl(Context context, String encryptedString) {
        if (encryptedString != null && encryptedString.length() > 0) {
            // Keeps every second character, then Base64-decodes the result.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < encryptedString.length(); i += 1) {
                if (i % 2 != 0) {
                    stringBuilder.append(encryptedString.charAt(i));
                }
            }
            if (stringBuilder.toString() != null && stringBuilder.toString().length() > 0) {
                String baseUrl = "";
                byte[] data = Base64.decode(stringBuilder.toString(), Base64.DEFAULT);
                try {
                    baseUrl = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                saveString(context, "BASE_URL", baseUrl);
            }
        }
    }
    /**
     * Uses the same every-Nth-call counter, under "RateAlertPosition", with getShowRate() as N.
     */
    public static boolean isRateAlertDue(Activity activity) {
        if (getConfig() != null && getConfig().getShowRate() > 0) {
            int position = getIntPref(activity,"RateAlertPosition",0);
            int getRandomNumber = position + 1;
            logAdEvent("OnlyAdsCallMethod" ,"showPriorityBaseRateDialog: getShow_rate " + getConfig().getShowRate() + " ->> " + getRandomNumber + "  RATE CLICK " + getIntPref(activity, "RATE_APP",0));
            if (getRandomNumber == getConfig().getShowRate()) {
                saveInt(activity,"RateAlertPosition",0);
                return true;
            } else {
                getRandomNumber = (getRandomNumber > getConfig().getShowRate()) ? 0 : getRandomNumber;
                saveInt(activity,"RateAlertPosition",getRandomNumber);
            }
        }
        return false;
    }
    static final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        final Activity activity;
        final Intent intent;
        final String openAdStr;

        AppOpenLoadCallback(Activity activity, Intent intent,  String openAdStr) {
            this.activity = activity;
            this.intent = intent;
            this.openAdStr = openAdStr;
        }

        /**
         * The content callback must be attached before show() so that dismissal or a show failure
         * still moves on to the target screen.
         */
        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: Loaded ad app_open_onstart");
            appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(this));
            appOpenAd.show(activity);
        }

        /**
         * A load failure goes through the retry logic and does not navigate directly, so the user
         * gets at most one extra load attempt.
         */
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: Fail 2 app_open_onstart");
            AdsManager.showAppOpenAdOrNavigate(activity, intent, openAdStr);
        }

    }

    /**
     * Shared fallback for a failed app-open load. The first failure sets the retry flag and loads
     * once more: with the bundled resource id when the source is "g", with the server id when it
     * is "gs", and for any other source it just navigates. Any later failure navigates. Nothing
     * here clears the flag again.
     */
    public static void showAppOpenAdOrNavigate( final Activity activity, final Intent intent, String string) {
        if (config.isAppOpenRetried()) {
            AdsManager.showToast(activity, "Two time fail");
            AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: Two time fail");
            AdsManager.startActivityDelayed(activity, intent);
        } else {
            config.setAppOpenRetried(true);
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
     * All other preferences, including slots, cursors and counters, live in this one file. The
     * save helpers below use commit(), which writes synchronously.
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
    public static void saveInt(Context context, String key, int value) {
        getPrefsEditor(context).putInt(key, value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        getPrefsEditor(context).putString(key, value).commit();
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPrefs(context).edit();
    }
    public static void openPlayStore(Activity activity, String ad_id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ad_id));
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }
    static class AppOpenContentCallback extends FullScreenContentCallback {
        AppOpenLoadCallback outer;

        @Override
        public void onAdDismissedFullScreenContent() {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "AppOpenAd: close ad app_open_onstart");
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
     * Starts the next screen and finishes the current one 500 ms later on the main thread, giving
     * the closing ad time to leave the screen.
     */
    public static void startActivityDelayed(Activity activity, Intent intent) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            activity.startActivity(intent);
            activity.finish();
        }, 500);
    }
    /**
     * A null intent does nothing. The caller is finished only when the intent carries
     * finishOnCloseExtra set to true.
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
     * Only the "rate us" action sets RATE_APP to 1. Closing with the X leaves it at 0, so the
     * dialog can come back when the counter is next due.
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
     * Builds slots from NOTI_TIME, a "|"-separated list of hours, by pairing each entry with the
     * next one. The last entry pairs with the first, so "8|12|18" gives (8,12), (12,18), (18,8).
     * Slot i lines up with entry i, and existing slots keep their noti_done value.
     */
    public static void saveNotificationTimeSlots(Context context) {
        try {
            String[] split = getStringPref(context, "NOTI_TIME", "").split("\\|");
            if (split.length > 0) {
                JSONArray jsonArray = new JSONArray(getStringPref(context, "TIME_SLOT", "[]"));
                for (int i = 0; i < split.length; ) {
                    if (i + 1 < split.length) {
                        float fromhour = Float.parseFloat(split[i]);
                        float tohour = Float.parseFloat(split[i + 1]);
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            jsonObject.put("fromhour", fromhour);
                            jsonObject.put("tohour", tohour);
                            // Here noti_done is re-stored in its string form. org.json's
                            // optBoolean in triggerNotificationSlot still reads the string "true"
                            // as true.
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
     * The first run only records today's date, so it never resets anything. Any later call on a
     * different date string clears every slot's noti_done. The date is formatted with the default
     * locale, so a locale change also counts as a new day.
     */
    public static void resetDailySlotsIfNewDay(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        if (getStringPref(context, "RESET_DATE", "0").equals("0")) {
            saveString(context, "RESET_DATE", simpleDateFormat.format(Calendar.getInstance().getTime()));
        }
        String reset_date = getStringPref(context, "RESET_DATE", "0");
        if (reset_date != null && reset_date.length() > 0) {
            if (simpleDateFormat.format(Calendar.getInstance().getTime()).equals(reset_date)) {
                AdsManager.logAdEvent("AdsCallMethod", "isRestAllSlot: false");
            } else {
                saveString(context,"RESET_DATE",simpleDateFormat.format(Calendar.getInstance().getTime()));
                AdsManager.logAdEvent("AdsCallMethod", "isRestAllSlot: true");
                AdsManager.resetAllNotificationSlots(context);
            }
        }
    }

    /**
     * Mapping format is "key-value" entries separated by commas. Entries with trimmed length 0 or
     * 1 are skipped, the first key equal to the trimmed argument wins, and parts after a second
     * "-" are ignored. With "g-f,f-a", "g" gives "f". It returns "" when there is no config, no
     * mapping or no match.
     */
    public static String getSecondaryAdMapping(String string) {
        AdConfig config = AdsManager.getConfig();
        String str = "";
        if (config == null) {
            return str;
        }
        if (config.getSecondaryAds() != null) {
            String[] mapping = config.getSecondaryAds().split(",");
            if (mapping != null) {
                for (int i = 0; i < mapping.length; i++) {
                    String str2 = mapping[i];
                    if (!(str2 == null || str2.trim().length() <= 1)) {
                        String[] split = str2.split("-");
                        if (split != null && split.length > 1) {
                            String value = split[0];
                            String secondary = split[1];
                            if (value.equals(string.trim())) {
                                if (secondary == null) {
                                    secondary = str;
                                }
                                return secondary;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same "key-value" lookup as getSecondaryAdMapping, read from getPrimaryAds().
     */
    public static String getPrimaryAdMapping(String string) {

        AdConfig config = AdsManager.getConfig();
        String str = "";
        if (config == null) {
            return str;
        }
        if (config.getPrimaryAds() != null) {
            String[] mapping = config.getPrimaryAds().split(",");
            if (mapping != null) {
                for (int i = 0; i < mapping.length; i++) {
                    String str2 = mapping[i];
                    if (!(str2 == null || str2.trim().length() <= 1)) {
                        String[] split = str2.split("-");
                        if (split != null && split.length > 1) {
                            String value = split[0];
                            String secondary = split[1];
                            if (value.equals(string.trim())) {
                                if (secondary == null) {
                                    secondary = str;
                                }
                                return secondary;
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
        String lowerCase = getConfig().getNativeAdSequence();
        if (lowerCase == null || lowerCase.equals("")) {
            return "";
        }
        String[] split = lowerCase.toLowerCase().split(",");
        if (split == null || split.length <= 0) {
            return "";
        }
        int intPref = getIntPref(activity, "NativeAdPosition", 0);
        if (intPref < split.length) {
            String str = split[intPref];
            logAdEvent("OnlyAdsCallMethod", "getNextNativeAd Load: " + str);
            saveInt(activity, "NativeAdPosition", intPref + 1);
            return str;
        }
        String str2 = split[0];
        saveInt(activity, "NativeAdPosition", 1);
        logAdEvent("OnlyAdsCallMethod", "getNextNativeAd Load: " + str2);
        return str2;
    }

    /**
     * "f" uses the bundled resource id, "fs" the server id, and any other value falls back to the
     * bundled id. The Google and Applovin getters below follow the same rule with their own source
     * names.
     */
    public static String getFacebookNativeId(Activity activity, String str) {
        if (str.equals(AdSource.f.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
            return pickRandomNativeAdId(activity.getResources().getString(R.string.facebook_native_id), activity);
        }else if (str.equals(AdSource.fs.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Server ID");
            return pickRandomNativeAdId(config.getFacebookNativeId(), activity);
        }else {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
            return pickRandomNativeAdId(activity.getResources().getString(R.string.facebook_native_id), activity);
        }
    }

    public static String getGoogleNativeId(Activity activity, String str) {
        if (str.equals(AdSource.g.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleNative Local ID");
            return pickRandomAdId(activity.getResources().getString(R.string.admob_native_id),  activity);
        }else if (str.equals(AdSource.gs.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleNative Server ID");
            return pickRandomAdId(config.getAdmobNativeId(), activity);
        }else {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleNative Local ID");
            return pickRandomAdId(activity.getResources().getString(R.string.admob_native_id),  activity);
        }
    }
    public static void initAppOpenManager() {
        AppOpenManager appOpenManager = new AppOpenManager(MyApp.getInstance());
    }

    /**
     * Read-only. It never advances a cursor, and it falls back to the first entry when the stored
     * show index is past the end, which happens when the sequence has shrunk.
     */
    public static String getShowPreLoadFullscreenSource(Activity activity) {
        String lowerCase = getConfig().getFullscreenAdSequence();
        if (lowerCase == null || lowerCase.equals("")) {
            return "";
        }
        String[] split = lowerCase.toLowerCase().split(",");
        if (split == null || split.length <= 0) {
            return "";
        }
        int intPref = getIntPref(activity, "Show_Pre_Load_FullscreenAdPosition", 0);
        if (intPref < split.length) {
            String str = split[intPref];
            logAdEvent("OnlyAdsCallMethod", "getShowPreLoadFullscreenLoadAd Load: " + str);
            return str;
        }
        String str2 = split[0];
        logAdEvent("OnlyAdsCallMethod", "getShowPreLoadFullscreenLoadAd Load: " + str2);
        return str2;
    }

    /**
     * Preload cursor: returns the next entry of the comma-separated sequence and records that same
     * index as the "show" position. getShowPreLoadFullscreenSource can then return the entry that
     * was preloaded without moving either cursor. With "g,f" the calls return g, f, g, … and the show
     * index follows as 0, 1, 0.
     */
    public static String getNextPreLoadFullscreenSource(Activity activity) {
        String lowerCase = getConfig().getFullscreenAdSequence();
        if (lowerCase == null || lowerCase.equals("")) {
            return "";
        }
        String[] split = lowerCase.toLowerCase().split(",");
        if (split == null || split.length <= 0) {
            return "";
        }
        int intPref = getIntPref(activity, "Pre_Load_FullscreenAdPosition", 0);
        if (intPref < split.length) {
            String str = split[intPref];
            logAdEvent("OnlyAdsCallMethod", "getNextPreLoadFullscreenLoadAd Load: " + str);
            saveInt(activity, "Show_Pre_Load_FullscreenAdPosition", intPref);
            saveInt(activity, "Pre_Load_FullscreenAdPosition", intPref + 1);
            return str;
        }
        // Wrapping past the end returns the first entry and stores 1, so the next call picks up at
        // the second entry and does not repeat the first.
        String str2 = split[0];
        saveInt(activity, "Show_Pre_Load_FullscreenAdPosition", 0);
        saveInt(activity, "Pre_Load_FullscreenAdPosition", 1);
        logAdEvent("OnlyAdsCallMethod", "getNextPreLoadFullscreenLoadAd Load: " + str2);
        return str2;
    }

    /**
     * Round-robin over the fullscreen sequence. With "g,f,a" the calls return g, f, a, g, f, … and
     * the stored index moves 1, 2, 3, 1, 2. It is independent of the preload cursors.
     */
    public static String getNextFullscreenSource(Activity activity) {
        String lowerCase = getConfig().getFullscreenAdSequence();
        if (lowerCase == null || lowerCase.equals("")) {
            return "";
        }
        String[] split = lowerCase.toLowerCase().split(",");
        if (split == null || split.length <= 0) {
            return "";
        }
        int intPref = getIntPref(activity, "FullscreenAdPosition", 0);
        if (intPref < split.length) {
            String str = split[intPref];
            logAdEvent("OnlyAdsCallMethod", "getNextFullscreenLoadAd Load: " + str);
            saveInt(activity, "FullscreenAdPosition", intPref + 1);
            return str;
        }
        String str2 = split[0];
        saveInt(activity, "FullscreenAdPosition", 1);
        logAdEvent("OnlyAdsCallMethod", "getNextFullscreenLoadAd Load: " + str2);
        return str2;
    }

    public static String getNotificationText(Context context) {
        String stringPref = getStringPref(context, "NOTI_TEXT", "");
        String[] split = stringPref.split("\\|");
        if (stringPref.length() > 0) {
            return split[new Random().nextInt(split.length)];
        }
        return context.getResources().getString(R.string.notification_default_title);
    }

    public static String getGoogleFullscreenId(Activity activity, String str) {
        if (str.equals(AdSource.g.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleFullscreen Local ID");
            return pickRandomPreloadAdId(activity.getResources().getString(R.string.admob_interstitial_id), activity);
        }else if (str.equals(AdSource.gs.name())) {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleFullscreen Server ID");
            return pickRandomPreloadAdId(config.getAdmobInterstitialId(), activity);
        }else {
            AdsManager.logAdEvent("OnlyAdsCallMethod", "Ad ID Type:GoogleFullscreen Local ID");
            return pickRandomPreloadAdId(activity.getResources().getString(R.string.admob_interstitial_id), activity);
        }
    }

    public static String getFacebookFullscreenId(Activity activity, String str) {
        if (str.equals(AdSource.f.name())) {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Local ID");
            return pickRandomFullscreenAdId(activity.getResources().getString(R.string.facebook_interstitial_id), activity);
        }else if (str.equals(AdSource.fs.name())) {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Server ID");
            return pickRandomFullscreenAdId(config.getFacebookInterstitialId(), activity);
        }else {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Local ID");
            return pickRandomFullscreenAdId(activity.getResources().getString(R.string.facebook_interstitial_id), activity);
        }
    }

    public static String getApplovinFullscreenId(Activity activity, String str) {
        if (str.equals(AdSource.a.name())) {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Local ID");
            return pickRandomAdIdVariant(activity.getResources().getString(R.string.applovin_interstitial_id), activity);
        }else if (str.equals(AdSource.as.name())) {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Server ID");
            return pickRandomAdIdVariant(config.getApplovinInterstitialId(), activity);
        }else {
            logAdEvent("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Local ID");
            return pickRandomAdIdVariant(activity.getResources().getString(R.string.applovin_interstitial_id), activity);
        }
    }

    /**
     * Clears the static reference after cancelling, so a second call is a no-op.
     */
    public static void cancelCountDownTimer() {
        CountDownTimer countDownTimer2 = countDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Dismisses only if it is showing. The reference is kept, so showLoadingDialog can check it
     * again.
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
        boolean canShow = isNativeAdPriorityDue(activity);
        if (canShow) {
            NativeAdSequence.showNativeSequence(activity, isPreload);
        }
    }

    /**
     * Icon URL is BASE_URL + half_url + app_icon, falling back to ads_image. When both are empty,
     * Glide is given an empty string. With is_redirect "1" the "No Thanks" button is hidden, and
     * since the dialog is not cancelable, tapping the main view is the only way to close it.
     */
    public static void showTrendingAdDialog(JSONObject jSONObject, Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setLayout(-1, -2);
        ImageView imageView = dialog.findViewById(R.id.imgLogo);
        TextView textView = dialog.findViewById(R.id.txtTitle);
        TextView textView2 = dialog.findViewById(R.id.txtDescription);
        TextView textView3 = dialog.findViewById(R.id.btnNoThanks);
        LinearLayout mainView=dialog.findViewById(R.id.mainView);
        String str = "";

        if (jSONObject != null && jSONObject.optString("app_icon") != null && !jSONObject.optString("app_icon").equals("")) {
            str = getStringPref(activity, "BASE_URL", str) + activity.getResources().getString(R.string.half_url) + jSONObject.optString("app_icon");
        } else if (jSONObject != null && jSONObject.optString("ads_image") != null && !jSONObject.optString("ads_image").equals("")) {
            str = getStringPref(activity, "BASE_URL", str) + activity.getResources().getString(R.string.half_url) + jSONObject.optString("ads_image");
        }
        Glide.with(activity).load(str).into(imageView);
        textView.setText(jSONObject.optString("app_name"));
        textView2.setText(jSONObject.optString("app_description"));
        if (jSONObject.optString("is_redirect").equals("1")) {
            textView3.setVisibility(View.GONE);
        } else {
            textView3.setVisibility(View.VISIBLE);
        }
        mainView.setOnClickListener(view -> {
            dialog.dismiss();
            openPlayStore(activity, jSONObject.optString("app_id"));
        });
        textView3.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    public interface RewardListener {
        void onRewardResult(boolean reward);
    }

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
