/*
 * Loads one replacement native ad into a given LinearLayout after an earlier request has failed.
 * reloadNativeAd asks AdsManager for the secondary source mapped to the failed source name, then
 * calls the Google or Facebook loader with that source's unit id. The Google path inflates a
 * NativeAdView, fills it in populateGoogleAdView and swaps it into the container. The Facebook
 * path wraps its layout in a NativeAdLayout and binds it in inflateFacebookAdView. Failures on
 * these paths are only logged, so no further source is tried from here.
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
 * Static helpers only, with no fields, so every call works only on the layout and activity it is
 * passed.
 */
public class NativeAdFallback {

    /** Re-try Loading NativeAd
     * @param adsLayout
     * @param activity
     * @param isSmall
     * @param adTypeFailed
     */
    public static void reloadNativeAd(LinearLayout adsLayout,Activity activity,boolean isSmall,String adTypeFailed){
        // The mapping picks the retry source. For example, a failed "g" load retries with whatever
        // getSecondaryAdMapping returns for "g", and that new source's own unit id is looked up
        // below.
        String newType = AdsManager.getSecondaryAdMapping(adTypeFailed);
        AdsManager.logAdEvent("NativeAdFailMethod","Native Ad Fail Ad Type: "+adTypeFailed+"  New Load --> "+newType);
        // A null mapping, or a name other than g, gs, f or fs, makes no request and leaves the
        // container's contents and visibility as they were.
        if (newType!=null) {
            if (newType.equals(AdSource.g.name())) {
                // g and gs both use the Google loader and differ only in the source name passed to
                // getGoogleNativeId. f and fs share the Facebook loader in the same way.
                loadGoogleNativeAd(adsLayout, activity, AdsManager.getGoogleNativeId(activity,AdSource.g.name()), isSmall);
            } else if (newType.equals(AdSource.gs.name())) {
                loadGoogleNativeAd(adsLayout, activity, AdsManager.getGoogleNativeId(activity,AdSource.gs.name()), isSmall);
            } else if (newType.equals(AdSource.f.name())) {
                loadFacebookNativeAd(adsLayout, activity, AdsManager.getFacebookNativeId(activity,AdSource.f.name()), isSmall);
            } else if (newType.equals(AdSource.fs.name())) {
                loadFacebookNativeAd(adsLayout, activity, AdsManager.getFacebookNativeId(activity,AdSource.fs.name()), isSmall);
            }
        }
    }


