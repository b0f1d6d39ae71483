package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's full-screen ad: no ad ever loads, so none is shown. */
public class g {

    /**
     * No load result ever reaches the listener, unlike Google's InterstitialAd, which reports each
     * load's success or failure to it.
     */
    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
    }

    /** Loads an ad: nothing loads. */
    public void a(c_2 request) {
    }

    /** Whether an ad has loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
