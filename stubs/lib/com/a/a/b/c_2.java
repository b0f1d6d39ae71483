package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Stand-in for the image loader's display options: universal-image-loader's. */
public class c_2 {

    final DisplayImageOptions options;

    private c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** Builds display options. */
    public static class a {

        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** Image shown while loading. */
        public a b(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        /** Image shown for an empty uri. */
        public a c(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        /** Image shown when loading fails. */
        public a d(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        /** Clears the view before loading. */
        public a a(boolean reset) {
            builder.resetViewBeforeLoading(reset);
            return this;
        }

        /** Caches in memory. */
        public a b(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        /** Caches on disk. */
        public a c(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public a a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