    /** Google Native Ad
     * @param layout
     * @param activity
     * @param id
     * @param isSmall
     */
    public static void loadGoogleNativeAd(LinearLayout layout, Activity activity,String id, boolean isSmall) {
        // A null, empty or whitespace-only id hides the container and sends no request.
        if (id != null && id.trim().length()>0) {
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(activity, id);
            // All view work happens in the loaded-ad callback: it picks the small or full layout
            // from isSmall, fills it, and then replaces whatever the container held.
            adLoaderBuilder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                    AdsManager.logAdEvent("NativeAdFailMethod","onNativeAdLoaded: Google Native");
                    layout.setVisibility(View.VISIBLE);
                    NativeAdView unifiedNativeAdView;
                    if (isSmall) {
                        // Inflating with a null root means the layout root's layout_ attributes
                        // are not applied, so the view gets the container's default parameters
                        // when it is added below.
                        unifiedNativeAdView = (NativeAdView) activity.getLayoutInflater()
                                .inflate(R.layout.native_ad_layout_small, null);
                    } else {
                        unifiedNativeAdView = (NativeAdView) activity.getLayoutInflater()
                                .inflate(R.layout.native_ad_layout, null);
                    }
                    populateGoogleAdView(unifiedNativeAd, unifiedNativeAdView, isSmall);
                    // Clearing first keeps the container to a single ad view, so a later load
                    // replaces the old ad instead of stacking a second one.
                    layout.removeAllViews();
                    unifiedNativeAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap anywhere on the ad goes to the call-to-action view when
                            // getCallToAction() is non-null. Otherwise it goes to the headline
                            // view, because populateGoogleAdView hides the call-to-action view when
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
                    AdsManager.logAdEvent("NativeAdFailMethod","onAdLoaded: Google Native");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failure here is only logged. The container keeps its current contents and
                    // visibility, and no other source is tried.
                    AdsManager.logAdEvent("NativeAdFailMethod","onAdFailedToLoad: Google Native");
                }
            });
            // loadAd returns at once; the listeners above run later, when the request finishes.
            adLoaderBuilder.build().loadAd(new AdRequest.Builder().build());
        } else {
            layout.setVisibility(View.GONE);
            AdsManager.logAdEvent("NativeAdFailMethod","loadGoogleNativeAd: ad id not found");
        }
    }

    /** Google Native Ad (Layout )
     * @param unifiedNativeAd
     * @param adView
     * @param isSmall
     */
    public static  void populateGoogleAdView(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd, NativeAdView adView, boolean isSmall) {
        // Asset views are looked up by id in the inflated layout. Headline, body, call-to-action
        // and icon are always bound. Advertiser, store, price, media and stars are bound and
        // filled only when isSmall is false.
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
            // Each optional asset follows one rule: a null value makes its view INVISIBLE, which
            // keeps its space in the layout. Otherwise the text or rating is set and the view is
            // shown.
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
            // getStarRating returns a Double, and floatValue converts it for the RatingBar, so 4.5
            // becomes 4.5f.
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
        // The headline above is set with no null check. Body, call to action and icon each have a
        // null branch.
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

        // A missing icon uses GONE rather than INVISIBLE, so the icon's space is removed from the
        // layout.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable() );
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view has been registered and filled, so the ad
        // is tied to the finished view.
        adView.setNativeAd(unifiedNativeAd);
    }


    /** Facebook Native Ad
     * @param layout
     * @param activity
     * @param id
     * @param isSmall
     */
    public static void loadFacebookNativeAd(LinearLayout layout ,Activity activity,String id, boolean isSmall) {

        if (id != null && id.trim().length()>0) {
            // Each call builds a new NativeAd. The listener captures this instance so that
            // onAdLoaded can tell whether a callback belongs to this request.
            NativeAd nativeAd = new NativeAd(activity, id);
            NativeAdListener nativeAdListener = new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d("NativeAdFailMethod", "onMediaDownloaded: Facebook Native");

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Errors are only logged. No other source is tried, and the container is left
                    // as it was.
                    AdsManager.logAdEvent("NativeAdFailMethod","onError: Facebook Native");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdsManager.logAdEvent("NativeAdFailMethod","onAdLoaded: Facebook Native");
                    // The view is built only when the ad in the callback is the same instance that
                    // was requested here.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    inflateFacebookAdView(nativeAd, activity, layout, isSmall);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("NativeAdFailMethod", "onAdClicked: Facebook Native");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("NativeAdFailMethod", "onLoggingImpression: Facebook Native");
                }
            };

            // Request an ad
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        } else {
            layout.setVisibility(View.GONE);
            AdsManager.logAdEvent("NativeAdFailMethod","loadFacebookNativeAd: ad id not found");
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

        // Create native UI using the ad metadata.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);

        // The inflated layout goes inside a NativeAdLayout, which also anchors the AdOptionsView.
        // Inflating with attachToRoot false and then adding it explicitly keeps the layout's own
        // parameters.
        LinearLayout adView ;
        if(isSmall) {
            adView  = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout_small, nativeAdLayout, false);
        } else {
            adView  = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout, nativeAdLayout, false);
        }
        nativeAdLayout.addView(adView );
        // Add the Adchoices icon
        layout.removeAllViews();
        // Replacing the container's children keeps it to one ad at a time.
        layout.addView(nativeAdLayout);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // The choices container is emptied and the options view is put in at index 0, so it comes
        // before anything added to that container later.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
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
        // Without a call to action the button becomes INVISIBLE but keeps its space. Its text is
        // still set from getAdCallToAction.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // You can use the following to specify the clickable areas.


        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are registered as clickable. Body, social context and
        // sponsored label are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Binds adView for interaction, with nativeAdMedia showing the main creative and
        // nativeAdIcon showing the icon. This relies on the unregisterView call at the top of the
        // method.
        nativeAd.registerViewForInteraction(
                adView , nativeAdMedia, nativeAdIcon, clickableViews);

        // parent click event
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the outer container goes to the button when the ad has a call to
                // action. Otherwise it becomes a click on the title.
                if (nativeAd.hasCallToAction())
                    nativeAdCallToAction.performClick();
                else
                    nativeAdTitle.performClick();
            }
        });
    }
}
