// Stand-in for Google Mobile Ads (play-services-ads): the ad network is not reachable here, so
// every ad request fails with NO_FILL and the app's code runs on as it does without an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
