// Stand-in for AppLovin's AppLovinSdkConfiguration: handed to the init listener; the app reads
// nothing from it.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
