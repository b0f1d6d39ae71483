package com.google.android.gms.ads;

/** Stand-in for the ad service's ad listener. */
public abstract class a_2 {

    /** The ad was closed. */
    public void c() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad loaded. */
    public void a() {
    }
}
