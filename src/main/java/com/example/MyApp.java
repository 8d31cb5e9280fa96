/*
 * Registers itself as the static instance when the Application is created, then starts the
 * Audience Network, Google Mobile Ads and AppLovin SDKs; their completion callbacks only log.
 */
package com.example;

import android.app.Application;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

    public class MyApp extends Application {

        public static MyApp instance;

        public static MyApp getInstance() {
            return instance;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Set before the SDK calls, so getInstance returns null only until onCreate has run.
            instance = this;

            AudienceNetworkAds.initialize(this);


            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    Log.e("MyApp", "onInitializationComplete Google: ");
                }
            });
            
            // The mediation provider is set before initializeSdk is called.
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.getInstance(this).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.e("MyApp", "onSdkInitialized AppLovin: ");
                 }
            });
            
        }
    }
