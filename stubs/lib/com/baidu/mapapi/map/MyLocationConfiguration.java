/*
 * Stand-in for the Baidu map SDK (a map service, not rebuilt here): how the own position is shown.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        FOLLOWING
    }

    private final LocationMode mMode;
    private final boolean mEnableDirection;
    private final BitmapDescriptor mMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
        mMode = mode;
        mEnableDirection = enableDirection;
        mMarker = marker;
    }
}
