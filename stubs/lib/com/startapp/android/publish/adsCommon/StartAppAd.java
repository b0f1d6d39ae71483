package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp ad network's ad: shows nothing. */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /** Would show an ad on Back. */
    public void onBackPressed() {
    }

    /** Would turn the splash ad off. */
    public static void disableSplash() {
    }
}
