// Stand-in for Google Mobile Ads' VideoController. The stand-in ads have no video, so it has no
// members.
package com.google.android.gms.ads;

public final class VideoController {
}
