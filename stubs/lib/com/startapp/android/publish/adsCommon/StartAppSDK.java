package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp ad network's SDK: starts nothing. */
public class StartAppSDK {

    public static void init(Context context, String applicationId, boolean returnAds) {
    }
}
