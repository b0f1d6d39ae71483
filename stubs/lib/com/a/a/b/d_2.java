package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Stand-in for the image loader, handing on to universal-image-loader's ImageLoader. */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    /** Initialises the loader; a second call keeps the first configuration. */
    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** Loads the image at uri and shows it in imageView. */
    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
