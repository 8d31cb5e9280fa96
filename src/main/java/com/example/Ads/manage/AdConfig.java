package com.example.Ads.manage;

import org.json.JSONArray;

/**
 * Mutable holder for ad ids and runtime flags. Strings default to "" and lists to empty arrays, so
 * getters return null only if a setter was given null.
 */
public class AdConfig {

    int selectedIndex = 0;
    JSONArray adUnitList;
    JSONArray serverAdList;
    /**
     * Comma separated sequence of ad types.
     */
    String adSequence = "";
    String adId = "";
    String bannerId = "";
    String nativeId = "";
    /**
     * AppOpenManager loads app open ads only when this is exactly "1".
     */
    String serverAdId = "";
    String interstitialId = "";
    String rewardId = "";
    String openAdId = "";
    String appLovinId = "";
    String facebookId = "";
    String mediationKey = "";

    /**
     * BackPressAds takes the preloaded-ad path when this is exactly "1".
     */
    String networkName = "";
    String providerName = "";
    /**
     * Compared with AdSource constant names to choose the retry source for the app open ad.
     */
    String serverUrl = "";
    String trackingUrl = "";
    /**
     * Passed to AdsManager.pickRandomAdIdFromList for the "gs" retry.
     */
    String fallbackSeq = "";
    boolean isAdEnabled = false;
    /**
     * Also true while an app open ad is loading. In that state AppOpenManager does not start
     * another fetch.
     */
    boolean isAdShowing = false;
    /**
     * AppOpenManager uses this as the "already retried once" flag for a failed app open load.
     */
    boolean isAdLoaded = false;
    int retryCount = 0;
    /**
     * BackPressAds shows an ad on every interval-th back press. A value of 0 or less disables
     * those ads.
     */
    int interval;
    int priority;
    int maxCount;
    int limit;
    String appId = "";
    String lastAdId = "";
    String lastAdType = "";
    int showCount = 0;

    public AdConfig() {
        this.serverAdList = new JSONArray();
        this.adUnitList = new JSONArray();
    }

    public void setMediationKey(String mediationKey) {
        this.mediationKey = mediationKey;
    }

    public String getMediationKey() {
        return mediationKey;
    }

    /**
     * Returns isAdShowing, the same flag that setAdShowing writes.
     */
    public boolean isAdShowingEnabled() {
        return isAdShowing;
    }

    public boolean isAdEnabled() {
        return isAdEnabled;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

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
    public void setAdSequence(String adSequence) {
        this.adSequence = adSequence;
    }

    public String getServerAdId() {
        return serverAdId;
    }

    public void setServerAdId(String serverAdId) {
        this.serverAdId = serverAdId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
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

    public void setAdEnabled(boolean adEnabled) {
        isAdEnabled = adEnabled;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
    public void setAppLovinId(String appLovinId) {
        this.appLovinId = appLovinId;
    }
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
    public void setAdShowing(boolean adShowing) {
        isAdShowing = adShowing;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setAdLoaded(boolean adLoaded) {
        isAdLoaded = adLoaded;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getNetworkName() {
        return networkName;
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
    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public String getNativeId() {
        return nativeId;
    }
    public String getInterstitialId() {
        return interstitialId;
    }
}
