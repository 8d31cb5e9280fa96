/*
 * Holds the ad settings as one mutable bean that the ad code reads through AdsManager; its fields
 * are package-private, and its setters and getters only assign and return. Names do not always
 * line up: several setters write a field with another name, and several getters return the same
 * field under different names, so a write through one name shows up through all of them. Strings
 * start empty and the three JSON arrays start as empty arrays. AppOpenManager writes the app-open
 * loading and retry flags here while an ad loads, and BackPressAds reads the sequence, interval
 * and preload switch.
 */
package com.example.Ads.manage;

import org.json.JSONArray;

public class AdConfig {

    /**
     * Stored and returned as given; nothing here checks it against the size of adUnitList.
     */
    int selectedIndex = 0;
    JSONArray adUnitList;
    /**
     * One array sits behind setServerAdList and setTrendingApps, and behind getServerAdList,
     * getTrendingApps and getGiftApps, so whichever setter ran last decides what all three getters
     * return.
     */
    JSONArray serverAdList;
    /**
     * Comma separated sequence of ad types.
     */
    String adSequence = "";
    /**
     * Written only by setAdId and read by both getAdId and getAdmobAppOpenId; it is separate from
     * openAdId.
     */
    String adId = "";
    String bannerId = "";
    String nativeId = "";
    String appOpen = "";
    /**
     * Written by both setGoogleInterstitial and setInterstitialId, and read by
     * getGoogleInterstitial, getAdmobInterstitialId and getInterstitialId.
     */
    String interstitialId = "";
    String rewardId = "";
    /**
     * Written by setGoogleAppOpen and setOpenAdId; AppOpenManager loads its first ad and each
     * reload with this id, through getOpenAdId.
     */
    String openAdId = "";
    String appLovinId = "";
    /**
     * Shared by setFacebookInterstitial and setFacebookId.
     */
    String facebookId = "";
    /**
     * Shared by setUnityGameId and setMediationKey, so the later of the two calls wins.
     */
    String mediationKey = "";

    /**
     * Backs four getters; BackPressAds takes the preloaded back-press path only when this equals
     * "1".
     */
    String preloadAds = "";
    String providerName = "";
    String appOpenFail = "";
    String trackingUrl = "";
    String fallbackSeq = "";
    /**
     * Starts false and changes only through setAdEnabled.
     */
    boolean isAdEnabled = false;
    /**
     * True while AppOpenManager loads an app open ad. In that state it does not start another
     * fetch.
     */
    boolean isAppOpenLoading = false;
    /**
     * AppOpenManager's "already retried once" flag for a failed app open load.
     */
    boolean isAppOpenLoadRetried = false;
    int retryCount = 0;
    /**
     * Written by both setIsAdsOnBack and setInterval. BackPressAds treats a value above zero as
     * back-press ads being on and shows an ad on every interval-th press, so 0 or a negative value
     * turns them off.
     */
    int interval;
    /**
     * Read through both getPriority and getFullscreenAdPriority, and written only by setPriority.
     */
    int priority;
    int maxCount;
    int limit;
    String appId = "";
    String lastAdId = "";
    String lastAdType = "";
    int showCount = 0;
    /**
     * Popup_Ads of the remote config: the entries the trending-app popup picks from.
     */
    JSONArray popupAds;
    String getStarted = "";
    String isNotification = "";
    String notiText = "";
    String notiTime = "";
    /**
     * Native sequence ("g,f"); "0" or blank turns native ads off.
     */
    String showNative = "";
    String showBanner = "";
    String showReward = "";
    String facebookNativeBanner = "";
    String facebookNativeId = "";
    String adsLog = "";
    /**
     * Returned by getPrimaryAds.
     */
    String interstitialFail = "";
    /**
     * Returned by getSecondaryAds.
     */
    String nativeFail = "";
    String bannerFail = "";
    /**
     * Returned by getGiftFlag.
     */
    String adsGiftIc = "";
    int showRate;
    /**
     * Returned by getForceUpdate.
     */
    int isUpdate;
    int versionCode;
    /**
     * Returned by getAppOpenEnabled as an int, separate from the appOpen string switch.
     */
    int openOnStart;
    int nativePriority;
    int bannerPriority;
    /**
     * A separate flag from isAppOpenLoadRetried; setting one leaves the other unchanged.
     */
    boolean appOpenRetried = false;
    boolean interstitialShown = false;
    boolean nativeShown = false;

