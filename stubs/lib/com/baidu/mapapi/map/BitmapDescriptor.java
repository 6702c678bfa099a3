/*
 * Stand-in for the Baidu map SDK (a map service, not rebuilt here): a marker image, kept as its
 * resource id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int mResId;

    BitmapDescriptor(int resId) {
        mResId = resId;
    }
}
