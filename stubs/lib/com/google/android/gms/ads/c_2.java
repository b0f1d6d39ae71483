package com.google.android.gms.ads;

/** Stand-in for the ad service's ad request. */
public class c_2 {

    /** Builds a request. */
    public static class a {

        public c_2 a() {
            return new c_2();
        }
    }
}