    /**
     * The arrays are built here so that the array getters never return null before a setter runs;
     * the setters themselves accept null.
     */
    public AdConfig() {
        this.serverAdList = new JSONArray();
        this.adUnitList = new JSONArray();
        this.popupAds = new JSONArray();
    }

    // Setters that SplashActivity calls, and the getters the ad code reads from the same fields.
    public void setGoogleBanner(String googleBanner) {
        // Writes bannerId, the same field that setBannerId writes.
        this.bannerId = googleBanner;
    }

    public void setShowRate(int showRate) {
        this.showRate = showRate;
    }

    public int getShowRate() {
        return showRate;
    }

    public void setGetStarted(String getStarted) {
        this.getStarted = getStarted;
    }

    /**
     * Returns getStarted under another name.
     */
    public String getShowGetStarted() {
        return getStarted;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getForceUpdate() {
        return isUpdate;
    }

    public void setNotiText(String notiText) {
        this.notiText = notiText;
    }

    public void setNotiTime(String notiTime) {
        this.notiTime = notiTime;
    }

    public void setIsNotification(String isNotification) {
        this.isNotification = isNotification;
    }

    public String getNotificationServiceFlag() {
        return isNotification;
    }

    public void setShowNative(String showNative) {
        this.showNative = showNative;
    }

    /**
     * Returns showNative; the getter and setter names differ.
     */
    public String getNativeAdSequence() {
        return showNative;
    }

    public void setShowBanner(String showBanner) {
        this.showBanner = showBanner;
    }

    public void setShowReward(String showReward) {
        this.showReward = showReward;
    }

    /**
     * app_open: the switch AppOpenManager reads as getAppOpen().
     */
    public void setAppOpen(String appOpen) {
        // AppOpenManager compares this with equals("1"), so a value such as "1 " or "true" keeps
        // app open ads off.
        this.appOpen = appOpen;
    }

    public void setGoogleNative(String googleNative) {
        this.nativeId = googleNative;
    }

    public String getAdmobNativeId() {
        return nativeId;
    }

    public void setGoogleInterstitial(String googleInterstitial) {
        this.interstitialId = googleInterstitial;
    }

    public String getGoogleInterstitial() {
        return interstitialId;
    }

    /**
     * Reads the same field as getGoogleInterstitial.
     */
    public String getAdmobInterstitialId() {
        return interstitialId;
    }

    public void setGoogleReward(String googleReward) {
        this.rewardId = googleReward;
    }

    public void setGoogleAppOpen(String googleAppOpen) {
        this.openAdId = googleAppOpen;
    }

    /**
     * Returns openAdId, not appOpen (the switch) and not adId (the raw list).
     */
    public String getAppOpenId() {
        return openAdId;
    }

    /**
     * The raw google_app_open list (setAdId), used for the "gs" retry.
     */
    public String getAdmobAppOpenId() {
        // Reads adId, which only setAdId writes; setGoogleAppOpen does not change it.
        return adId;
    }

    public void setFacebookNativeBanner(String facebookNativeBanner) {
        this.facebookNativeBanner = facebookNativeBanner;
    }

    public void setFacebookNativeId(String facebookNativeId) {
        this.facebookNativeId = facebookNativeId;
    }

    public String getFacebookNativeId() {
        return facebookNativeId;
    }

    public void setFacebookInterstitial(String facebookInterstitial) {
        this.facebookId = facebookInterstitial;
    }

    public String getFacebookInterstitialId() {
        return facebookId;
    }

    public void setApplovinInterstitial(String applovinInterstitial) {
        this.appLovinId = applovinInterstitial;
    }

    public String getApplovinInterstitialId() {
        return appLovinId;
    }

    /**
     * The Unity game id is the mediation key.
     */
    public void setUnityGameId(String unityGameId) {
        // Writes mediationKey, so getUnityGameId and getMediationKey return the same value.
        this.mediationKey = unityGameId;
    }

    public String getUnityGameId() {
        return mediationKey;
    }

    public void setAppVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * is_preload_ads: one switch for the preloaded fullscreen and back-press ads.
     */
    public void setPreloadAds(String preloadAds) {
        this.preloadAds = preloadAds;
    }

    public String getPreloadAds() {
        return preloadAds;
    }

    /**
     * Alias of getPreloadAds.
     */
    public String getPreloadFullscreen() {
        return preloadAds;
    }

    /**
     * Alias of getPreloadAds.
     */
    public String getPreloadAdStatus() {
        return preloadAds;
    }

    /**
     * Alias of getPreloadAds, so the back-press switch can never differ from the preload switch.
     */
    public String getBackAdFlag() {
        return preloadAds;
    }

    public void setAdsLog(String adsLog) {
        this.adsLog = adsLog;
    }

    /**
     * Returns adsLog.
     */
    public String getShowToast() {
        return adsLog;
    }

    /**
     * is_ads_onback: the back-press ad interval.
     */
    public void setIsAdsOnBack(int isAdsOnBack) {
        // Overwrites the same interval field that setInterval writes.
        this.interval = isAdsOnBack;
    }

    public void setOpenOnStart(int openOnStart) {
        this.openOnStart = openOnStart;
    }

    public int getAppOpenEnabled() {
        return openOnStart;
    }

    /**
     * is_app_open_fail: the app-open retry source.
     */
    public void setAppOpenFail(String appOpenFail) {
        this.appOpenFail = appOpenFail;
    }

    /**
     * AppOpenManager calls trim() on this result without a null check, so the value must stay
     * non-null; the "" default holds until setAppOpenFail is given null. The result is then
     * compared with the AdSource names "g" and "gs".
     */
    public String getAppOpenAdSource() {
        return appOpenFail;
    }

    public void setAppOpenRetried(boolean appOpenRetried) {
        this.appOpenRetried = appOpenRetried;
    }

    public boolean isAppOpenRetried() {
        return appOpenRetried;
    }

    public void setInterstitialShown(boolean interstitialShown) {
        this.interstitialShown = interstitialShown;
    }

    public void setNativeShown(boolean nativeShown) {
        this.nativeShown = nativeShown;
    }

    public void setInterstitialFail(String interstitialFail) {
        this.interstitialFail = interstitialFail;
    }

    /**
     * Returns interstitialFail.
     */
    public String getPrimaryAds() {
        return interstitialFail;
    }

    public void setNativeFail(String nativeFail) {
        this.nativeFail = nativeFail;
    }

    /**
     * Returns nativeFail.
     */
    public String getSecondaryAds() {
        return nativeFail;
    }

    public void setNativePriority(int nativePriority) {
        this.nativePriority = nativePriority;
    }

    /**
     * Returns nativePriority.
     */
    public int getNativeAdPriority() {
        return nativePriority;
    }

    public void setBannerFail(String bannerFail) {
        this.bannerFail = bannerFail;
    }

    public void setBannerPriority(int bannerPriority) {
        this.bannerPriority = bannerPriority;
    }

    public void setAdsGiftIc(String adsGiftIc) {
        this.adsGiftIc = adsGiftIc;
    }

    public String getGiftFlag() {
        return adsGiftIc;
    }

    public void setPopupAds(JSONArray popupAds) {
        this.popupAds = popupAds;
    }

    public JSONArray getPopupAds() {
        return popupAds;
    }

    /**
     * Trending_Apps, kept in serverAdList.
     */
    public void setTrendingApps(JSONArray trendingApps) {
        // Replaces serverAdList, the same array that getServerAdList and getGiftApps return.
        this.serverAdList = trendingApps;
    }

    public JSONArray getTrendingApps() {
        return serverAdList;
    }

    public JSONArray getGiftApps() {
        return serverAdList;
    }

    public int getFullscreenAdPriority() {
        return priority;
    }

    /**
     * Returns adSequence, as getAdStatus and getAdSequence also do.
     */
    public String getFullscreenAdSequence() {
        return adSequence;
    }

    public String getAdStatus() {
        return adSequence;
    }

    public void setMediationKey(String mediationKey) {
        this.mediationKey = mediationKey;
    }

    public String getMediationKey() {
        return mediationKey;
    }

    /**
     * AppOpenManager sets this true right before a load and back to false when the ad loads, fails
     * or is dismissed; while it is true, showAdIfAvailable starts no new fetch.
     */
    public boolean isAppOpenLoading() {
        return isAppOpenLoading;
    }

    public boolean isAdEnabled() {
        return isAdEnabled;
    }

    public boolean isAppOpenLoadRetried() {
        return isAppOpenLoadRetried;
    }

    /**
     * Writes the same field as setIsAdsOnBack.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
    public String getAdSequence() {
        return adSequence;
    }
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }
    public void setAdUnitList(JSONArray adUnitList) {
        this.adUnitList = adUnitList;
    }

    public JSONArray getAdUnitList() {
        return adUnitList;
    }

    public void setServerAdList(JSONArray serverAdList) {
        this.serverAdList = serverAdList;
    }

    public JSONArray getServerAdList() {
        return serverAdList;
    }
    /**
     * BackPressAds lowercases this and splits it on commas without trimming: "G,F" gives "g" then
     * "f", while "g, f" gives "g" and " f". A null or empty value makes its sequence methods
     * return "".
     */
    public void setAdSequence(String adSequence) {
        this.adSequence = adSequence;
    }

    public String getAppOpen() {
        return appOpen;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setFallbackSeq(String fallbackSeq) {
        this.fallbackSeq = fallbackSeq;
    }

    public String getFallbackSeq() {
        return fallbackSeq;
    }
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Writes isAdEnabled.
     */
    public void setAdEnabled(boolean adEnabled) {
        isAdEnabled = adEnabled;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
    public void setAppLovinId(String appLovinId) {
        this.appLovinId = appLovinId;
    }
    /**
     * Sets the list that both getAdId and getAdmobAppOpenId return.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setOpenAdId(String openAdId) {
        this.openAdId = openAdId;
    }
    public void setPlacementId(String placementId) {
    }
    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }
    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }
    public void setCreativeId(String creativeId) {
    }
    public void setBidToken(String bidToken) {
    }
    public void setBannerUrl(String bannerUrl) {
    }
    public void setVideoId(String videoId) {
    }

    public void setLoadTimeout(int adTimeout) {
    }
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
    public void setCampaignId(String campaignId) {
    }
    public void setSettingsUrl(String settingsUrl) {
    }
    public void setCustomKey(String customKey) {
    }
    public void setAppOpenLoading(boolean appOpenLoading) {
        isAppOpenLoading = appOpenLoading;
    }

    /**
     * AppOpenManager sets this on a first load failure, and clears it on a second failure, on
     * dismissal, and before a reload in showAdIfAvailable.
     */
    public void setAppOpenLoadRetried(boolean appOpenLoadRetried) {
        isAppOpenLoadRetried = appOpenLoadRetried;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getAdId() {
        return adId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setLastAdId(String lastAdId) {
        this.lastAdId = lastAdId;
    }

    public String getLastAdId() {
        return lastAdId;
    }

    public void setLastAdType(String lastAdType) {
        this.lastAdType = lastAdType;
    }

    /**
     * Only stored here; nothing in this class increments it.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public String getLastAdType() {
        return lastAdType;
    }

    public int getShowCount() {
        return showCount;
    }
    public String getOpenAdId() {
        return openAdId;
    }
    public String getRewardId() {
        return rewardId;
    }
    public String getAppLovinId() {
        return appLovinId;
    }
    public String getFacebookId() {
        return facebookId;
    }
    /**
     * Writes the same field as setGoogleBanner.
     */
    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerId() {
        return bannerId;
    }

    /**
     * Writes the same field as setGoogleNative; getNativeId and getAdmobNativeId both read it.
     */
    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public String getNativeId() {
        return nativeId;
    }
    /**
     * Third getter for interstitialId.
     */
    public String getInterstitialId() {
        return interstitialId;
    }
}
