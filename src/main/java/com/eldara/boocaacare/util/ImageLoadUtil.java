/*
 * Wraps Universal Image Loader's singleton with two fixed option sets. The round set shows the
 * default head while loading, for an empty url and on failure, and crops to a circle. The plain
 * set has no placeholders and draws the bitmap as is. Both cache in memory and on disk.
 */
package com.eldara.boocaacare.util;

import android.widget.ImageView;

import com.eldara.boocaacare.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Loads images from URLs into ImageViews with Universal Image Loader (set up by AppGlobal).
 */
public class ImageLoadUtil {

    /**
     * Built once at class load and shared by every round-image call.
     */
    private static final DisplayImageOptions ROUND_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_head)
            .showImageForEmptyUri(R.mipmap.default_head)
            .showImageOnFail(R.mipmap.default_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Shared by displayImage and displayRectangleImage.
     */
    private static final DisplayImageOptions PLAIN_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /** Round picture (heads); default_head while loading or on failure. */
    public static void displayRoundImage(String url, ImageView imageView) {
        // Universal Image Loader throws IllegalStateException if its configuration was not
        // initialised before this call.
        ImageLoader.getInstance().displayImage(url, imageView, ROUND_OPTIONS);
    }

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, PLAIN_OPTIONS);
    }

    /**
     * Uses the same options as displayImage, so both methods show an image the same way.
     */
    public static void displayRectangleImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, PLAIN_OPTIONS);
    }
}
