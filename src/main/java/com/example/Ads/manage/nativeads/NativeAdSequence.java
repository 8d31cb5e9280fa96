/*
 * Shows a native ad in an activity's adsLayout container, choosing the network from the configured
 * native ad sequence. showNativeSequence checks the network and the shared config, takes the next
 * source name from AdsManager, and calls the Google or Facebook loader with that source's unit id
 * and name. If that request fails, the loader passes the same name to
 * NativeAdFallback.reloadNativeAd, which loads the mapped secondary source into the same layout.
 * The view-building methods repeat NativeAdFallback's layout and click handling as separate code,
 * so a change made in one class does not reach the other.
 */
package com.example.Ads.manage.nativeads;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.Ads.manage.AdConfig;
import com.example.Ads.manage.AdSource;
import com.example.Ads.manage.AdsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own. Shared settings are read through AdsManager.
 */
public class NativeAdSequence  {

    /**
     * Returns AdsManager's shared config as it is at call time, which may be null.
     * showNativeSequence checks for null before reading the sequence.
     */
    public static AdConfig getConfig() {
        return AdsManager.config;
    }

    /**
     * Google Native Ad
     **/
    public static void loadGoogleNativeAdSequence(LinearLayout layout, Activity activity,String id, boolean isSmall,String adTypeFailed) {
        // A null or blank id hides the container and returns without calling the fallback, so a
        // missing primary id is never retried with the secondary source.
        if (id != null && id.trim().length()>0) {
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(activity, id);
            // On success the chosen layout is filled and replaces the container's children, the
            // same way as in NativeAdFallback.
            adLoaderBuilder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                    AdsManager.logAdEvent("NativeAdMethod","onNativeAdLoaded: Google Native");
                    layout.setVisibility(View.VISIBLE);
                    NativeAdView unifiedNativeAdView;
                    if (isSmall) {
                        unifiedNativeAdView = (NativeAdView) activity.getLayoutInflater()
                                .inflate(R.layout.native_ad_layout_small, null);
                    } else {
                        unifiedNativeAdView = (NativeAdView) activity.getLayoutInflater()
                                .inflate(R.layout.native_ad_layout, null);
                    }
                    populateGoogleAdView(unifiedNativeAd, unifiedNativeAdView, isSmall);
                    // Clearing before adding keeps one ad in the container, even if a fallback ad
                    // arrived there earlier.
                    layout.removeAllViews();
                    unifiedNativeAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap on the ad is forwarded to the call-to-action view when
                            // getCallToAction() is non-null, else to the headline view.
                            // populateGoogleAdView hides the call-to-action view when
                            // getCallToAction() is null.
                            if (unifiedNativeAd.getCallToAction() != null)
                                unifiedNativeAdView.getCallToActionView().performClick();
                            else
                                unifiedNativeAdView.getHeadlineView().performClick();
                        }
                    });
                    layout.addView(unifiedNativeAdView);
                }
            });
            // Video creatives start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions);
            adLoaderBuilder.withNativeAdOptions(adOptions.build());
            // One listener takes both events, since a later withAdListener replaces an earlier one.
            adLoaderBuilder.withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A successful load is only logged here; the view itself is built in the
                    // loaded-ad callback above.
                    AdsManager.logAdEvent("NativeAdMethod","onAdLoaded: Google Native");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // On failure the originally requested source name goes to the fallback. For
                    // example, a failed "gs" request asks reloadNativeAd for the secondary of
                    // "gs", and that ad loads into this same layout.
                    NativeAdFallback.reloadNativeAd(layout,activity,isSmall,adTypeFailed);
                }
            });
            // loadAd returns at once; the success or failure callbacks run later.
            adLoaderBuilder.build().loadAd(new AdRequest.Builder().build());
        } else {
            layout.setVisibility(View.GONE);
            // No fallback is attempted on this path; the slot stays hidden.
            AdsManager.logAdEvent("NativeAdMethod","loadGoogleNativeAd: ad id not found");
        }
    }


    /** NativeSequnceAd show
     * @param activity
     * @param isSmall
     */
    public static void showNativeSequence(Activity activity,boolean isSmall) {
        // Every loader below writes into this one container, found by id in the activity's current
        // view hierarchy.
        LinearLayout layout = activity.findViewById(R.id.adsLayout);
        // Ads load only with network, a non-null config, and a native sequence that is neither blank
        // nor exactly "0". Anything else hides the slot, so a sequence of "0" turns native ads off.
        if (AdsManager.isNetworkAvailable(activity) && getConfig() != null && getConfig().getNativeAdSequence() != null && getConfig().getNativeAdSequence().trim().length()>0 && !getConfig().getNativeAdSequence().equals("0") ) {
            // The returned name picks the loader, and each branch passes it twice: once to look up
            // the unit id and once as adTypeFailed for any later fallback. For example, "fs" calls
            // loadFacebookNativeAdSequence with getFacebookNativeId(activity, "fs") and "fs".
            String adType = AdsManager.getNextNativeAdSource(activity);
            if (adType.equals(AdSource.g.name())) {
                loadGoogleNativeAdSequence(layout,activity,AdsManager.getGoogleNativeId(activity,AdSource.g.name()),isSmall,AdSource.g.name());
            } else if (adType.equals(AdSource.gs.name())) {
                loadGoogleNativeAdSequence(layout,activity,AdsManager.getGoogleNativeId(activity,AdSource.gs.name()),isSmall,AdSource.gs.name());
            } else if (adType.equals(AdSource.f.name())) {
                loadFacebookNativeAdSequence(layout,activity,AdsManager.getFacebookNativeId(activity,AdSource.f.name()),isSmall,AdSource.f.name());
            }  else if (adType.equals(AdSource.fs.name())) {
                loadFacebookNativeAdSequence(layout,activity,AdsManager.getFacebookNativeId(activity,AdSource.fs.name()),isSmall,AdSource.fs.name());
            } else {
                // A name other than g, gs, f or fs hides the slot and makes no request.
                AdsManager.logAdEvent("NativeAdMethod","showNativeSequnceAd: No Match Sequnce");
                layout.setVisibility(View.GONE);
            }
        } else {
            AdsManager.logAdEvent("NativeAdMethod","showNativeSequnceAd: Empty Sequnce");
            layout.setVisibility(View.GONE);
        }
    }

    /** Google Native Ad (Layout )
     * @param unifiedNativeAd
     * @param adView
     * @param isSmall
     */
    public static  void populateGoogleAdView(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd, NativeAdView adView, boolean isSmall) {
        // Same binding as NativeAdFallback.populateGoogleAdView: headline, body, call-to-action
        // and icon are always bound. Advertiser, store, price, media and stars are bound only for
        // the full layout.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        if (!isSmall) {
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        }
        if (!isSmall) {
            // A null optional asset makes its view INVISIBLE, so its space is kept. Otherwise the
            // value is set and the view is shown.
            if (unifiedNativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            if (unifiedNativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
            }
            if (unifiedNativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
            }
            if (unifiedNativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            // Media content is attached only in the full layout, because only that branch binds a
            // media view.
            adView.getMediaView().setMediaContent(unifiedNativeAd.getMediaContent());
        }
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        // A missing icon uses GONE, removing its space, unlike the INVISIBLE used for the other
        // assets.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable() );
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(unifiedNativeAd);
    }

    /** Facebook Native Ad
     * @param layout
     * @param activity
     * @param id
     * @param isSmall
     */
    public static void loadFacebookNativeAdSequence(LinearLayout layout, Activity activity,String id, boolean isSmall,String adTypeFailed) {
        // A null or blank id hides the container and skips both the request and the fallback.
        if (id != null && id.trim().length()>0) {
            // A fresh NativeAd for each call. The listener captures it so onAdLoaded can match the
            // callback to this request.
            NativeAd nativeAd = new NativeAd(activity, id);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AdsManager.logAdEvent("NativeAdMethod","onError: Facebook Native");
                    // Errors pass the original source name to the fallback. For example, a failed
                    // "f" request becomes reloadNativeAd(layout, activity, isSmall, "f").
                    NativeAdFallback.reloadNativeAd(layout,activity,isSmall,adTypeFailed);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdsManager.logAdEvent("NativeAdMethod","onAdLoaded: Facebook Native");
                    // The view is built only when the ad in the callback is the instance requested
                    // here.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // show native ad.
                    inflateFacebookAdView(nativeAd, activity, layout, isSmall);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Clicks, media downloads and impressions are logged only; they change no
                    // view.
                    Log.d("NativeAdMethod", "onAdClicked: Facebook Native");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d("NativeAdMethod", "onMediaDownloaded: Facebook Native");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("NativeAdMethod", "onLoggingImpression: Facebook Native");
                }
            };
            // Request an ad
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        } else {
            layout.setVisibility(View.GONE);
            AdsManager.logAdEvent("NativeAdMethod","loadFacebookNativeAd: ad id not found");
        }
    }

    /** Facebook Native Ad(Layout)
     * @param nativeAd
     * @param activity
     * @param layout
     * @param isSmall
     */
    public static  void inflateFacebookAdView(NativeAd nativeAd, Activity activity, LinearLayout layout, boolean isSmall) {
        // Clears any earlier view registration for this ad before new views are registered below.
        nativeAd.unregisterView();
        layout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The NativeAdLayout wraps the inflated layout and anchors the AdOptionsView created
        // below.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
        LinearLayout adView ;
        if(isSmall) {
            adView  = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout_small, nativeAdLayout, false);
        } else {
            adView  = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout, nativeAdLayout, false);
        }
        nativeAdLayout.addView(adView );
        // Replacing the container's children keeps it to one ad, whether the previous one came
        // from this class or from the fallback.
        layout.removeAllViews();
        layout.addView(nativeAdLayout);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // The choices container is emptied and the options view is put in at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = adView .findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView .findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView .findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView .findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView .findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView .findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView .findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button becomes INVISIBLE but keeps its space; its text is
        // still set.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are registered as clickable; body, social context and
        // sponsored label are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Binds adView for interaction, with the media and icon views for the creative. Afterwards
        // a click listener is set on the outer container, replacing any earlier one there, and it
        // forwards taps to one of these registered views.
        nativeAd.registerViewForInteraction(
                adView , nativeAdMedia, nativeAdIcon, clickableViews);

        // parent click event
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the outer container goes to the button when the ad has a call to
                // action, otherwise to a click on the title.
                if (nativeAd.hasCallToAction()) {
                    nativeAdCallToAction.performClick();
                } else {
                    nativeAdTitle.performClick();
                }
            }
        });
    }
}
