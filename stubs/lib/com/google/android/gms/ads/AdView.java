package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the ad service's banner view: an empty view where no ad ever loads. */
public class AdView extends View {

    /**
     * Reads nothing from attrs; Google's AdView takes its ad size and ad unit id from these XML
     * attributes.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner: nothing loads. */
    public void a(c_2 request) {
    }
}
