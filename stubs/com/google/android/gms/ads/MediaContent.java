// Stand-in for Google Mobile Ads' MediaContent: the type of a native ad's media, which the app
// hands to MediaView. The stand-in native ads have none.
package com.google.android.gms.ads;

public interface MediaContent {
}
