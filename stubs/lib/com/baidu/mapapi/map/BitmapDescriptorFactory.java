/*
 * Stand-in for the Baidu map SDK (a map service, not rebuilt here): makes marker images.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
