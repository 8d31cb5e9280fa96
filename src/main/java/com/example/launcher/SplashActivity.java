/*
 * Startup screen that loads the ad configuration from a server and then opens the home screen or
 * an update prompt. onCreate clears the config held by AdsManager, saves a base URL from a native
 * method, and starts AdsConfigTask only when a network is available. The task fetches JSON in the
 * background and copies its Flags into a new AdConfig, which it publishes only if parsing
 * succeeds. Its main-thread step then resets the stored ad counters and calls proceedToNextScreen,
 * or falls back to initAds with defaults from resources.
 */
package com.example.launcher;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.example.Ads.manage.AdConfig;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.preload.PreloadAd;
import com.example.launcher.wallpaper.WallpaperActivity;
import com.loopj.android.http.HttpGet;
import com.zonex.ioslauncher.R;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * Runs the config request off the main thread. The result reaches onPostExecute only through
     * the success field, which stays false unless the whole response was parsed.
     */
    public class AdsConfigTask extends AsyncTask<String, Void, Void> {
        private Activity activity;
        private HttpClient httpClient = new DefaultHttpClient();
        private boolean success;

        public AdsConfigTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(String... params) {
            try {
                Log.e("SplashActivity", "Api Call: start");
                String packageName = SplashActivity.this.getPackageName();
                // The URL is the stored BASE_URL preference, then the adsManageUrl string
                // resource, then the package name, then the device id as device_id. The id is
                // URI-encoded, so spaces or ampersands in it cannot break the query.
                String adsManageUrl = AdsManager.getStringPref(SplashActivity.this.getApplicationContext(), "BASE_URL", "") + SplashActivity.this.getResources().getString(R.string.adsManageUrl) + packageName+"&device_id="+ android.net.Uri.encode(AdsManager.getDeviceId(SplashActivity.this.getApplicationContext()));
                HttpGet httpGet = new HttpGet(adsManageUrl);
                BasicHttpParams httpParam = new BasicHttpParams();
                // 60000 ms, that is 60 seconds, both to connect and to wait on each read.
                HttpConnectionParams.setConnectionTimeout(httpParam, 60000);
                HttpConnectionParams.setSoTimeout(httpParam, 60000);
                this.httpClient = new DefaultHttpClient(httpParam);
                // BasicResponseHandler returns the body as a string. For status codes of 300 and
                // above it throws HttpResponseException, a ClientProtocolException, so such
                // replies end in the first catch below with success false.
                String response = this.httpClient.execute(httpGet, new BasicResponseHandler());
                // A null or empty body counts as a failure and leads to initAds.
                if (response != null && response.length() > 0) {
                    try {
                        // Only this constructor can throw JSONException here; the opt calls below
                        // return null, an empty string or 0 instead of throwing.
                        JSONObject responseJson = new JSONObject(response);
                        AdConfig adConfig = new AdConfig();
                        // Each flag is an object holding a value field: {"show_rate": {"value":
                        // 2}} sets showRate to 2. A key that is absent or not an object is skipped
                        // and leaves that AdConfig field at its default. An object without value
                        // yields "" from optString or 0 from optInt.
                        JSONObject flags = responseJson.optJSONObject("Flags");
                        if (flags != null) {
                            if (flags.optJSONObject("ads_priority") != null) {
                                adConfig.setPriority(flags.optJSONObject("ads_priority").optInt("value"));
                            }
                            if (flags.optJSONObject("google_banner") != null) {
                                adConfig.setGoogleBanner(flags.optJSONObject("google_banner").optString("value"));
                            }
                            if (flags.optJSONObject("show_rate") != null) {
                                adConfig.setShowRate(flags.optJSONObject("show_rate").optInt("value"));
                            }
                            if (flags.optJSONObject("ads_sequence") != null) {
                                adConfig.setAdSequence(flags.optJSONObject("ads_sequence").optString("value"));
                            }
                            if (flags.optJSONObject("get_started") != null) {
                                adConfig.setGetStarted(flags.optJSONObject("get_started").optString("value"));
                            }
                            if (flags.optJSONObject("is_update") != null) {
                                adConfig.setIsUpdate(flags.optJSONObject("is_update").optInt("value"));
                            }
                            if (flags.optJSONObject("noti_text") != null) {
                                String notiText = flags.optJSONObject("noti_text").optString("value");
                                if (notiText == null) {
                                    notiText = "";
                                }
                                adConfig.setNotiText(notiText);
                                // The notification text and time are also written to preferences,
                                // so they outlive this in-memory config.
                                AdsManager.saveString(SplashActivity.this.getApplicationContext(), "NOTI_TEXT", notiText);
                            }
                            if (flags.optJSONObject("noti_time") != null) {
                                String notiTime = flags.optJSONObject("noti_time").optString("value");
                                if (notiTime == null) {
                                    notiTime = "";
                                }
                                adConfig.setNotiTime(notiTime);
                                AdsManager.saveString(SplashActivity.this.getApplicationContext(), "NOTI_TIME", notiTime);
                            }
                            if (flags.optJSONObject("is_notification") != null) {
                                String isNotification = flags.optJSONObject("is_notification").optString("value");
                                if (isNotification == null) {
                                    isNotification = "0";
                                }
                                adConfig.setIsNotification(isNotification);
                                AdsManager.saveString(SplashActivity.this.getApplicationContext(), "IS_NOTIFICATION", isNotification);
                                // "0" stores an empty JSON array as TIME_SLOT; any other value
                                // lets AdsManager save the notification time slots.
                                if (isNotification.equals("0")) {
                                    AdsManager.saveString(SplashActivity.this.getApplicationContext(), "TIME_SLOT", "[]");
                                } else {
                                    AdsManager.saveNotificationTimeSlots(SplashActivity.this.getApplicationContext());
                                }
                            }
                            if (flags.optJSONObject("show_native") != null) {
                                adConfig.setShowNative(flags.optJSONObject("show_native").optString("value"));
                            }
                            if (flags.optJSONObject("show_banner") != null) {
                                adConfig.setShowBanner(flags.optJSONObject("show_banner").optString("value"));
                            }
                            if (flags.optJSONObject("show_reward") != null) {
                                adConfig.setShowReward(flags.optJSONObject("show_reward").optString("value"));
                            }
                            if (flags.optJSONObject("app_open") != null) {
                                adConfig.setAppOpen(flags.optJSONObject("app_open").optString("value"));
                            }
                            if (flags.optJSONObject("google_native") != null) {
                                adConfig.setGoogleNative(flags.optJSONObject("google_native").optString("value"));
                            }
                            if (flags.optJSONObject("google_interstitial") != null) {
                                adConfig.setGoogleInterstitial(flags.optJSONObject("google_interstitial").optString("value"));
                            }
                            if (flags.optJSONObject("google_reward") != null) {
                                adConfig.setGoogleReward(flags.optJSONObject("google_reward").optString("value"));
                            }
                            if (flags.optJSONObject("google_app_open") != null) {
                                String googleAppOpen = flags.optJSONObject("google_app_open").optString("value");
                                adConfig.setGoogleAppOpen(googleAppOpen);
                                // The same id also becomes the config's ad id, and
                                // google_app_open_check below does not change it.
                                adConfig.setAdId(googleAppOpen);
                            }
                            if (flags.optJSONObject("facebook_native_banner") != null) {
                                adConfig.setFacebookNativeBanner(flags.optJSONObject("facebook_native_banner").optString("value"));
                            }
                            if (flags.optJSONObject("facebook_native") != null) {
                                adConfig.setFacebookNativeId(flags.optJSONObject("facebook_native").optString("value"));
                            }
                            if (flags.optJSONObject("facebook_interstitial") != null) {
                                adConfig.setFacebookInterstitial(flags.optJSONObject("facebook_interstitial").optString("value"));
                            }
                            if (flags.optJSONObject("applovin_interstitial") != null) {
                                adConfig.setApplovinInterstitial(flags.optJSONObject("applovin_interstitial").optString("value"));
                            }
                            if (flags.optJSONObject("unity_game_id") != null) {
                                adConfig.setUnityGameId(flags.optJSONObject("unity_game_id").optString("value"));
                            }
                            // Must come after google_interstitial is read, because a value other
                            // than "0" picks the app-open id from the interstitial value. When
                            // present, this flag overrides the app-open id set from
                            // google_app_open; with "0" the pick comes from the bundled app-open
                            // id resource.
                            if (flags.optJSONObject("google_app_open_check") != null) {
                                if (flags.optJSONObject("google_app_open_check").optString("value").equals("0")) {
                                    adConfig.setGoogleAppOpen(AdsManager.pickRandomAdIdFromList(SplashActivity.this.getResources().getString(R.string.admob_app_open_id)));
                                } else {
                                    adConfig.setGoogleAppOpen(AdsManager.pickRandomAdIdFromList(adConfig.getGoogleInterstitial()));
                                }
                            }
                            // When present, this overrides unity_game_id: "0" selects the bundled
                            // resource id, and any other value selects the config's mediation key.
                            if (flags.optJSONObject("unity_game_id_check") != null) {
                                if (flags.optJSONObject("unity_game_id_check").optString("value").equals("0")) {
                                    adConfig.setUnityGameId(SplashActivity.this.getResources().getString(R.string.unity_game_id));
                                } else {
                                    adConfig.setUnityGameId(adConfig.getMediationKey());
                                }
                            }
                            if (flags.optJSONObject("app_version_code") != null) {
                                adConfig.setAppVersionCode(flags.optJSONObject("app_version_code").optInt("value"));
                            }
                            if (flags.optJSONObject("is_preload_ads") != null) {
                                adConfig.setPreloadAds(flags.optJSONObject("is_preload_ads").optString("value"));
                            }
                            if (flags.optJSONObject("is_adslog") != null) {
                                adConfig.setAdsLog(flags.optJSONObject("is_adslog").optString("value"));
                            }
                            if (flags.optJSONObject("is_ads_onback") != null) {
                                adConfig.setIsAdsOnBack(flags.optJSONObject("is_ads_onback").optInt("value"));
                            }
                            if (flags.optJSONObject("app_open_onstart") != null) {
                                adConfig.setOpenOnStart(flags.optJSONObject("app_open_onstart").optInt("value"));
                            }
                            if (flags.optJSONObject("is_app_open_fail") != null) {
                                adConfig.setAppOpenFail(flags.optJSONObject("is_app_open_fail").optString("value"));
                            }
                            // These three flags are reset to false on every fetch, whatever the
                            // server sent.
                            adConfig.setAppOpenRetried(false);
                            adConfig.setInterstitialShown(false);
                            adConfig.setNativeShown(false);
                            if (flags.optJSONObject("is_interstitial_fail") != null) {
                                adConfig.setInterstitialFail(flags.optJSONObject("is_interstitial_fail").optString("value"));
                            }
                            if (flags.optJSONObject("is_native_fail") != null) {
                                adConfig.setNativeFail(flags.optJSONObject("is_native_fail").optString("value"));
                            }
                            if (flags.optJSONObject("native_priority") != null) {
                                adConfig.setNativePriority(flags.optJSONObject("native_priority").optInt("value"));
                            }
                            if (flags.optJSONObject("is_banner_fail") != null) {
                                adConfig.setBannerFail(flags.optJSONObject("is_banner_fail").optString("value"));
                            }
                            if (flags.optJSONObject("banner_priority") != null) {
                                adConfig.setBannerPriority(flags.optJSONObject("banner_priority").optInt("value"));
                            }
                            if (flags.optJSONObject("ads_gift_ic") != null) {
                                adConfig.setAdsGiftIc(flags.optJSONObject("ads_gift_ic").optString("value"));
                            }
                        }
                        // The popup and trending lists are set only when present and non-empty;
                        // otherwise AdConfig keeps its defaults.
                        if (responseJson.optJSONArray("Popup_Ads") != null && responseJson.optJSONArray("Popup_Ads").length() > 0) {
                            adConfig.setPopupAds(responseJson.optJSONArray("Popup_Ads"));
                        }
                        if (responseJson.optJSONArray("Trending_Apps") != null && responseJson.optJSONArray("Trending_Apps").length() > 0) {
                            adConfig.setTrendingApps(responseJson.optJSONArray("Trending_Apps"));
                        }
                        Log.e("SplashActivity", "Done Responce");
                        // The config is published only after every field is filled, so a
                        // JSONException leaves AdsManager's config as it was, which is null after
                        // onCreate.
                        AdsManager.setConfig(adConfig);
                        this.success = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.success = false;
                        Log.e("SplashActivity", "Api Call Exception: JSONException");
                    }
                } else {
                    this.success = false;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                this.success = false;
                Log.e("SplashActivity", "Api Call Exception: ClientProtocolException");
            } catch (IOException e) {
                e.printStackTrace();
                this.success = false;
                Log.e("SplashActivity", "Api Call Exception: IOException");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("SplashActivity", "onPostExecute: ");
            // On success the app-open manager starts, and ten stored position and priority
            // counters restart at 0.
            if (this.success) {
                AdsManager.initAppOpenManager();
                AdsManager.saveInt(this.activity, "FullscreenAdPosition_OnBackpress", 0);
                AdsManager.saveInt(this.activity, "Pre_Load_FullscreenAdPosition_OnBackpress", 0);
                AdsManager.saveInt(this.activity, "Pre_Load_FullscreenAdPosition", 0);
                AdsManager.saveInt(this.activity, "FullscreenAdPriority", 0);
                AdsManager.saveInt(this.activity, "BannerAdPriority", 0);
                AdsManager.saveInt(this.activity, "NativeAdPriority", 0);
                AdsManager.saveInt(this.activity, "FullscreenAdPosition", 0);
                AdsManager.saveInt(this.activity, "RewardAdPosition", 0);
                AdsManager.saveInt(this.activity, "NativeAdPosition", 0);
                AdsManager.saveInt(this.activity, "BannerAdPosition", 0);
                // Preloading happens only when the server sent is_preload_ads as exactly "1".
                if (AdsManager.getConfig() != null && AdsManager.getConfig().getPreloadAds() != null && AdsManager.getConfig().getPreloadAds().equals("1")) {
                    PreloadAd.preloadNextAd(SplashActivity.this);
                }
                SplashActivity.this.proceedToNextScreen();
                return;
            }

            // Reached on any failure: a network error, a bad status, an empty body or unparsable
            // JSON.
            SplashActivity.this.initAds();
        }
    }

    /**
     * Both native methods come from native-lib. The static block loads it once, when the class is
     * initialized and before any instance can call them; if the library is missing, loading throws
     * UnsatisfiedLinkError.
     */
    public native String stringFromJNI();

    public native String stringfromwall();

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Keeps only the characters at odd indices 1, 3, 5 and so on. For example "a1b2c3" gives
     * "123", and a one-character or empty input gives "". A null input throws inside the try and
     * also returns "".
     */
    public String decodeOddChars(String input) {
        try {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < input.length(); i++) {
                if (i % 2 == 1) {
                    result.append(String.valueOf(input.charAt(i)));
                }
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // Clearing the static config first means onResume and proceedToNextScreen see no config
        // from an earlier launch until the task publishes a new one.
        AdsManager.config = null;
        // doInBackground reads the BASE_URL preference to build its request, so the base URL from
        // the native method is saved before the task starts.
        AdsManager.saveBaseUrl(this.getApplicationContext(),stringFromJNI());
        if (AdsManager.isNetworkAvailable(this)) {
            new AdsConfigTask(this).execute();
        } else {
            // Without a network the task never runs. The dialog's close button finishes this
            // activity, so neither the home screen nor initAds is reached from here.
            showNoInternetDialog(this);
        }

        // Runs whether or not the network check passed. The odd characters of the native string
        // are kept, Base64-decoded with default flags, and read as UTF-8 into the static apiUrl
        // field.
        String s = decodeOddChars(stringfromwall());

        byte[] decodedBytes = Base64.decode(s, 0);
        try {
            WallpaperActivity.apiUrl = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the update dialog only when a config exists, its priority is above 0 and its
        // version code is above the installed one. For example priority 2, remote 15 and installed
        // 12 shows it, while priority 0 never does. Because onCreate clears the config, nothing
        // shows until one has been set.
        if (!(AdsManager.getConfig() == null || AdsManager.getConfig().getPriority() <= 0 || AdsManager.getConfig().getVersionCode() <= AdsManager.getAppVersionCode(getApplicationContext()))) {
            AdsManager.showUpdateDialog(this);
        }
    }

    public void proceedToNextScreen() {
        // Same checks as onResume: no config, or a priority of 0 or less, goes straight home. A
        // newer remote version code shows the update dialog instead, and an equal or lower one
        // goes home.
        if (AdsManager.getConfig() == null || AdsManager.getConfig().getPriority() <= 0) {

            AdsManager.openHomeScreen(SplashActivity.this);
        } else if (AdsManager.getConfig().getVersionCode() > AdsManager.getAppVersionCode(getApplicationContext())) {
            AdsManager.showUpdateDialog(SplashActivity.this);
        } else {
            AdsManager.openHomeScreen(SplashActivity.this);
        }

    }

    // Fallback ad setup from bundled resources when the remote config could not be loaded.
    public void initAds() {
        // Only eight counters are reset here; RewardAdPosition and Pre_Load_FullscreenAdPosition
        // keep their stored values, unlike on the success path.
        AdsManager.saveInt(this, "Pre_Load_FullscreenAdPosition_OnBackpress", 0);
        AdsManager.saveInt(this, "FullscreenAdPosition_OnBackpress", 0);
        AdsManager.saveInt(this, "FullscreenAdPriority", 0);
        AdsManager.saveInt(this, "BannerAdPriority", 0);
        AdsManager.saveInt(this, "NativeAdPriority", 0);
        AdsManager.saveInt(this, "FullscreenAdPosition", 0);
        AdsManager.saveInt(this, "NativeAdPosition", 0);
        AdsManager.saveInt(this, "BannerAdPosition", 0);

        AdConfig config = new AdConfig();

        // The fixed defaults are priority 3, sequence g,f,u and banners g,f. "0" goes to native,
        // reward and preloading, and "1" to get-started and app-open. This path makes no preload
        // call.
        config.setPriority(3);
        config.setAdSequence("g,f,u");
        config.setGetStarted("1");
        config.setShowBanner("g,f");
        config.setShowNative("0");
        config.setAppOpen("1");
        config.setOpenOnStart(0);
        config.setShowReward("0");
        config.setPreloadAds("0");

        // The ad unit ids come from string resources, so this path works without any server reply.
        config.setGoogleBanner(getResources().getString(R.string.admob_banner_id));
        config.setGoogleNative(getResources().getString(R.string.admob_native_id));
        config.setGoogleInterstitial(getResources().getString(R.string.admob_interstitial_id));
        config.setGoogleReward(getResources().getString(R.string.admob_rewarded_id));
        config.setGoogleAppOpen(getResources().getString(R.string.admob_app_open_id));

        config.setFacebookNativeBanner(getResources().getString(R.string.facebook_native_banner_id));
        config.setFacebookNativeId(getResources().getString(R.string.facebook_native_id));
        config.setFacebookInterstitial(getResources().getString(R.string.facebook_interstitial_id));
        config.setUnityGameId(getResources().getString(R.string.unity_game_id));

        AdsManager.setConfig(config);
        AdsManager.initAppOpenManager();
        // Opens home directly, without the version check that proceedToNextScreen makes.
        AdsManager.openHomeScreen(SplashActivity.this);
    }
}
